// Stand-in for Minecraft's WallBlock (not the real class): only the members this mod calls.
package net.minecraft.world.level.block;

public class WallBlock {
}
