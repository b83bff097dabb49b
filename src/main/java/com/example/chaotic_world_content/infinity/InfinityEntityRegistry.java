/*
 * Registers two entity types, a spell arrow and a spell void, on the shared
 * ExampleMod.ENTITY_TYPES deferred register, both in MobCategory.MISC and built from constructor
 * references; each handle resolves only after that register has run its registry event.
 */
package com.example.chaotic_world_content.infinity;

import com.example.chaotic_world_content.ExampleMod;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraftforge.registries.RegistryObject;

public final class InfinityEntityRegistry {
    /**
     * Registered as "infinity_spell_arrow" in the ENTITY_TYPES register, while the builder gets
     * the string id "chaotic_spells:infinity_spell_arrow".
     */
    public static final RegistryObject<EntityType<InfinitySpellArrow>> SPELL_ARROW = ExampleMod.ENTITY_TYPES.register("infinity_spell_arrow", () -> EntityType.Builder.<InfinitySpellArrow>m_20704_(InfinitySpellArrow::new, MobCategory.MISC).m_20699_(0.5F, 0.5F).m_20702_(12).m_20717_(1).m_20712_(new ResourceLocation("chaotic_spells", "infinity_spell_arrow").toString()));
    /**
     * Same pattern as the arrow, with the id "chaotic_spells:infinity_spell_void".
     */
    public static final RegistryObject<EntityType<InfinitySpellVoid>> SPELL_VOID = ExampleMod.ENTITY_TYPES.register("infinity_spell_void", () -> EntityType.Builder.<InfinitySpellVoid>m_20704_(InfinitySpellVoid::new, MobCategory.MISC).m_20699_(1.0F, 1.0F).m_20702_(16).m_20717_(1).m_20712_(new ResourceLocation("chaotic_spells", "infinity_spell_void").toString()));

    /**
     * Blocks outside instantiation; the class exists only to hold the two static registry handles.
     */
    private InfinityEntityRegistry() {
    }
}
