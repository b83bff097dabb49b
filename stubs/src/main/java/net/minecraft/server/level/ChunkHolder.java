// Stand-in for Minecraft's ChunkHolder (not the real class): only the members this mod calls.
package net.minecraft.server.level;

public class ChunkHolder {
    public interface ChunkLoadingFailure {
    }
}
