/*
 * An eye projectile that counts its own age on the server and removes itself after 80 ticks with a
 * sound and a level event; until then it flies as the parent type does. The age is written to and
 * read back from saved data, so a reloaded eye keeps its countdown.
 */
package com.example.chaotic_world_content.darkworld.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.projectile.EyeOfEnder;
import net.minecraft.world.level.Level;

public final class PenumbraEyeEntity extends EyeOfEnder {
    private int penumbraAge;

    public PenumbraEyeEntity(EntityType<? extends EyeOfEnder> type, Level level) {
        super(type, level);
    }

    @Override
    public void m_8119_() {
        // Only the server counts. On tick 80 the eye is discarded and the parent tick is skipped,
        // so it does not move on its final tick.
        if (!m_9236_().f_46443_ && ++penumbraAge >= 80) {
            m_5496_(SoundEvents.f_11897_, 1.0F, 0.72F);
            m_9236_().m_46796_(2003, m_20183_(), 0);
            m_146870_();
            return;
        }
        super.m_8119_();
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128405_("PenumbraAge", penumbraAge);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        penumbraAge = tag.m_128451_("PenumbraAge");
    }
}
