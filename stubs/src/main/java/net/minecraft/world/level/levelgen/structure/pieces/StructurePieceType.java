// Stand-in for Minecraft's StructurePieceType (not the real class): only the members this mod calls.
package net.minecraft.world.level.levelgen.structure.pieces;

public class StructurePieceType {
}
