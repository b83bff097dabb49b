/*
 * A decorative bird that slides along its horizontal velocity each tick while bobbing gently up
 * and down. The server removes it after 100 ticks. It has no synced data and no saved state, so a
 * reloaded bird keeps only what the base entity stores.
 */
package com.example.chaotic_world_content.spells.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraftforge.network.NetworkHooks;

public final class PirouetteBirdEntity extends Entity {
    public PirouetteBirdEntity(EntityType<? extends PirouetteBirdEntity> type, Level level) {
        super(type, level);
        this.f_19794_ = true;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // Moves horizontally with its velocity while bobbing up and down
        this.m_6034_(this.m_20185_() + this.m_20184_().f_82479_,
                this.m_20186_() + Math.sin(this.f_19797_ * 0.32D) * 0.018D,
                this.m_20189_() + this.m_20184_().f_82481_);
        // Vertical position is nudged by a sine of the tick count, and the server discards the
        // bird after 100 ticks, which removes it for clients as well.
        if (!this.m_9236_().f_46443_ && this.f_19797_ > 100) this.m_146870_();
    }

    @Override protected void m_8097_() {}
    @Override protected void m_7378_(CompoundTag tag) {}
    @Override protected void m_7380_(CompoundTag tag) {}
    @Override public boolean m_6087_() { return false; }
    @Override public Packet<ClientGamePacketListener> m_5654_() { return NetworkHooks.getEntitySpawningPacket(this); }
}
