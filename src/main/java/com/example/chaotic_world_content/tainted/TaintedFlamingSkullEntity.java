/*
 * Implements a flaming wither-skull projectile that carries its own damage value. On impact on the
 * server it damages affectable living entities within 3.75 blocks, throws particles, sets fire
 * around the impact point, plays a sound and disappears. initialize must be called after
 * construction to set the owner, power and damage. The damage lives in persistent data and is
 * copied into the save tag so it survives reloads, and the inherited explosion path is replaced by
 * a plain discard.
 */
package com.example.chaotic_world_content.tainted;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseFireBlock;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.HitResult;

import nonamecrackers2.witherstormmod.common.entity.FlamingWitherSkullEntity;
import nonamecrackers2.witherstormmod.common.init.WitherStormModParticleTypes;
import nonamecrackers2.witherstormmod.common.init.WitherStormModSoundEvents;

public final class TaintedFlamingSkullEntity extends FlamingWitherSkullEntity {
    private static final String DAMAGE = "BielGGTaintedDamage";

    public TaintedFlamingSkullEntity(EntityType<? extends TaintedFlamingSkullEntity> type, Level level) {
        super(type, level);
    }

    /**
     * Damage is 0 if this is never called, because reading a missing float key from the tag
     * returns 0.
     */
    public void initialize(LivingEntity owner, double xPower, double yPower, double zPower, float damage) {
        m_5602_(owner);
        this.f_36813_ = xPower;
        this.f_36814_ = yPower;
        this.f_36815_ = zPower;
        this.getPersistentData().m_128350_(DAMAGE, damage);
    }

    @Override
    protected void m_6532_(HitResult result) {
        // Client copies return here without being discarded, so only the server runs the impact
        // effects and removal.
        if (this.m_9236_().f_46443_) {
            return;
        }

        if (this.m_9236_() instanceof ServerLevel server) {
            float damage = this.getPersistentData().m_128457_(DAMAGE);
            // A missing or non-living owner becomes null, and the filter then rejects every
            // target, so such a skull only produces particles, fire and sound.
            LivingEntity owner = this.m_19749_() instanceof LivingEntity livingEntity ? livingEntity : null;
            // A zero-size box at the skull grown by 3.75 on every side; its corners lie outside
            // the sphere kept by the distance test.
            AABB blast = new AABB(this.m_20182_(), this.m_20182_()).m_82400_(3.75D);
            // 14.0625 is 3.75 squared, so only targets within the blast sphere are hit
            for (LivingEntity target : server.m_6443_(
                    LivingEntity.class,
                    blast,
                    entity -> owner != null
                            && TaintedRuntime.canAffect(owner, entity)
                            && entity.m_20238_(this.m_20182_()) <= 14.0625D)) {
                TaintedRuntime.damageFromEffect(target, damage, this, owner);
            }

            server.m_8767_((SimpleParticleType) WitherStormModParticleTypes.COMMAND_BLOCK.get(), this.m_20185_(), this.m_20186_(), this.m_20189_(), 64, 1.6D, 1.6D, 1.6D, 0.18D);
            server.m_8767_(ParticleTypes.f_123812_, this.m_20185_(), this.m_20186_(), this.m_20189_(), 1, 0.0D, 0.0D, 0.0D, 0.0D);
            server.m_8767_(ParticleTypes.f_123744_, this.m_20185_(), this.m_20186_(), this.m_20189_(), 52, 1.75D, 1.25D, 1.75D, 0.12D);
            spreadFire(server, BlockPos.m_274446_(this.m_20182_()));

            // Pitch varies from 0.8 up to just under 0.98, since the random float lies in [0, 1).
            server.m_5594_(null, this.m_20183_(), (SoundEvent) WitherStormModSoundEvents.FLAMING_SKULL_IMPACT.get(), SoundSource.PLAYERS, 2.8F, 0.8F + this.f_19796_.m_188501_() * 0.18F);
        }

        this.m_146870_();
    }

    private void spreadFire(ServerLevel server, BlockPos center) {
        // Failed tries are not repeated, so at most 28 fire blocks are set, and usually fewer.
        for (int attempt = 0; attempt < 28; attempt++) {
            int x = this.f_19796_.m_188503_(7) - 3;
            int z = this.f_19796_.m_188503_(7) - 3;
            // Offsets run from -3 to 3 and only those within a rough disk are kept: (3,1) gives 10
            // and stays, while (3,2) gives 13 and is skipped.
            if (x * x + z * z > 10) {
                continue;
            }

            BlockPos.MutableBlockPos pos = center.m_7918_(x, this.f_19796_.m_188503_(3) - 1, z).m_122032_();
            // The start is one block below to one above the centre, and the position climbs at
            // most four blocks looking for air.
            for (int step = 0; step < 4 && !server.m_8055_(pos).m_60795_(); step++) {
                pos.m_122184_(0, 1, 0);
            }

            // Fire goes only into air that sits on a block whose top face is sturdy.
            if (!server.m_8055_(pos).m_60795_()
                    || !server.m_8055_(pos.m_7495_()).m_60783_(server, pos.m_7495_(), Direction.UP)) {
                continue;
            }

            server.m_7731_(pos, BaseFireBlock.m_49245_(server, pos), 11);
        }
    }

    @Override
    protected void explodeAndDiscard() {
        if (!this.m_9236_().f_46443_) {
            this.m_146870_();
        }
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128350_(DAMAGE, this.getPersistentData().m_128457_(DAMAGE));
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        this.getPersistentData().m_128350_(DAMAGE, tag.m_128457_(DAMAGE));
    }
}
