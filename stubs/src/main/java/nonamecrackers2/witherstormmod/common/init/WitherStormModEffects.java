// Stand-in for Wither Storm Mod's WitherStormModEffects (not the real class): only the members this mod calls.
package nonamecrackers2.witherstormmod.common.init;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class WitherStormModEffects {
    public static final DeferredRegister<MobEffect> MOB_EFFECTS = DeferredRegister.create(ForgeRegistries.MOB_EFFECTS, "witherstormmod");

    public static final RegistryObject<MobEffect> WITHER_SICKNESS = MOB_EFFECTS.register("wither_sickness", () -> new MobEffect(MobEffectCategory.HARMFUL, 0));
}
