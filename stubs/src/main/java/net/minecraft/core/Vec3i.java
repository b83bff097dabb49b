// Stand-in for Minecraft's Vec3i (not the real class): only the members this mod calls.
package net.minecraft.core;

public class Vec3i {
}
