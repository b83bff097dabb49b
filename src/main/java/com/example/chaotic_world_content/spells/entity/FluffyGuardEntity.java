/*
 * A guard that orbits its owner, tied to it by UUID, and soaks up damage from hostile projectiles
 * until its synced health runs out. configure() sets the owner, the health pool and the orbit
 * phase. Each tick resolves the owner; if the owner is missing or dead, the server discards the
 * guard, and otherwise the guard is placed on a circle around the owner. On the server, it also
 * eats one nearby non-friendly projectile per tick through absorb(). Health, max health, phase and
 * owner are synced and saved to NBT.
 */
package com.example.chaotic_world_content.spells.entity;

import com.example.chaotic_world_content.spells.registry.SpellRegistry;

import io.redspace.ironsspellbooks.damage.DamageSources;

import java.util.Optional;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.network.NetworkHooks;

public final class FluffyGuardEntity extends Entity {
    private static final EntityDataAccessor<Optional<UUID>> OWNER =
            SynchedEntityData.m_135353_(FluffyGuardEntity.class, EntityDataSerializers.f_135041_);
    private static final EntityDataAccessor<Float> HEALTH =
            SynchedEntityData.m_135353_(FluffyGuardEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Float> MAX_HEALTH =
            SynchedEntityData.m_135353_(FluffyGuardEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Float> ORBIT_PHASE =
            SynchedEntityData.m_135353_(FluffyGuardEntity.class, EntityDataSerializers.f_135029_);

    public FluffyGuardEntity(EntityType<? extends FluffyGuardEntity> type, Level level) {
        super(type, level);
        this.f_19794_ = true;
    }

    public void configure(LivingEntity owner, float health) {
        // Picks a random starting angle in [0, 2π), so guards spawned together spread around the
        // circle.
        configure(owner, health, (float) (this.f_19796_.m_188500_() * Math.PI * 2.0D));
    }

    /**
     * Current health starts equal to max health.
     */
    public void configure(LivingEntity owner, float health, float orbitPhase) {
        this.f_19804_.m_135381_(OWNER, Optional.of(owner.m_20148_()));
        this.f_19804_.m_135381_(MAX_HEALTH, health);
        this.f_19804_.m_135381_(HEALTH, health);
        this.f_19804_.m_135381_(ORBIT_PHASE, orbitPhase);
    }

    public UUID ownerId() {
        return this.f_19804_.m_135370_(OWNER).orElse(null);
    }

    public float guardHealth() {
        return this.f_19804_.m_135370_(HEALTH);
    }

    public float guardMaxHealth() {
        return this.f_19804_.m_135370_(MAX_HEALTH);
    }

    public float orbitPhase() {
        return this.f_19804_.m_135370_(ORBIT_PHASE);
    }

    /**
     * Does nothing on the client or once removed. Each hit costs at least 1, so with 40 health, a
     * hit of 0.3 leaves 39.
     */
    public void absorb(float amount) {
        if (this.m_9236_().f_46443_ || this.m_213877_()) return;
        float remaining = guardHealth() - Math.max(1.0F, amount);
        this.f_19804_.m_135381_(HEALTH, remaining);
        if (this.m_9236_() instanceof ServerLevel level) {
            level.m_5594_(null, this.m_20183_(), SpellRegistry.FLUFFY_GUARD_HIT.get(),
                    SoundSource.PLAYERS, 1.1F, 1.15F + this.f_19796_.m_188501_() * 0.25F);
        }
        if (remaining <= 0.0F) this.m_146870_();
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        LivingEntity owner = resolveOwner();
        // Clients only skip positioning; the server is the side that removes an orphaned guard.
        if (owner == null || !owner.m_6084_()) {
            if (!this.m_9236_().f_46443_) this.m_146870_();
            return;
        }
        // Orbit radius grows slightly with the number of guards around the same owner
        int guards = Math.max(1, this.m_9236_().m_6443_(FluffyGuardEntity.class,
                owner.m_20191_().m_82400_(8.0D),
                guard -> owner.m_20148_().equals(guard.ownerId())).size());
        // The angle advances 0.075 rad per owner tick, and the stored phase offsets each guard
        // along the same circle.
        double angle = owner.f_19797_ * 0.075D + this.f_19804_.m_135370_(ORBIT_PHASE);
        // Radius for 1 guard is 1.62, for 2 it is 1.68, for 3 it is 1.74, and from 5 on it stays
        // at the cap of 1.86.
        double radius = 1.68D + Math.min(0.18D, (guards - 2) * 0.06D);
        // Hovers at 58% of the owner's height and bobs by up to 0.22 blocks.
        double y = owner.m_20186_() + owner.m_20206_() * 0.58D + Math.sin(angle * 1.7D) * 0.22D;
        this.m_6034_(owner.m_20185_() + Math.cos(angle) * radius, y, owner.m_20189_() + Math.sin(angle) * radius);
        if (this.m_9236_() instanceof ServerLevel) interceptProjectiles(owner);
    }

    private void interceptProjectiles(LivingEntity owner) {
        // Only live projectiles in a box inflated by 0.55 are considered, and the owner's own
        // projectiles are excluded.
        AABB bounds = this.m_20191_().m_82400_(0.55D);
        for (Projectile projectile : this.m_9236_().m_6443_(Projectile.class, bounds,
                candidate -> candidate.m_6084_() && candidate.m_19749_() != owner)) {
            Entity projectileOwner = projectile.m_19749_();
            if (projectileOwner instanceof LivingEntity living && DamageSources.isFriendlyFireBetween(owner, living)) {
                continue;
            }
            // Blocks one hostile projectile per tick; faster projectiles deal more damage to the guard
            double speed = projectile.m_20184_().m_82553_();
            projectile.m_146870_();
            // Damage grows with projectile speed; for example, a speed of 1.5 costs 8 + 12 = 20
            // health.
            absorb((float) Math.max(5.0D, 8.0D + speed * 8.0D));
            break;
        }
    }

    /**
     * On the server, the owner is looked up by UUID. On a client, the first living entity with
     * that UUID within 16 blocks of the guard is used, or null if none matches.
     */
    public LivingEntity resolveOwner() {
        UUID id = ownerId();
        if (id == null) return null;
        if (this.m_9236_() instanceof ServerLevel level) {
            Entity entity = level.m_8791_(id);
            return entity instanceof LivingEntity living ? living : null;
        }
        for (LivingEntity living : this.m_9236_().m_6443_(LivingEntity.class,
                this.m_20191_().m_82400_(16.0D), candidate -> id.equals(candidate.m_20148_()))) {
            return living;
        }
        return null;
    }

    @Override
    protected void m_8097_() {
        this.f_19804_.m_135372_(OWNER, Optional.empty());
        // Defaults to a 40-point pool until configure() replaces it.
        this.f_19804_.m_135372_(HEALTH, 40.0F);
        this.f_19804_.m_135372_(MAX_HEALTH, 40.0F);
        this.f_19804_.m_135372_(ORBIT_PHASE, 0.0F);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        if (tag.m_128403_("Owner")) this.f_19804_.m_135381_(OWNER, Optional.of(tag.m_128342_("Owner")));
        // Missing keys read as 0, so a tag without GuardHealth loads a guard with no health left.
        this.f_19804_.m_135381_(HEALTH, tag.m_128457_("GuardHealth"));
        this.f_19804_.m_135381_(MAX_HEALTH, tag.m_128457_("GuardMaxHealth"));
        this.f_19804_.m_135381_(ORBIT_PHASE, tag.m_128457_("OrbitPhase"));
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        UUID owner = ownerId();
        if (owner != null) tag.m_128362_("Owner", owner);
        tag.m_128350_("GuardHealth", guardHealth());
        tag.m_128350_("GuardMaxHealth", guardMaxHealth());
        tag.m_128350_("OrbitPhase", this.f_19804_.m_135370_(ORBIT_PHASE));
    }

    @Override public boolean m_6087_() { return false; }
    @Override public boolean m_6097_() { return false; }
    @Override public Packet<ClientGamePacketListener> m_5654_() {
        return NetworkHooks.getEntitySpawningPacket(this);
    }
}
