package com.example.chaotic_world_content.roaring;

import com.example.chaotic_world_content.entity.SummonedRoaringKnightEntity;
import com.example.chaotic_world_content.entity.SummonedShadeEntity;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

/**
 * Caps on the summons a player may have loaded at once, used while the ISS summon logic is off.
 * The oldest summons are removed first; a cap of 0 removes them all.
 */
public final class SummonLimits {
    private SummonLimits() {
    }

    public static void trimKnights(ServerLevel level, UUID owner, int max) {
        trim(level, owner, max, SummonedRoaringKnightEntity.class);
    }

    public static void trimShades(ServerLevel level, UUID owner, int max) {
        trim(level, owner, max, SummonedShadeEntity.class);
    }

    private static void trim(ServerLevel level, UUID owner, int max, Class<? extends Entity> type) {
        List<Entity> summons = new ArrayList<>();
        for (Entity entity : level.m_8583_()) {
            if (type.isInstance(entity) && !entity.m_213877_() && isOwnedBy(entity, owner)) {
                summons.add(entity);
            }
        }
        // Sorted by f_19797_ ascending, so the oldest summon sits at the end and goes first.
        summons.sort(Comparator.comparingInt(summon -> summon.f_19797_));
        while (summons.size() > Math.max(0, max)) {
            summons.remove(summons.size() - 1).m_146870_();
        }
    }

    /**
     * The owner comes from the ChaosSummoner key that setSummoner writes, or else from the
     * summon's online summoner.
     */
    private static boolean isOwnedBy(Entity summon, UUID owner) {
        CompoundTag data = summon.getPersistentData();
        if (data.m_128403_("ChaosSummoner")) {
            return owner.equals(data.m_128342_("ChaosSummoner"));
        }
        Player summoner = summon instanceof SummonedRoaringKnightEntity knight ? knight.getSummoner()
                : summon instanceof SummonedShadeEntity shade ? shade.getSummoner() : null;
        return summoner != null && owner.equals(summoner.m_20148_());
    }
}
