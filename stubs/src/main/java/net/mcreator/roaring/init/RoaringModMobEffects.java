// Stand-in for Roaring's RoaringModMobEffects (not the real class): only the members this mod calls.
package net.mcreator.roaring.init;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Registers the two effect ids under roaring as harmful MobEffects with color 0. Neither adds any
 * behavior of its own.
 */
public class RoaringModMobEffects {
    public static final DeferredRegister<MobEffect> REGISTRY = DeferredRegister.create(ForgeRegistries.MOB_EFFECTS, "roaring");

    public static final RegistryObject<MobEffect> SHADED = REGISTRY.register("shaded", () -> new MobEffect(MobEffectCategory.HARMFUL, 0));
    public static final RegistryObject<MobEffect> BOUND_HANDS = REGISTRY.register("bound_hands", () -> new MobEffect(MobEffectCategory.HARMFUL, 0));
}
