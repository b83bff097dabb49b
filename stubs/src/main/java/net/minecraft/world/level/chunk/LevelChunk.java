// Stand-in for Minecraft's LevelChunk (not the real class): only the members this mod calls.
package net.minecraft.world.level.chunk;

import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;

public class LevelChunk extends ChunkAccess {
    public LevelChunk(Level level, ChunkPos chunkPos) {
        super(chunkPos, level);
    }

    public Map<BlockPos, BlockEntity> m_62954_() {
        return level.blockEntitiesInChunk(chunkPos.f_45578_, chunkPos.f_45579_);
    }
}
