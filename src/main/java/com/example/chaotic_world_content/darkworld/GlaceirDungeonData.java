/*
 * Persists Glaceir dungeon progress for one level, keyed by each dungeon's origin packed into a
 * long. register creates or returns the DungeonState for an origin, get looks one up, and all
 * exposes every state. A DungeonState holds its destroyed spawner positions and seven progress
 * flags. Its setters change only memory and never call m_77762_, so code that mutates a state must
 * call changed() afterwards. load and m_7176_ round-trip the whole map through a list of compound
 * tags.
 */
package com.example.chaotic_world_content.darkworld;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;

public final class GlaceirDungeonData extends SavedData {
    private static final String DATA_NAME = "quillmoth_spells_glaceir";

    /**
     * Keys are origin.m_121878_(); the same origin is also kept inside each DungeonState and
     * written out as Origin.
     */
    private final Map<Long, DungeonState> dungeons = new HashMap<>();

    public static GlaceirDungeonData get(ServerLevel level) {
        return level.m_8895_().m_164861_(
                GlaceirDungeonData::load,
                GlaceirDungeonData::new,
                DATA_NAME);
    }

    private static GlaceirDungeonData load(CompoundTag tag) {
        GlaceirDungeonData data = new GlaceirDungeonData();
        // 10 is the compound tag type id
        ListTag list = tag.m_128437_("Dungeons", 10);
        for (int index = 0; index < list.size(); index++) {
            CompoundTag entry = list.m_128728_(index);
            BlockPos origin = BlockPos.m_122022_(entry.m_128454_("Origin"));
            // The key is rebuilt from the decoded origin in the same way register builds it, so a
            // lookup with the same BlockPos finds a loaded dungeon.
            data.dungeons.put(origin.m_121878_(), DungeonState.load(origin, entry));
        }
        return data;
    }

    public DungeonState register(BlockPos origin) {
        // Registering an origin that is already present returns the stored state and marks
        // nothing, so repeated calls have no further effect.
        DungeonState existing = dungeons.get(origin.m_121878_());
        if (existing != null) {
            return existing;
        }

        // The state stores m_7949_ of the argument, while the map key is taken from the argument
        // itself.
        DungeonState created = new DungeonState(origin.m_7949_());
        dungeons.put(origin.m_121878_(), created);
        m_77762_();
        return created;
    }

    /**
     * Returns null for an origin that was never registered.
     */
    public DungeonState get(BlockPos origin) {
        return dungeons.get(origin.m_121878_());
    }

    public Collection<DungeonState> all() {
        // This is the map's live values view, so it reflects later registrations, and its states
        // can be changed in place.
        return dungeons.values();
    }

    /**
     * Call this after any DungeonState setter or any change to destroyedSpawners, since neither of
     * those marks the data.
     */
    public void changed() {
        m_77762_();
    }

    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        ListTag list = new ListTag();
        for (DungeonState dungeon : dungeons.values()) {
            list.add(dungeon.save());
        }
        tag.m_128365_("Dungeons", list);
        return tag;
    }

    public static final class DungeonState {
        private final BlockPos origin;
        private final Set<Long> destroyedSpawners = new HashSet<>();
        private boolean spawnerGateOpen;
        private boolean gonerGateOpen;
        private boolean specialChestOpened;
        private boolean shadeEncounterStarted;
        private boolean shadeEncounterComplete;
        private boolean zombieEncounterStarted;
        private boolean pressureGateOpen;

        private DungeonState(BlockPos origin) {
            this.origin = origin;
        }

        private static DungeonState load(BlockPos origin, CompoundTag tag) {
            DungeonState state = new DungeonState(origin);
            // Spawner positions are stored as one long array and boxed back into the set one entry
            // at a time.
            for (long spawner : tag.m_128467_("DestroyedSpawners")) {
                state.destroyedSpawners.add(spawner);
            }
            state.spawnerGateOpen = tag.m_128471_("SpawnerGateOpen");
            state.gonerGateOpen = tag.m_128471_("GonerGateOpen");
            state.specialChestOpened = tag.m_128471_("SpecialChestOpened");
            state.shadeEncounterStarted = tag.m_128471_("ShadeEncounterStarted");
            state.shadeEncounterComplete = tag.m_128471_("ShadeEncounterComplete");
            state.zombieEncounterStarted = tag.m_128471_("ZombieEncounterStarted");
            state.pressureGateOpen = tag.m_128471_("PressureGateOpen");
            return state;
        }

        private CompoundTag save() {
            CompoundTag tag = new CompoundTag();
            tag.m_128356_("Origin", origin.m_121878_());
            // The set is unboxed into a long array whose order follows the HashSet and carries no
            // meaning.
            tag.m_128388_("DestroyedSpawners", destroyedSpawners.stream().mapToLong(Long::longValue).toArray());
            tag.m_128379_("SpawnerGateOpen", spawnerGateOpen);
            tag.m_128379_("GonerGateOpen", gonerGateOpen);
            tag.m_128379_("SpecialChestOpened", specialChestOpened);
            tag.m_128379_("ShadeEncounterStarted", shadeEncounterStarted);
            tag.m_128379_("ShadeEncounterComplete", shadeEncounterComplete);
            tag.m_128379_("ZombieEncounterStarted", zombieEncounterStarted);
            tag.m_128379_("PressureGateOpen", pressureGateOpen);
            return tag;
        }

        public BlockPos origin() {
            return origin;
        }

        /**
         * Returns the live set: callers add destroyed spawners to it directly and then call
         * GlaceirDungeonData.changed().
         */
        public Set<Long> destroyedSpawners() {
            return destroyedSpawners;
        }

        public boolean spawnerGateOpen() {
            return spawnerGateOpen;
        }

        public boolean gonerGateOpen() {
            return gonerGateOpen;
        }

        public boolean specialChestOpened() {
            return specialChestOpened;
        }

        public boolean shadeEncounterStarted() {
            return shadeEncounterStarted;
        }

        public boolean shadeEncounterComplete() {
            return shadeEncounterComplete;
        }

        public boolean zombieEncounterStarted() {
            return zombieEncounterStarted;
        }

        public boolean pressureGateOpen() {
            return pressureGateOpen;
        }

        public void setSpawnerGateOpen() {
            spawnerGateOpen = true;
        }

        public void setGonerGateOpen() {
            gonerGateOpen = true;
        }

        public void setSpecialChestOpened() {
            specialChestOpened = true;
        }

        public void setShadeEncounterStarted() {
            shadeEncounterStarted = true;
        }

        public void setShadeEncounterComplete() {
            shadeEncounterComplete = true;
        }

        public void setZombieEncounterStarted() {
            zombieEncounterStarted = true;
        }

        /**
         * Only the pressure gate can be closed again; every other flag setter can only set its
         * flag to true.
         */
        public void setPressureGateOpen(boolean open) {
            pressureGateOpen = open;
        }
    }
}
