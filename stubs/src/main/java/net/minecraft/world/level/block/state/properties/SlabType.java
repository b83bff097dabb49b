// Stand-in for Minecraft's SlabType (not the real class): which half of the block a slab fills, or both.
package net.minecraft.world.level.block.state.properties;

public enum SlabType {
    TOP, BOTTOM, DOUBLE
}
