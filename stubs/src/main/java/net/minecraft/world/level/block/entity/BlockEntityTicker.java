// Stand-in for Minecraft's BlockEntityTicker (not the real class): only the members this mod calls.
package net.minecraft.world.level.block.entity;

public class BlockEntityTicker<T> {
}
