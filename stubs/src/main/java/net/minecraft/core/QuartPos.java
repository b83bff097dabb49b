// Stand-in for Minecraft's QuartPos (not the real class): only the members this mod calls.
package net.minecraft.core;

public class QuartPos {
}
