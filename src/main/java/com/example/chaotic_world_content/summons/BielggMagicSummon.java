/*
 * Gives summons a default unsummon that discards the entity, so implementers must extend Entity.
 */
package com.example.chaotic_world_content.summons;

import io.redspace.ironsspellbooks.entity.mobs.MagicSummon;

import net.minecraft.world.entity.Entity;

public interface BielggMagicSummon extends MagicSummon {
    default void onUnSummon() {
        ((Entity) this).m_146870_();
    }
}
