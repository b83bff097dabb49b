// Stand-in for Minecraft's SlabBlock (not the real class): only the members this mod calls.
package net.minecraft.world.level.block;

public class SlabBlock {
}
