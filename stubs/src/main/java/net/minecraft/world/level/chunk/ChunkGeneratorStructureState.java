// Stand-in for Minecraft's ChunkGeneratorStructureState (not the real class): only the members this mod calls.
package net.minecraft.world.level.chunk;

public class ChunkGeneratorStructureState {
}
