/*
 * Keeps dark world progress for one level across saves: three flags (knight defeated, pedestal
 * knight active, board landmark generated) and a set of chunk positions, packed as longs, that
 * have already been shaped. get fetches or creates the single instance stored under DATA_NAME,
 * load rebuilds it from a tag, and m_7176_ writes it back. Every setter, and markChunkShaped,
 * calls m_77762_ only when the stored value really changes.
 */
package com.example.chaotic_world_content.darkworld;

import it.unimi.dsi.fastutil.longs.LongOpenHashSet;
import it.unimi.dsi.fastutil.longs.LongSet;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;

public final class DarkWorldProgressData extends SavedData {
    private static final String DATA_NAME = "quillmoth_spells_dark_world_progress";
    /**
     * This number is saved next to the chunk set, and raising it makes load discard every shaped
     * chunk from older saves. For example, a save written under 4 loads under 5 with an empty set,
     * while the three flags survive.
     */
    private static final int TERRAIN_VERSION = 5;

    /**
     * Chunk positions are kept as packed longs in a fastutil LongSet, which stores them without
     * boxing each entry.
     */
    private final LongSet shapedChunks = new LongOpenHashSet();
    private boolean knightDefeated;
    private boolean pedestalKnightActive;
    private boolean boardLandmarkGenerated;

    public static DarkWorldProgressData get(ServerLevel level) {
        return level.m_8895_().m_164861_(
                DarkWorldProgressData::load,
                DarkWorldProgressData::new,
                DATA_NAME
        );
    }

    private static DarkWorldProgressData load(CompoundTag tag) {
        DarkWorldProgressData data = new DarkWorldProgressData();
        data.knightDefeated = tag.m_128471_("KnightDefeated");
        data.pedestalKnightActive = tag.m_128471_("PedestalKnightActive");
        data.boardLandmarkGenerated = tag.m_128471_("BoardLandmarkGenerated");
        // Shaped chunks saved under another terrain version are dropped so they get shaped again
        if (tag.m_128451_("TerrainVersion") == TERRAIN_VERSION) {
            data.shapedChunks.addAll(LongOpenHashSet.of(tag.m_128467_("ShapedChunks")));
        }
        return data;
    }

    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        tag.m_128379_("KnightDefeated", knightDefeated);
        tag.m_128379_("PedestalKnightActive", pedestalKnightActive);
        tag.m_128379_("BoardLandmarkGenerated", boardLandmarkGenerated);
        tag.m_128405_("TerrainVersion", TERRAIN_VERSION);
        tag.m_128388_("ShapedChunks", shapedChunks.toLongArray());
        return tag;
    }

    public boolean isKnightDefeated() {
        return knightDefeated;
    }

    public void setKnightDefeated() {
        if (!knightDefeated) {
            knightDefeated = true;
            m_77762_();
        }
    }

    public boolean isPedestalKnightActive() {
        return pedestalKnightActive;
    }

    public void setPedestalKnightActive(boolean active) {
        // Unlike the other two flags, this one can be switched back off.
        if (pedestalKnightActive != active) {
            pedestalKnightActive = active;
            m_77762_();
        }
    }

    public boolean isBoardLandmarkGenerated() {
        return boardLandmarkGenerated;
    }

    public void setBoardLandmarkGenerated() {
        if (!boardLandmarkGenerated) {
            boardLandmarkGenerated = true;
            m_77762_();
        }
    }

    /**
     * Returns true only for the first call with a given position, so callers can shape a chunk
     * exactly once; a repeat returns false and marks nothing.
     */
    public boolean markChunkShaped(long chunkPos) {
        if (!shapedChunks.add(chunkPos)) {
            return false;
        }
        m_77762_();
        return true;
    }

    public boolean isChunkShaped(long chunkPos) {
        return shapedChunks.contains(chunkPos);
    }
}
