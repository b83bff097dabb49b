/*
 * Keeps per-server records of the mob ids bound to each owner, which of those ids are in storage,
 * entity tags held per storage id, queued death-notice counts and the owners granted storage, and
 * round-trips them through one compound tag. get returns the instance registered under a fixed
 * name, built by load or by the no-argument constructor. Each mutator that changes state calls
 * m_77762_, and m_7176_ writes the five collections back under the same keys that load reads.
 */
package com.example.chaotic_world_content.spells;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.nbt.Tag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.saveddata.SavedData;

public class PacifySavedData extends SavedData {
    /**
     * Owner id to the mob ids bound to it; remove drops an owner's entry once its set becomes
     * empty.
     */
    private final Map<UUID, Set<UUID>> bindings = new HashMap<>();
    /**
     * Owner id to the bound ids currently marked as stored; activeCount leaves these out of the
     * bound count.
     */
    private final Map<UUID, Set<UUID>> stored = new HashMap<>();
    /**
     * Storage id to recruit id to saved entity tag; empty inner maps are removed both in load and
     * in removeStoredEntity.
     */
    private final Map<UUID, Map<UUID, CompoundTag>> storageEntities = new HashMap<>();
    /**
     * Unread death counts per owner, raised by queueDeathNotice and cleared as a whole by
     * consumeDeathNotices.
     */
    private final Map<UUID, Integer> pendingDeathNotices = new HashMap<>();
    private final Set<UUID> storageGranted = new HashSet<>();

    public static PacifySavedData get(MinecraftServer server) { return server.m_129783_().m_8895_().m_164861_(PacifySavedData::load, PacifySavedData::new, "bielgg_pacified_mobs"); }
    public static PacifySavedData load(CompoundTag tag) {
        PacifySavedData data = new PacifySavedData();
        // 10 = compound tag, 11 = int array tag (UUID)
        for (Tag entry : tag.m_128437_("Bindings", 10)) {
            CompoundTag c = (CompoundTag) entry;
            UUID owner = c.m_128342_("Owner");
            Set<UUID> mobs = data.bindings.computeIfAbsent(owner, ignored -> new HashSet<>());
            for (Tag m : c.m_128437_("Mobs", 11)) mobs.add(NbtUtils.m_129233_(m));
        }
        for (Tag entry : tag.m_128437_("PendingNotices", 10)) {
            CompoundTag c = (CompoundTag) entry;
            data.pendingDeathNotices.put(c.m_128342_("Owner"), c.m_128451_("Count"));
        }
        for (Tag entry : tag.m_128437_("Stored", 10)) {
            CompoundTag c = (CompoundTag) entry;
            UUID owner = c.m_128342_("Owner");
            Set<UUID> mobs = data.stored.computeIfAbsent(owner, ignored -> new HashSet<>());
            for (Tag m : c.m_128437_("Mobs", 11)) mobs.add(NbtUtils.m_129233_(m));
        }
        // StorageGranted is a flat list of UUID tags, not wrapped in compounds like the other
        // sections.
        for (Tag entry : tag.m_128437_("StorageGranted", 11)) data.storageGranted.add(NbtUtils.m_129233_(entry));
        for (Tag entry : tag.m_128437_("StorageEntities", 10)) {
            CompoundTag storage = (CompoundTag) entry;
            UUID storageId = storage.m_128342_("StorageId");
            Map<UUID, CompoundTag> entities = data.storageEntities.computeIfAbsent(storageId, ignored -> new HashMap<>());
            for (Tag value : storage.m_128437_("Entities", 10)) {
                CompoundTag holder = (CompoundTag) value;
                // A holder without RecruitId or without a compound Entity is skipped, and a
                // storage whose holders were all skipped is dropped just below.
                if (holder.m_128403_("RecruitId") && holder.m_128425_("Entity", 10)) entities.put(holder.m_128342_("RecruitId"), holder.m_128469_("Entity").m_6426_());
            }
            if (entities.isEmpty()) data.storageEntities.remove(storageId);
        }
        return data;
    }

    public void add(UUID owner, UUID mob) { bindings.computeIfAbsent(owner, ignored -> new HashSet<>()).add(mob); m_77762_(); }
    /**
     * Returns true only when the mob was actually bound; the owner entry is removed if its set
     * empties, and the data is marked only on a real removal.
     */
    public boolean remove(UUID owner, UUID mob) {
        Set<UUID> set = bindings.get(owner);
        boolean removed = set != null && set.remove(mob);
        if (set != null && set.isEmpty()) bindings.remove(owner);
        if (removed) m_77762_();
        return removed;
    }
    public int count(UUID owner) { return bindings.getOrDefault(owner, Set.of()).size(); }
    /**
     * Returns true only the first time an owner is granted, so a caller can act just once.
     */
    public boolean markStorageGranted(UUID owner) { boolean added = storageGranted.add(owner); if (added) m_77762_(); return added; }
    /**
     * Marks the data even when nothing changed, for example when removing an id that was never
     * stored.
     */
    public void setStored(UUID owner, UUID recruit, boolean value) {
        Set<UUID> set = stored.computeIfAbsent(owner, ignored -> new HashSet<>());
        if (value) set.add(recruit); else set.remove(recruit);
        if (set.isEmpty()) stored.remove(owner);
        m_77762_();
    }
    public void putStoredEntity(UUID storageId, UUID recruitId, CompoundTag entity) { storageEntities.computeIfAbsent(storageId, ignored -> new HashMap<>()).put(recruitId, entity.m_6426_()); m_77762_(); }
    /**
     * Returns null when either the storage id or the recruit id is unknown.
     */
    public CompoundTag getStoredEntity(UUID storageId, UUID recruitId) { CompoundTag value = storageEntities.getOrDefault(storageId, Map.of()).get(recruitId); return value == null ? null : value.m_6426_(); }
    public void removeStoredEntity(UUID storageId, UUID recruitId) { Map<UUID, CompoundTag> entities = storageEntities.get(storageId); if (entities == null) return; entities.remove(recruitId); if (entities.isEmpty()) storageEntities.remove(storageId); m_77762_(); }
    /**
     * Counts the bound ids not marked stored, then adds storedIds clamped at zero: bindings
     * {a,b,c}, stored {b} and storedIds 2 give 2 + 2 = 4, while a negative storedIds adds nothing.
     */
    public int activeCount(UUID owner, int storedIds) { Set<UUID> owned = bindings.getOrDefault(owner, Set.of()); int active = 0; Set<UUID> inStorage = stored.getOrDefault(owner, Set.of()); for (UUID id : owned) if (!inStorage.contains(id)) active++; return active + Math.max(0, storedIds); }
    public void queueDeathNotice(UUID owner) { pendingDeathNotices.merge(owner, 1, Integer::sum); m_77762_(); }
    /**
     * Returns the queued count and clears it, so three queueDeathNotice calls yield 3 once and
     * then 0.
     */
    public int consumeDeathNotices(UUID owner) { Integer value = pendingDeathNotices.remove(owner); if (value != null) m_77762_(); return value == null ? 0 : value; }

    /**
     * Writes each map as a list of compounds under the names load reads; the two map-of-set
     * sections share the same Owner/Mobs layout.
     */
    @Override public CompoundTag m_7176_(CompoundTag tag) {
        ListTag list = new ListTag();
        bindings.forEach((owner, mobs) -> { CompoundTag c = new CompoundTag(); c.m_128362_("Owner", owner); ListTag m = new ListTag(); mobs.forEach(id -> m.add(NbtUtils.m_129226_(id))); c.m_128365_("Mobs", m); list.add(c); });
        tag.m_128365_("Bindings", list);
        ListTag storedList = new ListTag();
        stored.forEach((owner, mobs) -> { CompoundTag c = new CompoundTag(); c.m_128362_("Owner", owner); ListTag m = new ListTag(); mobs.forEach(id -> m.add(NbtUtils.m_129226_(id))); c.m_128365_("Mobs", m); storedList.add(c); });
        tag.m_128365_("Stored", storedList);
        ListTag storageList = new ListTag();
        storageEntities.forEach((storageId, entities) -> { CompoundTag storage = new CompoundTag(); storage.m_128362_("StorageId", storageId); ListTag values = new ListTag(); entities.forEach((recruitId, value) -> { CompoundTag holder = new CompoundTag(); holder.m_128362_("RecruitId", recruitId); holder.m_128365_("Entity", value.m_6426_()); values.add(holder); }); storage.m_128365_("Entities", values); storageList.add(storage); });
        tag.m_128365_("StorageEntities", storageList);
        ListTag notices = new ListTag();
        pendingDeathNotices.forEach((owner, count) -> { CompoundTag c = new CompoundTag(); c.m_128362_("Owner", owner); c.m_128405_("Count", count); notices.add(c); });
        tag.m_128365_("PendingNotices", notices);
        ListTag grants = new ListTag();
        storageGranted.forEach(id -> grants.add(NbtUtils.m_129226_(id)));
        tag.m_128365_("StorageGranted", grants);
        return tag;
    }
}
