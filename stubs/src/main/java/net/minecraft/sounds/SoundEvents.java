// Stand-in for Minecraft's SoundEvents (not the real class): only the members this mod calls.
package net.minecraft.sounds;

public class SoundEvents {
}
