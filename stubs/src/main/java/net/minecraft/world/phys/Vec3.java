// Stand-in for Minecraft's Vec3 (not the real class): only the members this mod calls.
package net.minecraft.world.phys;

public class Vec3 {
}
