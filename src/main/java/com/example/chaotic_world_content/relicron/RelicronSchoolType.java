/*
 * A magic school type whose constructor passes every argument to SchoolType unchanged. Its display
 * name is rebuilt on each call, with a colour that moves between two shades of cyan as the system
 * clock advances, so the fixed coloured name given at construction is not what this method
 * returns.
 */
package com.example.chaotic_world_content.relicron;

import io.redspace.ironsspellbooks.api.spells.SchoolType;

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

public final class RelicronSchoolType extends SchoolType {
    public RelicronSchoolType(ResourceLocation id, TagKey<Item> focus, Component displayName, Supplier<Attribute> power, Supplier<Attribute> resistance, Supplier<SoundEvent> sound, ResourceKey<DamageType> damageType) {
        super(id, focus, displayName, power, resistance, sound, damageType);
    }

    // School name pulses between two colours over time.
    @Override
    public Component getDisplayName() {
        // Shifting sine from -1..1 to 0..1 gives the blend factor. One full cycle takes 2π × 260 ≈
        // 1634 ms.
        double wave = (Math.sin(System.currentTimeMillis() / 260.0) + 1.0) * 0.5;
        int dark = 0x16C9D4;
        int light = 0xA9FAFF;
        // Each channel is a linear blend from dark to light. Red is 0x16 = 22 at wave 0 and 0xA9 =
        // 169 at wave 1; at wave 0.5 it is 22 + 147 × 0.5 = 95.5, which the int cast truncates to
        // 95.
        int red = (int) (((dark >> 16) & 0xFF) + (((light >> 16) & 0xFF) - ((dark >> 16) & 0xFF)) * wave);
        int green = (int) (((dark >> 8) & 0xFF) + (((light >> 8) & 0xFF) - ((dark >> 8) & 0xFF)) * wave);
        int blue = (int) ((dark & 0xFF) + ((light & 0xFF) - (dark & 0xFF)) * wave);
        // The three channels are packed back into a single 0xRRGGBB value for the text colour.
        return Component.m_237115_("school.chaotic_spells.relicron")
                .m_130948_(Style.f_131099_.m_131148_(TextColor.m_131266_(red << 16 | green << 8 | blue)).m_131136_(true));
    }
}
