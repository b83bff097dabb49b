// Stand-in for Minecraft's ChunkStatus (not the real class): only the members this mod calls.
package net.minecraft.world.level.chunk;

public class ChunkStatus {
    public static final ChunkStatus f_62326_ = new ChunkStatus();
}
