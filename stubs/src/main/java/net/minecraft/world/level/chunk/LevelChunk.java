// Stand-in for Minecraft's LevelChunk (not the real class): only the members this mod calls.
package net.minecraft.world.level.chunk;

public class LevelChunk {
}
