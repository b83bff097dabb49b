/*
 * Entity with a synced age counter that drives a size curve and, on each tick where f_46443_ is
 * false, hands itself to InfinityRuntime.tickControlledVoid. The age is saved to and loaded from
 * NBT under "Age", and the spawn packet comes from NetworkHooks.
 */
package com.example.chaotic_world_content.infinity;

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

public final class InfinitySpellVoid extends Entity {
    private static final EntityDataAccessor<Integer> AGE = SynchedEntityData.m_135353_(InfinitySpellVoid.class, EntityDataSerializers.f_135028_);

    public InfinitySpellVoid(EntityType<?> type, Level level) {
        super(type, level);
        this.f_19811_ = true;
        this.f_19794_ = true;
    }

    public int getAge() { return this.f_19804_.m_135370_(AGE); }
    public void setAge(int age) { this.f_19804_.m_135381_(AGE, age); }

    // Grows in, holds, then collapses over a 160-tick life
    public double getScale(float partialTick) {
        // Age is capped at 1, so past 160 ticks the scale stays at 0.35; at 16 ticks growth
        // reaches 1 for the full 6.85, and at 152 ticks collapse is 0.5, giving 3.6.
        double age = Math.min(1.0, (this.getAge() + partialTick) / 160.0);
        double growth = Math.min(1.0, age * 10.0);
        double collapse = Math.min(1.0, (1.0 - age) * 10.0);
        return 0.35 + 6.5 * (growth * collapse);
    }

    protected void m_8097_() { this.f_19804_.m_135372_(AGE, 0); }
    protected void m_7378_(CompoundTag tag) { this.setAge(tag.m_128451_("Age")); }
    protected void m_7380_(CompoundTag tag) { tag.m_128405_("Age", this.getAge()); }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // Age is advanced before the side check, so it also counts up on the side where the
        // runtime hook is skipped.
        this.setAge(this.getAge() + 1);
        if (!this.m_9236_().f_46443_) InfinityRuntime.tickControlledVoid(this);
    }

    public Packet<ClientGamePacketListener> m_5654_() { return NetworkHooks.getEntitySpawningPacket(this); }
}
