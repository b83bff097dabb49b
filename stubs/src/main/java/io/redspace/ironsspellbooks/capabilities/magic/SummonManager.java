// Stand-in for ISS's SummonManager (not the real class): which entity summoned which, the summons' lifetimes, and unsummoning when a summon recast ends.
package io.redspace.ironsspellbooks.capabilities.magic;

import io.redspace.ironsspellbooks.api.spells.ICastDataSerializable;
import io.redspace.ironsspellbooks.entity.mobs.IMagicSummon;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

public class SummonManager {
    private static final Map<UUID, Entity> OWNERS = new HashMap<>();
    private static final Map<UUID, Integer> EXPIRATIONS = new HashMap<>();

    public static void initSummon(LivingEntity owner, Entity summon, int duration, SummonedEntitiesCastData castData) {
        OWNERS.put(summon.m_20148_(), owner);
        EXPIRATIONS.put(summon.m_20148_(), duration);
        if (castData != null) {
            castData.add(summon.m_20148_());
        }
    }

    public static Entity getOwner(Entity summon) {
        return summon == null ? null : OWNERS.get(summon.m_20148_());
    }

    public static void removeSummon(Entity summon) {
        OWNERS.remove(summon.m_20148_());
    }

    public static void stopTrackingExpiration(Entity summon) {
        EXPIRATIONS.remove(summon.m_20148_());
    }

    public static boolean recastFinishedHelper(ServerPlayer player, RecastInstance recast, RecastResult result, ICastDataSerializable castData) {
        if (castData instanceof SummonedEntitiesCastData summons && player.m_9236_() instanceof ServerLevel level) {
            for (UUID id : summons.getSummons()) {
                Entity summon = level.m_8791_(id);
                if (summon != null) {
                    unsummon(summon);
                }
            }
        }
        return true;
    }

    public static void tick(ServerPlayer owner) {
        if (!(owner.m_9236_() instanceof ServerLevel level)) {
            return;
        }
        for (UUID id : EXPIRATIONS.keySet().toArray(new UUID[0])) {
            if (OWNERS.get(id) == owner && EXPIRATIONS.merge(id, -1, Integer::sum) <= 0) {
                Entity summon = level.m_8791_(id);
                if (summon != null) {
                    unsummon(summon);
                }
            }
        }
    }

    private static void unsummon(Entity summon) {
        OWNERS.remove(summon.m_20148_());
        EXPIRATIONS.remove(summon.m_20148_());
        if (summon instanceof IMagicSummon magicSummon) {
            magicSummon.onUnSummon();
        } else {
            summon.m_146870_();
        }
    }
}
