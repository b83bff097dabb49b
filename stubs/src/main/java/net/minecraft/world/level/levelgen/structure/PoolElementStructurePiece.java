// Stand-in for Minecraft's PoolElementStructurePiece (not the real class): only the members this mod calls.
package net.minecraft.world.level.levelgen.structure;

public class PoolElementStructurePiece {
}
