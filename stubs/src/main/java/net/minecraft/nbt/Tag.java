// Stand-in for Minecraft's Tag (not the real class): only the members this mod calls.
package net.minecraft.nbt;

public class Tag {
}
