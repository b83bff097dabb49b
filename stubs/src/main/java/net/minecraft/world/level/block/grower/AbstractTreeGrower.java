// Stand-in for Minecraft's AbstractTreeGrower (not the real class): only the members this mod calls.
package net.minecraft.world.level.block.grower;

public class AbstractTreeGrower {
}
