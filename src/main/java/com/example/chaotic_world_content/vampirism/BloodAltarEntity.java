/*
 * Implements a stationary blood altar entity whose owner UUID, spell level and lifetime sit in
 * persistent data set by initialize. Each tick keeps only vertical motion. On the server it
 * removes itself once its tick count reaches the stored lifetime or when no owner is recorded, and
 * every third tick it emits flying blood particles. The persistent data is saved and loaded as one
 * "BloodAltar" compound.
 */
package com.example.chaotic_world_content.vampirism;

import de.teamlapen.vampirism.core.ModParticles;
import de.teamlapen.vampirism.particle.FlyingBloodParticleOptions;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraftforge.network.NetworkHooks;

public final class BloodAltarEntity extends Entity {
    private static final String OWNER = "ExampleBloodOwner";
    private static final String LEVEL = "ExampleBloodLevel";
    private static final String LIFE = "ExampleBloodLife";

    public BloodAltarEntity(EntityType<? extends BloodAltarEntity> type, Level level) {
        super(type, level);
        this.f_19794_ = false;
    }

    /**
     * Must be called after spawning. An altar that is never initialized has lifetime 0 and no
     * owner, so its first server tick removes it.
     */
    public void initialize(LivingEntity owner, int spellLevel, int life) {
        this.getPersistentData().m_128362_(OWNER, owner.m_20148_());
        this.getPersistentData().m_128405_(LEVEL, spellLevel);
        this.getPersistentData().m_128405_(LIFE, life);
    }

    public UUID ownerId() {
        // Returns null when no owner was stored, which the tick treats as a reason to remove the
        // altar.
        return this.getPersistentData().m_128403_(OWNER) ? this.getPersistentData().m_128342_(OWNER) : null;
    }

    public int spellLevel() {
        return this.getPersistentData().m_128451_(LEVEL);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // Zeroes horizontal velocity but keeps the vertical part, so the altar can fall but not
        // drift.
        this.m_20334_(0.0D, this.m_20184_().f_82480_, 0.0D);
        if (!this.m_9236_().f_46443_ && (this.f_19797_ >= this.getPersistentData().m_128451_(LIFE) || ownerId() == null)) {
            this.m_146870_();
            return;
        }
        // Ticks 0, 3, 6 and so on each spawn a batch of three blood particles around the altar.
        if (!this.m_9236_().f_46443_ && this.f_19797_ % 3 == 0) {
            ModParticles.spawnParticlesServer(this.m_9236_(),
                    new FlyingBloodParticleOptions(24, false, this.m_20185_(), this.m_20186_() + 1.1D,
                            this.m_20189_(), 0.75F),
                    this.m_20185_(), this.m_20186_() + 0.2D, this.m_20189_(), 3, 0.55D, 0.15D, 0.55D, 0.02D);
        }
    }

    @Override
    protected void m_8097_() {
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        // Merges the compound written by the save method below back into persistent data.
        this.getPersistentData().m_128391_(tag.m_128469_("BloodAltar"));
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        tag.m_128365_("BloodAltar", this.getPersistentData().m_6426_());
    }

    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        return NetworkHooks.getEntitySpawningPacket(this);
    }
}
