package com.example.chaotic_world_content.entity;

import java.util.UUID;

import net.mcreator.roaring.init.RoaringModParticleTypes;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraftforge.network.NetworkHooks;

/**
 * A whirl of cuts that sticks to its target and slices every living thing around it except the
 * caster. The spell is continuous and places a new vortex on every cast call, so a new vortex
 * replaces the caster's older ones on the same target: one vortex keeps cutting for as long as the
 * cast is held and lingers for a moment after it. NoopRenderer; all visuals are server particles.
 */
public class CuttingVortexEntity extends Entity {
    private static final int LIFETIME = 30;
    /**
     * One cut every 10 ticks, the length of the usual hurt cooldown.
     */
    private static final int CUT_INTERVAL = 10;

    private UUID casterId;
    private UUID targetId;
    private int spellLevel = 1;
    private float damage;

    public CuttingVortexEntity(EntityType<? extends CuttingVortexEntity> type, Level level) {
        super(type, level);
        this.f_19794_ = true;
        this.m_20242_(true);
    }

    public void configure(LivingEntity caster, LivingEntity target, int spellLevel, float spellPower) {
        this.casterId = caster.m_20148_();
        this.targetId = target.m_20148_();
        this.spellLevel = Math.max(1, spellLevel);
        this.damage = spellPower;
        // The newest vortex takes over from the caster's earlier ones on this target.
        for (CuttingVortexEntity older : this.m_9236_().m_6443_(CuttingVortexEntity.class, target.m_20191_().m_82400_(8.0),
                vortex -> vortex != this && this.casterId.equals(vortex.casterId) && this.targetId.equals(vortex.targetId))) {
            older.m_146870_();
        }
    }

    /**
     * 2.5 blocks at level 1, half a block more per level.
     */
    private double radius() {
        return 2.0 + this.spellLevel * 0.5;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (!(this.m_9236_() instanceof ServerLevel level)) return;
        if (this.casterId == null || this.f_19797_ > LIFETIME) {
            this.m_146870_();
            return;
        }
        Entity target = level.m_8791_(this.targetId);
        if (target instanceof LivingEntity living && living.m_6084_()) {
            this.m_6034_(living.m_20185_(), living.m_20186_() + living.m_20206_() * 0.5, living.m_20189_());
        }
        spawnSwirl(level);
        if (this.f_19797_ % CUT_INTERVAL == 1) cut(level);
    }

    private void cut(ServerLevel level) {
        Entity caster = level.m_8791_(this.casterId);
        DamageSource source = new DamageSource(level.m_9598_().m_175515_(Registries.f_268580_)
                .m_246971_(ResourceKey.m_135785_(Registries.f_268580_, new ResourceLocation("roaring", "dark"))),
                this, caster != null ? caster : this);
        double radius = radius();
        boolean hit = false;
        for (LivingEntity victim : level.m_6443_(LivingEntity.class, this.m_20191_().m_82400_(radius),
                living -> living.m_6084_() && !living.m_20148_().equals(this.casterId)
                        && living.m_20238_(this.m_20182_()) <= radius * radius)) {
            if (victim.m_6469_(source, this.damage)) {
                hit = true;
                level.m_8767_(RoaringModParticleTypes.CUT.get(), victim.m_20185_(), victim.m_20186_() + victim.m_20206_() * 0.5, victim.m_20189_(),
                        1, 0.0, 0.0, 0.0, 0.0);
            }
        }
        if (hit) {
            level.m_6263_(null, this.m_20185_(), this.m_20186_(), this.m_20189_(),
                    SoundEvent.m_262824_(new ResourceLocation("roaring", "entity.knight.slash")),
                    SoundSource.PLAYERS, 0.7F, 1.2F + this.f_19796_.m_188501_() * 0.3F);
        }
    }

    private void spawnSwirl(ServerLevel level) {
        double radius = radius();
        for (int i = 0; i < 3; i++) {
            double angle = this.f_19797_ * 0.6 + Math.PI * 2.0 * i / 3.0;
            double x = this.m_20185_() + Math.cos(angle) * radius * 0.8;
            double y = this.m_20186_() + (this.f_19796_.m_188500_() - 0.5) * 1.6;
            double z = this.m_20189_() + Math.sin(angle) * radius * 0.8;
            level.m_8767_(RoaringModParticleTypes.SLASH.get(), x, y, z, 1, 0.0, 0.0, 0.0, 0.0);
            level.m_8767_(RoaringModParticleTypes.DARK_SMOKE.get(), x, y, z, 1, 0.05, 0.05, 0.05, 0.01);
        }
    }

    @Override protected void m_8097_() {}
    @Override protected void m_7378_(CompoundTag tag) {}
    @Override protected void m_7380_(CompoundTag tag) {}
    @Override public Packet<ClientGamePacketListener> m_5654_() { return NetworkHooks.getEntitySpawningPacket(this); }
}
