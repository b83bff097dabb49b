/*
 * Defines the infinity school's type, handing the id, focus tag, attribute, sound and damage data
 * straight to the SchoolType constructor and overriding only the display name, which is rebuilt on
 * each call with a colour taken from the system clock.
 */
package com.example.chaotic_world_content.infinity;

import io.redspace.ironsspellbooks.api.spells.SchoolType;

import java.awt.Color;
import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.network.chat.TextColor;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.tags.TagKey;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.item.Item;

public final class InfinitySchoolType extends SchoolType {
    /**
     * The attribute and sound suppliers are stored unresolved, so RegistryObjects can be passed
     * before their registries have fired.
     */
    public InfinitySchoolType(ResourceLocation id, TagKey<Item> focus, Component displayName, Supplier<Attribute> power, Supplier<Attribute> resistance, Supplier<SoundEvent> sound, ResourceKey<DamageType> damageType) {
        super(id, focus, displayName, power, resistance, sound, damageType);
    }

    @Override
    public Component getDisplayName() {
        // Hue cycles over 4.8 seconds for a rainbow-coloured school name
        float hue = (System.currentTimeMillis() % 4800L) / 4800.0F;
        // The mask drops the alpha byte HSBtoRGB sets, leaving 24-bit RGB; for example, 1200 ms
        // into the cycle gives hue 1200 / 4800 = 0.25, a yellow-green.
        int color = Color.HSBtoRGB(hue, 0.72F, 1.0F) & 0xFFFFFF;
        // The translation key is written out here rather than taken from the constructor's
        // displayName, and a new component is built on every call.
        return Component.m_237115_("school.chaotic_spells.infinity").m_130948_(Style.f_131099_.m_131148_(TextColor.m_131266_(color)).m_131136_(true));
    }
}
