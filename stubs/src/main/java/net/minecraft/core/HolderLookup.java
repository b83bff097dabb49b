// Stand-in for Minecraft's HolderLookup (not the real class): only the members this mod calls.
package net.minecraft.core;

public class HolderLookup<T> {
}
