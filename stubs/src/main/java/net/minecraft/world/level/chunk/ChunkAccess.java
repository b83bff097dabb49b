// Stand-in for Minecraft's ChunkAccess (not the real class): only the members this mod calls.
package net.minecraft.world.level.chunk;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.BiomeResolver;
import net.minecraft.world.level.biome.Climate;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureStart;

public class ChunkAccess implements BlockGetter {
    protected final ChunkPos chunkPos;
    protected final Level level;
    private final Map<BlockPos, BlockState> ownBlocks = new HashMap<>();
    private final Map<Structure, StructureStart> starts = new HashMap<>();
    private boolean unsaved;

    public ChunkAccess(ChunkPos chunkPos, Level level) {
        this.chunkPos = chunkPos;
        this.level = level;
    }

    public ChunkPos m_7697_() {
        return chunkPos;
    }

    private BlockPos world(BlockPos pos) {
        return new BlockPos(chunkPos.m_45604_() + (pos.m_123341_() & 15), pos.m_123342_(), chunkPos.m_45605_() + (pos.m_123343_() & 15));
    }

    @Override
    public BlockState m_8055_(BlockPos pos) {
        // Reads go to the Level when one is set, unlike Minecraft's chunks, which hold blocks in
        // their own sections.
        BlockPos world = world(pos);
        if (level != null) return level.m_8055_(world);
        return ownBlocks.getOrDefault(world, Blocks.f_50016_.m_49966_());
    }

    public BlockState m_6978_(BlockPos pos, BlockState state, boolean isMoving) {
        BlockState old = m_8055_(pos);
        BlockPos world = world(pos);
        if (level != null) {
            level.m_7731_(world, state, 2);
        } else {
            ownBlocks.put(world, state);
        }
        unsaved = true;
        return old;
    }

    public Map<Structure, StructureStart> m_6633_() {
        return starts;
    }

    public void m_8092_(boolean unsaved) {
        this.unsaved = unsaved;
    }

    /**
     * Returns a new heightmap on each call, where Minecraft keeps one per type on the chunk.
     */
    public Heightmap m_6005_(Heightmap.Types type) {
        return new Heightmap(type);
    }

    public void m_183442_(BiomeResolver resolver, Climate.Sampler sampler) {
    }
}
