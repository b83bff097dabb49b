// Stand-in for Minecraft's AbstractSoundInstance (not the real class): only the members this mod calls.
package net.minecraft.client.resources.sounds;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;

/**
 * Keeps raw fields only; Minecraft's class also resolves the sound and exposes volume, pitch and
 * position getters.
 */
public abstract class AbstractSoundInstance implements SoundInstance {
    protected final SoundEvent sound;
    protected final SoundSource source;
    protected final RandomSource random;
    protected float f_119573_ = 1.0F;
    protected float f_119574_ = 1.0F;
    protected double f_119575_;
    protected double f_119576_;
    protected double f_119577_;
    protected boolean f_119578_;
    protected int f_119579_;
    protected boolean f_119582_;

    protected AbstractSoundInstance(SoundEvent sound, SoundSource source, RandomSource random) {
        this.sound = sound;
        this.source = source;
        this.random = random;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "(" + sound + ", " + source + ", volume " + f_119573_ + ", pitch "
                + f_119574_ + (f_119578_ ? ", looping" : "") + ")";
    }
}
