// Stand-in for Minecraft's DoubleBlockHalf (not the real class): the upper or lower block of a two-block-tall block.
package net.minecraft.world.level.block.state.properties;

public enum DoubleBlockHalf {
    UPPER, LOWER
}
