/*
 * Implements a blood scythe that circles either its owner or the owner's nearest enemy and fires
 * blood slashes at intervals. Owner UUID, damage and lifetime live in persistent data set by
 * initialize. Each server tick resolves the owner and discards the scythe if the owner is missing
 * or dead or the lifetime has passed. Otherwise it picks a target and repositions. Slashes, the
 * enemy test and burst effects are handed to VampirismBloodRuntime.
 */
package com.example.chaotic_world_content.vampirism;

import de.teamlapen.vampirism.core.ModSounds;

import java.util.Comparator;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkHooks;

public final class BloodScytheEntity extends Entity {
    private static final String OWNER = "ExampleBloodOwner";
    private static final String DAMAGE = "ExampleBloodDamage";
    private static final String LIFE = "ExampleBloodLife";

    public BloodScytheEntity(EntityType<? extends BloodScytheEntity> type, Level level) {
        super(type, level);
        this.f_19794_ = true;
    }

    public void initialize(LivingEntity owner, float damage, int life) {
        this.getPersistentData().m_128362_(OWNER, owner.m_20148_());
        this.getPersistentData().m_128350_(DAMAGE, damage);
        this.getPersistentData().m_128405_(LIFE, life);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // Client copies and uninitialized scythes do nothing here, so all movement and attacks
        // happen on the server.
        if (!(this.m_9236_() instanceof ServerLevel server) || !this.getPersistentData().m_128403_(OWNER)) {
            return;
        }
        Entity found = server.m_8791_(this.getPersistentData().m_128342_(OWNER));
        // The lifetime test is strictly greater, so a scythe with life 40 still acts on tick 40
        // and is removed on tick 41.
        if (!(found instanceof LivingEntity owner) || !owner.m_6084_() || this.f_19797_ > this.getPersistentData().m_128451_(LIFE)) {
            this.m_146870_();
            return;
        }

        // Orbit the nearest enemy around the owner, or the owner itself when none is in range.
        LivingEntity target = this.m_9236_().m_6443_(LivingEntity.class, owner.m_20191_().m_82400_(14.0D),
                e -> e.m_6084_() && VampirismBloodRuntime.isEnemy(owner, e)).stream()
                .min(Comparator.comparingDouble(this::m_20280_))
                .orElse(null);
        // Candidates come from a 14-block box around the owner, but the nearest one is measured
        // from the scythe's own position.
        LivingEntity orbit = target == null ? owner : target;
        // The angle grows 0.14 radians per tick, so one circle of radius 2.4 takes about 45 ticks.
        // At tick 10 the angle is 1.4, which gives an x offset near 0.41 and a z offset near 2.36.
        // Height bobs up to 0.35 around 55 percent of the orbited entity's height, at a slower
        // rate.
        double angle = this.f_19797_ * 0.14D;
        this.m_6034_(orbit.m_20185_() + Math.cos(angle) * 2.4D,
                orbit.m_20186_() + orbit.m_20206_() * 0.55D + Math.sin(angle * 0.45D) * 0.35D,
                orbit.m_20189_() + Math.sin(angle) * 2.4D);
        if (target != null) {
            Vec3 direction = target.m_146892_().m_82546_(this.m_20182_()).m_82541_();
            // Turns to face the target horizontally, using atan2 of z and x in degrees shifted by
            // 90.
            this.m_146922_((float) (Math.atan2(direction.f_82481_, direction.f_82479_) * 180.0D / Math.PI) - 90.0F);
            // A slash fires every 12 ticks and only while an enemy is present. It is aimed from
            // the scythe at the centre of the target's box and is followed by a sound and a
            // 16-count blood burst at the target's mid-height.
            if (this.f_19797_ % 12 == 0) {
                VampirismBloodRuntime.launchBloodSlash(server, owner, this.m_20182_(),
                        target.m_20191_().m_82399_().m_82546_(this.m_20182_()),
                        this.getPersistentData().m_128457_(DAMAGE), 1.25F);
                this.m_9236_().m_5594_(null, this.m_20183_(), ModSounds.STAKE.get(), SoundSource.PLAYERS,
                        1.0F, 0.75F + this.f_19796_.m_188501_() * 0.2F);
                VampirismBloodRuntime.bloodBurst(server, target.m_20182_().m_82520_(0.0D, target.m_20206_() * 0.5D, 0.0D), 16);
            }
        }
    }

    @Override
    protected void m_8097_() {
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        this.getPersistentData().m_128391_(tag.m_128469_("BloodScythe"));
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        tag.m_128365_("BloodScythe", this.getPersistentData().m_6426_());
    }

    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        return NetworkHooks.getEntitySpawningPacket(this);
    }
}
