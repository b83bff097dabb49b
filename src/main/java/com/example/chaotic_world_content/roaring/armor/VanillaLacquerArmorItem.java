/*
 * Adds shadow spell power and shadow resist to Lacquer leggings and boots. These two bonuses are
 * layered on the ArmorItem attribute map, and the tooltip lines are added after the parent's
 * lines. The UUIDs and resist values are read from LacquerArmorItem's static helpers, so both
 * classes share one source for each slot's figures.
 */
package com.example.chaotic_world_content.roaring.armor;

import com.example.chaotic_world_content.roaring.ShadowMagicRegistry;
import com.google.common.collect.ImmutableMultimap;
import com.google.common.collect.Multimap;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterial;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

/**
 * Lacquer leggings and boots. Same shadow bonuses and tooltip as LacquerArmorItem, drawn with the
 * vanilla armor layers of the "chaotic_spells:lacquer" material instead of a GeckoLib model.
 */
public class VanillaLacquerArmorItem extends ArmorItem {

    public VanillaLacquerArmorItem(ArmorMaterial material, ArmorItem.Type type, Item.Properties properties) {
        super(material, type, properties);
    }

    @Override
    public Multimap<Attribute, AttributeModifier> m_7167_(EquipmentSlot slot) {
        Multimap<Attribute, AttributeModifier> modifiers = super.m_7167_(slot);
        // Bonuses apply only when the piece is in its own armor slot; a piece held in a hand or
        // any other slot returns the parent map unchanged.
        if (slot != this.m_266204_().m_266308_()) {
            return modifiers;
        }

        // The UUIDs are LacquerArmorItem's per-slot ones, so a mixed set still stacks to +20%.
        var builder = ImmutableMultimap.<Attribute, AttributeModifier>builder();
        builder.putAll(modifiers);
        ArmorItem.Type type = this.m_266204_();
        // MULTIPLY_BASE adds 0.05 times the attribute's base value, so a base of 1.0 gains 0.05
        // from this piece.
        builder.put(ShadowMagicRegistry.SHADOW_SPELL_POWER.get(), new AttributeModifier(
                LacquerArmorItem.shadowPowerUuid(type), "Lacquer Shadow Spell Power", 0.05,
                AttributeModifier.Operation.MULTIPLY_BASE));
        // Uses the same MULTIPLY_BASE rule, with the per-slot amount from
        // LacquerArmorItem.shadowResist.
        builder.put(ShadowMagicRegistry.SHADOW_MAGIC_RESIST.get(), new AttributeModifier(
                LacquerArmorItem.shadowResistUuid(type), "Lacquer Shadow Spell Resist", LacquerArmorItem.shadowResist(type),
                AttributeModifier.Operation.MULTIPLY_BASE));
        return builder.build();
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        super.m_7373_(stack, level, tooltip, flag);
        // The literal 5 matches the 0.05 power modifier above; if that amount changes, this number
        // must change with it.
        tooltip.add(Component.m_237110_("tooltip.chaotic_spells.lacquer.shadow_power", 5)
                .m_130940_(ChatFormatting.WHITE));
        tooltip.add(Component.m_237110_("tooltip.chaotic_spells.lacquer.shadow_resist",
                LacquerArmorItem.shadowResistPercent(this.m_266204_())).m_130940_(ChatFormatting.WHITE));
    }
}
