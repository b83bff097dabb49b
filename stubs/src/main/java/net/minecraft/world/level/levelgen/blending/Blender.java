// Stand-in for Minecraft's Blender (not the real class): only the members this mod calls.
package net.minecraft.world.level.levelgen.blending;

public class Blender {
}
