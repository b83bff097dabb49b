// Stand-in for Minecraft's SoundEvents (not the real class): only the members this mod calls (ids carry the field names).
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

/**
 * Each sound is only created here and is not registered, while the game's SoundEvents registers
 * every one in the sound event registry.
 */
public final class SoundEvents {
    public static final SoundEvent f_11668_ = sound("f_11668_");
    public static final SoundEvent f_11677_ = sound("f_11677_");
    public static final SoundEvent f_11679_ = sound("f_11679_");
    public static final SoundEvent f_11736_ = sound("f_11736_");
    public static final SoundEvent f_11738_ = sound("f_11738_");
    public static final SoundEvent f_11739_ = sound("f_11739_");
    public static final SoundEvent f_11897_ = sound("f_11897_");
    public static final SoundEvent f_11898_ = sound("f_11898_");
    public static final SoundEvent f_12382_ = sound("f_12382_");
    public static final SoundEvent f_12559_ = sound("f_12559_");
    public static final SoundEvent f_12598_ = sound("f_12598_");
    public static final SoundEvent f_12603_ = sound("f_12603_");
    public static final SoundEvent f_12608_ = sound("f_12608_");
    public static final SoundEvent f_144243_ = sound("f_144243_");

    private SoundEvents() {
    }

    private static SoundEvent sound(String name) {
        return SoundEvent.m_262824_(new ResourceLocation("minecraft", name));
    }
}
