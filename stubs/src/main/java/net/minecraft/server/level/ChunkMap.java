// Stand-in for Minecraft's ChunkMap (not the real class): only the members this mod calls.
package net.minecraft.server.level;

import java.util.List;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.chunk.ChunkAccess;

public class ChunkMap {
    private final ServerLevel level;

    public ChunkMap(ServerLevel level) {
        this.level = level;
    }

    public void m_274524_(List<ChunkAccess> chunks) {
    }

    public List<ServerPlayer> m_183262_(ChunkPos pos, boolean boundaryOnly) {
        return level.m_6907_();
    }
}
