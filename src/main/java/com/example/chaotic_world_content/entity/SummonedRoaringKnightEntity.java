package com.example.chaotic_world_content.entity;

import com.example.chaotic_world_content.summons.BielggMagicSummon;

import java.util.Comparator;
import java.util.UUID;

import net.mcreator.roaring.entity.RoaringKnightEntity;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/**
 * The Roaring Knight the Summon Knight spell brings in (RoaringIntegrationEvents swaps the intro's
 * knight for this one). It keeps the knight's own combat, which acts on its current target, but
 * only ever targets its summoner's enemies, follows the summoner, shows no boss bar and drops
 * nothing. The summoner is kept under the shared ChaosSummon keys.
 */
public class SummonedRoaringKnightEntity extends RoaringKnightEntity implements BielggMagicSummon {
    @SuppressWarnings({"unchecked", "rawtypes"})
    public SummonedRoaringKnightEntity(EntityType<? extends SummonedRoaringKnightEntity> type, Level level) {
        super((EntityType) type, level);
    }

    public void setSummoner(UUID owner, int level) {
        CompoundTag data = this.getPersistentData();
        data.m_128379_("ChaosSummon", true);
        data.m_128362_("ChaosSummoner", owner);
        data.m_128405_("ChaosSummonLevel", level);
    }

    /**
     * The summoner while it is a player in this level, otherwise null.
     */
    @Override
    public Player getSummoner() {
        UUID owner = summonerId(this);
        return owner == null ? null : this.m_9236_().m_46003_(owner);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (!this.m_9236_().f_46443_ && this.f_19797_ % 5 == 0) {
            guard(this, getSummoner());
        }
    }

    @Override
    public boolean m_6779_(LivingEntity target) {
        return isEnemyOf(this, target) && super.m_6779_(target);
    }

    @Override
    public void m_6710_(LivingEntity target) {
        super.m_6710_(target == null || isEnemyOf(this, target) ? target : null);
    }

    /**
     * The knight's boss bar is never shown for a summon.
     */
    @Override
    public void m_6457_(ServerPlayer player) {
    }

    @Override
    public void m_6452_(ServerPlayer player) {
    }

    @Override
    public boolean m_6785_(double distance) {
        return false;
    }

    @Override
    protected void m_7472_(DamageSource source, int looting, boolean recentlyHit) {
    }

    static UUID summonerId(Entity entity) {
        CompoundTag data = entity.getPersistentData();
        return data.m_128403_("ChaosSummoner") ? data.m_128342_("ChaosSummoner") : null;
    }

    /**
     * Never the summon itself, its summoner, the summoner's allies or other summons, nor a
     * creative or spectator player. Without a summoner any living target is allowed.
     */
    static boolean isEnemyOf(Mob summon, LivingEntity target) {
        if (target == null || target == summon || !target.m_6084_()) {
            return false;
        }
        UUID owner = summonerId(summon);
        if (owner == null) {
            return true;
        }
        if (target.m_20148_().equals(owner) || owner.equals(summonerId(target))) {
            return false;
        }
        if (target instanceof Player player && (player.m_7500_() || player.m_5833_())) {
            return false;
        }
        Player summoner = summon.m_9236_().m_46003_(owner);
        return summoner == null || !summoner.m_7307_(target);
    }

    /**
     * Shared summon behaviour, run every 5 ticks on the server: stay within 30 blocks of the
     * summoner, take what the summoner last hit or was hit by, else the nearest hostile within 24
     * blocks, and drop a target that is no longer an enemy.
     */
    static void guard(Mob summon, Player owner) {
        if (summon.m_5448_() != null && !isEnemyOf(summon, summon.m_5448_())) {
            summon.m_6710_(null);
        }
        if (owner == null || !owner.m_6084_()) {
            return;
        }
        if (summon.m_20280_(owner) > 30.0 * 30.0) {
            summon.m_6021_(owner.m_20185_(), owner.m_20186_(), owner.m_20189_());
        }
        LivingEntity desired = owner.m_21214_();
        if (!isEnemyOf(summon, desired)) {
            desired = owner.m_21188_();
        }
        if (!isEnemyOf(summon, desired) && (summon.m_5448_() == null || !summon.m_5448_().m_6084_())) {
            desired = summon.m_9236_().m_6443_(LivingEntity.class, summon.m_20191_().m_82400_(24.0),
                            e -> e instanceof Enemy && isEnemyOf(summon, e)).stream()
                    .min(Comparator.comparingDouble(summon::m_20280_))
                    .orElse(null);
        }
        if (isEnemyOf(summon, desired)) {
            summon.m_6710_(desired);
        } else if (summon.m_5448_() == null && summon.m_20280_(owner) > 7.0 * 7.0) {
            summon.m_21573_().m_5624_(owner, 1.2);
        }
    }
}
