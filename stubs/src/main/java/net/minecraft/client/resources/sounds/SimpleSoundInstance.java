// Stand-in for Minecraft's SimpleSoundInstance (not the real class): only the members this mod calls.
package net.minecraft.client.resources.sounds;

public class SimpleSoundInstance {
}
