// Stand-in for Minecraft's AbstractTickableSoundInstance (not the real class): only the members this mod calls.
package net.minecraft.client.resources.sounds;

public class AbstractTickableSoundInstance {
}
