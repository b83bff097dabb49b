// Stand-in for Minecraft's SoundType (not the real class): only the members this mod calls.
package net.minecraft.world.level.block;

public class SoundType {
    public static final SoundType f_56736_ = new SoundType();
    public static final SoundType f_56740_ = new SoundType();
    public static final SoundType f_56742_ = new SoundType();
    public static final SoundType f_56744_ = new SoundType();
    public static final SoundType f_154654_ = new SoundType();
    public static final SoundType f_154677_ = new SoundType();
    public static final SoundType f_154678_ = new SoundType();
}
