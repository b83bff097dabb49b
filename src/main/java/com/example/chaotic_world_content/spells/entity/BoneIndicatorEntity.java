/*
 * A ground marker whose only state is a synced duration. On the server, tick removes the entity
 * once its age reaches that duration, which is 20 ticks unless setDuration changes it. Clients
 * read duration() to show the countdown. The duration is saved under "Duration" and read back from
 * there.
 */
package com.example.chaotic_world_content.spells.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraftforge.network.NetworkHooks;

/**
 * Flat warning plate on the ground where a bone column is about to rise. Its duration is synced so
 * clients can show the countdown; the server discards it once the duration has passed.
 */
public class BoneIndicatorEntity extends Entity {
    private static final EntityDataAccessor<Integer> DURATION =
            SynchedEntityData.m_135353_(BoneIndicatorEntity.class, EntityDataSerializers.f_135028_);

    public BoneIndicatorEntity(EntityType<? extends BoneIndicatorEntity> type, Level level) {
        super(type, level);
        // Ignores block collision in the same way the bones do.
        this.f_19794_ = true;
    }

    public void setDuration(int duration) {
        this.f_19804_.m_135381_(DURATION, duration);
    }

    public int duration() {
        return this.f_19804_.m_135370_(DURATION);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // Only the server removes the plate, so client copies last until the server's removal
        // reaches them. A duration of 0 or less removes it on its first server tick.
        if (!this.m_9236_().f_46443_ && this.f_19797_ >= duration()) {
            this.m_146870_();
        }
    }

    @Override
    protected void m_8097_() {
        this.f_19804_.m_135372_(DURATION, 20);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        // A tag without "Duration" reads as 0, so such a plate is removed on its first server
        // tick.
        this.f_19804_.m_135381_(DURATION, tag.m_128451_("Duration"));
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        tag.m_128405_("Duration", duration());
    }

    @Override
    public boolean m_6087_() {
        // Returning false keeps the plate from being picked, so it does not catch the crosshair or
        // clicks.
        return false;
    }

    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        // Uses Forge's spawn packet so the entity is created on clients.
        return NetworkHooks.getEntitySpawningPacket(this);
    }
}
