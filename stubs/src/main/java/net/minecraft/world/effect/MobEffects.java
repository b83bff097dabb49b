// Stand-in for Minecraft's MobEffects (not the real class): only the members this mod calls.
package net.minecraft.world.effect;

public final class MobEffects {
    public static final MobEffect f_19597_ = named("slowness", MobEffectCategory.HARMFUL);
    public static final MobEffect f_19599_ = named("mining_fatigue", MobEffectCategory.HARMFUL);
    public static final MobEffect f_19600_ = named("strength", MobEffectCategory.BENEFICIAL);
    public static final MobEffect f_19605_ = named("regeneration", MobEffectCategory.BENEFICIAL);
    public static final MobEffect f_19606_ = named("resistance", MobEffectCategory.BENEFICIAL);
    public static final MobEffect f_19613_ = named("weakness", MobEffectCategory.HARMFUL);
    public static final MobEffect f_19614_ = named("poison", MobEffectCategory.HARMFUL);
    public static final MobEffect f_19615_ = named("wither", MobEffectCategory.HARMFUL);
    public static final MobEffect f_19617_ = named("absorption", MobEffectCategory.BENEFICIAL);
    public static final MobEffect f_19619_ = named("glowing", MobEffectCategory.NEUTRAL);
    public static final MobEffect f_216964_ = named("darkness", MobEffectCategory.HARMFUL);

    private MobEffects() {
    }

    /** As the game's MobEffects does: each effect is registered under its name as it is made. */
    private static MobEffect named(String name, MobEffectCategory category) {
        MobEffect effect = new MobEffect(category, 0);
        net.minecraftforge.registries.ForgeRegistries.MOB_EFFECTS.register(new net.minecraft.resources.ResourceLocation("minecraft", name), effect);
        return effect;
    }
}
