// Stand-in for Minecraft's CompoundTag (not the real class): only the members this mod calls.
package net.minecraft.nbt;

public class CompoundTag {
}
