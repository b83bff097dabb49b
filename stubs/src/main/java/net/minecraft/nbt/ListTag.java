// Stand-in for Minecraft's ListTag (not the real class): only the members this mod calls.
package net.minecraft.nbt;

public class ListTag {
}
