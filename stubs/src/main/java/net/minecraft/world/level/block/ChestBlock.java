// Stand-in for Minecraft's ChestBlock (not the real class): only the members this mod calls.
package net.minecraft.world.level.block;

public class ChestBlock {
}
