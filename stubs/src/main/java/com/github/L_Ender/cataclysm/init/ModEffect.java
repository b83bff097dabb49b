// Stand-in for Cataclysm's mob effect registry (not the real class): the one effect this mod looks up by id, cataclysm:stunned.
package com.github.L_Ender.cataclysm.init;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModEffect {
    public static final DeferredRegister<MobEffect> EFFECTS = DeferredRegister.create(ForgeRegistries.MOB_EFFECTS, "cataclysm");

    public static final RegistryObject<MobEffect> STUNNED = EFFECTS.register("stunned", () -> new MobEffect(MobEffectCategory.HARMFUL, 0) {
        @Override
        public String toString() {
            return "cataclysm:stunned";
        }
    });
}
