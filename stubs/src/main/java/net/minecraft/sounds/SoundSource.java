// Stand-in for Minecraft's SoundSource (not the real class): only the members this mod calls.
package net.minecraft.sounds;

public enum SoundSource {
    MASTER, RECORDS, BLOCKS, HOSTILE, NEUTRAL, PLAYERS
}
