// Stand-in for EEEAB's Mobs' EffectInit (not the real class): only the members this mod calls.
package com.eeeab.eeeabsmobs.sever.init;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class EffectInit {
    public static final DeferredRegister<MobEffect> EFFECTS = DeferredRegister.create(ForgeRegistries.MOB_EFFECTS, "eeeabsmobs");

    public static final RegistryObject<MobEffect> ELECTRIFIED_EFFECT = EFFECTS.register("electrified", () -> new MobEffect(MobEffectCategory.HARMFUL, 0));
    public static final RegistryObject<MobEffect> ERODE_EFFECT = EFFECTS.register("erode", () -> new MobEffect(MobEffectCategory.HARMFUL, 0));
    public static final RegistryObject<MobEffect> FRENZY_EFFECT = EFFECTS.register("frenzy", () -> new MobEffect(MobEffectCategory.BENEFICIAL, 0));
}
