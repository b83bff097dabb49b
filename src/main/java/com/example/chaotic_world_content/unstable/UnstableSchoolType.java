/*
 * Defines a final SchoolType subclass for the unstable school that adds no behavior, handing its
 * id, item tag, display name, attribute suppliers, sound and damage type straight to SchoolType.
 */
package com.example.chaotic_world_content.unstable;

import io.redspace.ironsspellbooks.api.spells.SchoolType;

import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.tags.TagKey;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.item.Item;

public final class UnstableSchoolType extends SchoolType {
    public UnstableSchoolType(ResourceLocation id, TagKey<Item> focus, Component component,
            Supplier<Attribute> power, Supplier<Attribute> resistance,
            Supplier<SoundEvent> sound, ResourceKey<DamageType> damageType) {
        // The suppliers are passed on without being called, so SchoolType decides when they are
        // read.
        super(id, focus, component, power, resistance, sound, damageType);
    }
}
