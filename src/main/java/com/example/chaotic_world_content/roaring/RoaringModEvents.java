/*
 * Registers attribute sets for seven entity types in RoaringEntityRegistry when Forge fires
 * attribute creation. Summoned knights take the roaring mod's knight attributes, and summoned
 * shades and puppet clones both reuse the shade's set. A change to ShadeEntity.createAttributes
 * therefore affects both of those types.
 */
package com.example.chaotic_world_content.roaring;

import com.example.chaotic_world_content.roaring.entity.GloamEntity;
import com.example.chaotic_world_content.roaring.entity.ShadedCreeperEntity;
import com.example.chaotic_world_content.roaring.entity.ShadowedZombieEntity;
import com.example.chaotic_world_content.roaring.kaizo.KaizoKnightEntity;

import net.mcreator.roaring.entity.RoaringKnightEntity;
import net.mcreator.roaring.entity.ShadeEntity;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public final class RoaringModEvents {
    private RoaringModEvents() {
    }

    @SubscribeEvent
    public static void registerEntityAttributes(EntityAttributeCreationEvent event) {
        event.put(RoaringEntityRegistry.SUMMONED_KNIGHT.get(), RoaringKnightEntity.createAttributes().m_22265_());
        event.put(RoaringEntityRegistry.SUMMONED_SHADE.get(), ShadeEntity.createAttributes().m_22265_());
        event.put(RoaringEntityRegistry.PUPPET_CLONE.get(), ShadeEntity.createAttributes().m_22265_());
        event.put(RoaringEntityRegistry.SHADOWED_ZOMBIE.get(), ShadowedZombieEntity.createAttributes().m_22265_());
        // Creeper and gloam build from their own m_32318_ and m_32238_ builders, and
        // KaizoKnightEntity supplies its own createAttributes.
        event.put(RoaringEntityRegistry.SHADED_CREEPER.get(), ShadedCreeperEntity.m_32318_().m_22265_());
        event.put(RoaringEntityRegistry.GLOAM.get(), GloamEntity.m_32238_().m_22265_());
        event.put(RoaringEntityRegistry.KAIZO_KNIGHT.get(), KaizoKnightEntity.createAttributes().m_22265_());
    }
}
