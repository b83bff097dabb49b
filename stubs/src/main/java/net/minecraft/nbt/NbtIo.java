// Stand-in for Minecraft's NbtIo (not the real class): only the members this mod calls.
package net.minecraft.nbt;

public class NbtIo {
}
