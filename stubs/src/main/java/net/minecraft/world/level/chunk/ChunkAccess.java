// Stand-in for Minecraft's ChunkAccess (not the real class): only the members this mod calls.
package net.minecraft.world.level.chunk;

public class ChunkAccess {
}
