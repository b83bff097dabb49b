// Stand-in for Minecraft's HolderSet (not the real class): only the members this mod calls.
package net.minecraft.core;

public class HolderSet {
}
