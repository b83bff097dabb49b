/*
 * Extends the Vampirism basic vampire into a summoned ally tied to an owner UUID in persistent
 * data. Every fifth server tick it fills its health once, teleports to the owner when more than 30
 * blocks away, and picks a target from the owner's last target, then the owner's last attacker,
 * then the nearest enemy. The attack-permission override refuses the owner and anything
 * VampirismBloodRuntime does not count as the owner's enemy, so every targeting path shares that
 * check.
 */
package com.example.chaotic_world_content.vampirism;

import de.teamlapen.vampirism.entity.vampire.BasicVampireEntity;

import java.util.Comparator;
import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public final class SummonedVampireEntity extends BasicVampireEntity {
    public static final String OWNER = "ExampleBloodOwner";

    public SummonedVampireEntity(EntityType<? extends BasicVampireEntity> type, Level level) {
        super(type, level);
        this.disableImobConversion();
        this.m_21530_();
        // Tags the entity with a ChaosSummon flag in persistent data.
        this.getPersistentData().m_128379_("ChaosSummon", true);
    }

    public void setOwner(LivingEntity owner) {
        this.getPersistentData().m_128362_(OWNER, owner.m_20148_());
    }

    public void finishSummonSpawn() {
        // Sets health to max only once. The flag stays in persistent data, so later calls skip the
        // heal.
        if (!this.getPersistentData().m_128471_("ExampleBloodHealthInitialized")) {
            this.m_21153_(this.m_21233_());
            this.getPersistentData().m_128379_("ExampleBloodHealthInitialized", true);
        }
    }

    public UUID ownerId() {
        return this.getPersistentData().m_128403_(OWNER) ? this.getPersistentData().m_128342_(OWNER) : null;
    }

    public LivingEntity owner() {
        UUID id = this.ownerId();
        // Resolving the owner needs a server level, so on the client or with no owner recorded
        // this returns null.
        Entity entity = id == null || !(this.m_9236_() instanceof ServerLevel server)
                ? null : server.m_8791_(id);
        return entity instanceof LivingEntity living ? living : null;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (this.m_9236_().f_46443_ || this.f_19797_ % 5 != 0) return;
        this.finishSummonSpawn();
        LivingEntity owner = this.owner();
        if (owner == null || !owner.m_6084_()) return;
        // 900 is a squared distance, so the teleport happens beyond 30 blocks and lands on the
        // owner's exact position.
        if (this.m_20280_(owner) > 900.0D) {
            this.m_6021_(owner.m_20185_(), owner.m_20186_(), owner.m_20189_());
        }
        // Prefer the owner's last target, then its last attacker, then the nearest enemy.
        LivingEntity desired = owner.m_21214_();
        // Each fallback is used when the previous candidate is null, dead or not an enemy of the
        // owner. The last one scans a 24-block box around the vampire and excludes itself.
        if (desired == null || !desired.m_6084_() || !VampirismBloodRuntime.isEnemy(owner, desired)) {
            desired = owner.m_21188_();
        }
        if (desired == null || !desired.m_6084_() || !VampirismBloodRuntime.isEnemy(owner, desired)) {
            desired = this.m_9236_().m_6443_(LivingEntity.class, this.m_20191_().m_82400_(24.0D),
                            e -> e != this && e.m_6084_() && VampirismBloodRuntime.isEnemy(owner, e)).stream()
                    .min(Comparator.comparingDouble(this::m_20280_))
                    .orElse(null);
        }
        if (desired != null && this.m_6779_(desired)) {
            this.m_6710_(desired);
        } else if (this.m_5448_() == owner || this.m_5448_() instanceof SummonedVampireEntity) {
            this.m_6710_((LivingEntity) null);
        }
    }

    @Override
    public boolean m_6779_(LivingEntity target) {
        // Rejects null and the owner by UUID. When the owner cannot be resolved, the enemy test is
        // skipped and only the parent's rule applies.
        if (target == null || target.m_20148_().equals(this.ownerId())) return false;
        LivingEntity owner = this.owner();
        if (owner != null && !VampirismBloodRuntime.isEnemy(owner, target)) return false;
        return super.m_6779_(target);
    }

    @Override
    public boolean m_6785_(double distance) {
        // Returns false for every distance.
        return false;
    }

    @Override
    protected void m_7472_(DamageSource source, int looting, boolean playerKill) {
    }
}
