/*
 * A short-lived, non-selectable spell visual whose variant, lifetime and optional follow target
 * live in synced entity data, so clients can pick the effect to draw. On the server, configure()
 * fills those values. Each tick, the server moves the entity onto the followed entity and discards
 * it once its tick count reaches the duration; clients receive the position through normal
 * syncing. Variant, duration and follow target are also saved to and restored from NBT.
 */
package com.example.chaotic_world_content.spells.entity;

import java.util.Optional;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraftforge.network.NetworkHooks;

public final class DeltaruneSpellVisualEntity extends Entity {
    /**
     * Variant ids stored in VARIANT and read back by variant() to choose the effect.
     */
    public static final int HEAL_PRAYER = 0;
    public static final int SLEEP_MIST = 1;
    public static final int PIROUETTE = 2;
    public static final int REVIVE_SONG = 3;
    public static final int RED_BUSTER_IMPACT = 4;
    public static final int HERO_SWORD_DEATH = 5;

    private static final EntityDataAccessor<Integer> VARIANT =
            SynchedEntityData.m_135353_(DeltaruneSpellVisualEntity.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Integer> DURATION =
            SynchedEntityData.m_135353_(DeltaruneSpellVisualEntity.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Optional<UUID>> FOLLOW =
            SynchedEntityData.m_135353_(DeltaruneSpellVisualEntity.class, EntityDataSerializers.f_135041_);

    public DeltaruneSpellVisualEntity(EntityType<? extends DeltaruneSpellVisualEntity> type, Level level) {
        super(type, level);
        this.f_19794_ = true;
    }

    /**
     * A null follow clears the target, leaving the visual where it was spawned.
     */
    public void configure(int variant, int duration, Entity follow) {
        this.f_19804_.m_135381_(VARIANT, variant);
        this.f_19804_.m_135381_(DURATION, duration);
        this.f_19804_.m_135381_(FOLLOW, follow == null ? Optional.empty() : Optional.of(follow.m_20148_()));
    }

    public int variant() {
        return this.f_19804_.m_135370_(VARIANT);
    }

    public int duration() {
        return this.f_19804_.m_135370_(DURATION);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        UUID followId = this.f_19804_.m_135370_(FOLLOW).orElse(null);
        // Only the server tracks the followed entity; clients get the position synced
        if (followId != null && this.m_9236_() instanceof ServerLevel level) {
            Entity target = level.m_8791_(followId);
            if (target != null) {
                // Keeps the visual at 55% of the target's height, around its torso.
                this.m_6034_(target.m_20185_(), target.m_20186_() + target.m_20206_() * 0.55D, target.m_20189_());
            }
        }
        // Removal happens only on the server, and clients drop the entity when the server does.
        // With the default duration of 30, it lasts 30 ticks.
        if (!this.m_9236_().f_46443_ && this.f_19797_ >= this.duration()) {
            this.m_146870_();
        }
    }

    @Override protected void m_8097_() {
        this.f_19804_.m_135372_(VARIANT, HEAL_PRAYER);
        this.f_19804_.m_135372_(DURATION, 30);
        this.f_19804_.m_135372_(FOLLOW, Optional.empty());
    }

    @Override protected void m_7378_(CompoundTag tag) {
        this.f_19804_.m_135381_(VARIANT, tag.m_128451_("Variant"));
        this.f_19804_.m_135381_(DURATION, tag.m_128451_("Duration"));
        // With no Follow key, the follow target keeps its default of empty.
        if (tag.m_128403_("Follow")) this.f_19804_.m_135381_(FOLLOW, Optional.of(tag.m_128342_("Follow")));
    }

    @Override protected void m_7380_(CompoundTag tag) {
        tag.m_128405_("Variant", variant());
        tag.m_128405_("Duration", duration());
        this.f_19804_.m_135370_(FOLLOW).ifPresent(id -> tag.m_128362_("Follow", id));
    }

    @Override public boolean m_6087_() { return false; }
    @Override public Packet<ClientGamePacketListener> m_5654_() { return NetworkHooks.getEntitySpawningPacket(this); }
}
