// Stand-in for Minecraft's SoundManager (not the real class): only the members this mod calls.
package net.minecraft.client.sounds;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.resources.sounds.AbstractTickableSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundSource;

/**
 * Records and logs sounds instead of playing audio, and stopping only logs, unlike Minecraft.
 */
public class SoundManager {
    private final List<SoundInstance> playing = new ArrayList<>();

    public void m_120367_(SoundInstance sound) {
        playing.add(sound);
        standin.HostLog.log("sound", "client plays " + sound);
    }

    public boolean m_120403_(SoundInstance sound) {
        if (sound instanceof AbstractTickableSoundInstance tickable && tickable.m_7801_()) {
            playing.remove(sound);
        }
        return playing.contains(sound);
    }

    public void m_120386_(ResourceLocation sound, SoundSource source) {
        standin.HostLog.log("sound", "client stops " + sound + " (" + source + ")");
    }
}
