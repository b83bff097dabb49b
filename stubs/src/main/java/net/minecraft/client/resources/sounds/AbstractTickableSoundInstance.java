// Stand-in for Minecraft's AbstractTickableSoundInstance (not the real class): only the members this mod calls.
package net.minecraft.client.resources.sounds;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;

public abstract class AbstractTickableSoundInstance extends AbstractSoundInstance {
    private boolean stopped;

    protected AbstractTickableSoundInstance(SoundEvent sound, SoundSource source, RandomSource random) {
        super(sound, source, random);
    }

    public void m_7788_() {
    }

    public boolean m_7801_() {
        return this.stopped;
    }

    protected final void m_119609_() {
        this.stopped = true;
    }
}
