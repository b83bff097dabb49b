// Stand-in for Minecraft's NoiseGeneratorSettings (not the real class): only the members this mod calls.
package net.minecraft.world.level.levelgen;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Several components are typed Object here, whereas Minecraft's record gives them concrete types.
 */
public record NoiseGeneratorSettings(Object f_64439_, BlockState f_64440_, BlockState defaultFluid, Object f_209353_,
        Object f_188871_, Object f_224370_, int seaLevel, boolean f_64445_, boolean aquifersEnabled,
        boolean oreVeinsEnabled, boolean f_209354_) {
    public static final ResourceKey<NoiseGeneratorSettings> f_64432_ =
            ResourceKey.m_135785_(Registries.f_256932_, new ResourceLocation("overworld"));

    public boolean m_209369_() {
        return oreVeinsEnabled;
    }
}
