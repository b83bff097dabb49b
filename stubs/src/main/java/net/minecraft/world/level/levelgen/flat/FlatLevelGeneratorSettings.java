// Stand-in for Minecraft's FlatLevelGeneratorSettings (not the real class): only the members this mod calls.
package net.minecraft.world.level.levelgen.flat;

import com.mojang.serialization.Codec;
import java.util.Optional;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderSet;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.BiomeGenerationSettings;
import net.minecraft.world.level.levelgen.structure.StructureSet;

public class FlatLevelGeneratorSettings {
    public static final Codec<FlatLevelGeneratorSettings> f_70347_ = Codec.unit(FlatLevelGeneratorSettings::new);
    private final Optional<HolderSet<StructureSet>> structureOverrides = Optional.empty();

    public Optional<HolderSet<StructureSet>> m_209810_() {
        return structureOverrides;
    }

    /**
     * Returns fresh empty settings whatever the biome, whereas Minecraft derives them from the
     * given biome's own settings.
     */
    public BiomeGenerationSettings m_226294_(Holder<Biome> biome) {
        return new BiomeGenerationSettings();
    }
}
