/*
 * Keeps a persistent set of chunk positions packed as longs, so each chunk can be checked once per
 * world. get loads the set from the level's data storage under NAME or creates an empty one.
 * markChecked adds a position and flags a change only on the first add.
 */
package com.example.chaotic_world_content.worldgen;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;

public final class FrozenVillageSavedData extends SavedData {
    /**
     * Data saved under any other name is not read back.
     */
    private static final String NAME = "sample_spells_frozen_villages_v2";
    private final Set<Long> checkedChunks = new HashSet<>();

    public static FrozenVillageSavedData get(ServerLevel level) {
        return level.m_8895_().m_164861_(FrozenVillageSavedData::load, FrozenVillageSavedData::new, NAME);
    }

    public boolean markChecked(long chunkPosition) {
        boolean added = checkedChunks.add(chunkPosition);
        // Repeated marks of the same chunk return false and make no m_77762_ call.
        if (added) m_77762_();
        return added;
    }

    public boolean isChecked(long chunkPosition) {
        return checkedChunks.contains(chunkPosition);
    }

    public static FrozenVillageSavedData load(CompoundTag tag) {
        FrozenVillageSavedData data = new FrozenVillageSavedData();
        Arrays.stream(tag.m_128467_("CheckedChunks")).forEach(data.checkedChunks::add);
        return data;
    }

    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        // Written as one long array in HashSet order, so the stored order carries no meaning.
        tag.m_128388_("CheckedChunks", checkedChunks.stream().mapToLong(Long::longValue).toArray());
        return tag;
    }
}
