/*
 * Stores roots structure state for one level: whether the forcefield has been unlocked, and which
 * chunks, as packed longs, have been marked generated. The chunk query, the chunk marking and the
 * copy made when saving all lock on this object. The forcefield flag is read and set without
 * locking.
 */
package com.example.chaotic_world_content.darkworld;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;

public final class RootsStructureData extends SavedData {
    private static final String DATA_NAME = "quillmoth_spells_roots";

    private boolean forcefieldUnlocked;
    private final Set<Long> generatedChunks = new HashSet<>();

    public static RootsStructureData get(ServerLevel level) {
        return level.m_8895_().m_164861_(RootsStructureData::load, RootsStructureData::new, DATA_NAME);
    }

    public static RootsStructureData load(CompoundTag tag) {
        RootsStructureData data = new RootsStructureData();
        data.forcefieldUnlocked = tag.m_128471_("ForcefieldUnlocked");
        for (long chunk : tag.m_128467_("GeneratedChunks")) {
            data.generatedChunks.add(chunk);
        }
        return data;
    }

    public boolean isForcefieldUnlocked() {
        return forcefieldUnlocked;
    }

    public void unlockForcefield() {
        if (!forcefieldUnlocked) {
            forcefieldUnlocked = true;
            m_77762_();
        }
    }

    public synchronized boolean isChunkGenerated(long chunk) {
        return generatedChunks.contains(chunk);
    }

    /**
     * Only the first mark of a chunk calls m_77762_; repeats change nothing.
     */
    public synchronized void markChunkGenerated(long chunk) {
        if (generatedChunks.add(chunk)) {
            m_77762_();
        }
    }

    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        tag.m_128379_("ForcefieldUnlocked", forcefieldUnlocked);
        // Taking the same lock as markChunkGenerated keeps the set from being modified while the
        // stream copies it.
        synchronized (this) {
            tag.m_128388_("GeneratedChunks", generatedChunks.stream().mapToLong(Long::longValue).toArray());
        }
        return tag;
    }
}
