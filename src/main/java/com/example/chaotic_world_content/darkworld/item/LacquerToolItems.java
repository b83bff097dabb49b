/*
 * Five tool classes share one add-on: each passes its attribute map through withShadowPower and
 * appends the same tooltip line after its parent's. withShadowPower returns other slots unchanged.
 * For the main hand it returns a new immutable map holding every parent modifier plus one
 * MULTIPLY_BASE modifier of 0.075 on SHADOW_SPELL_POWER. All five share SHADOW_POWER_UUID and only
 * the main hand is affected, so at most one such modifier applies at a time.
 */
package com.example.chaotic_world_content.darkworld.item;

import com.example.chaotic_world_content.roaring.ShadowMagicRegistry;
import com.google.common.collect.ImmutableMultimap;
import com.google.common.collect.Multimap;

import java.util.List;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.item.AxeItem;
import net.minecraft.world.item.HoeItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.PickaxeItem;
import net.minecraft.world.item.ShovelItem;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.Tier;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

public final class LacquerToolItems {
    /**
     * Shared by every tool class, so the modifier has the same identity whichever tool is held.
     */
    private static final UUID SHADOW_POWER_UUID = UUID.fromString("f3e439fe-5dc2-4e3c-9190-263838297a23");
    /**
     * Applied with MULTIPLY_BASE, so it adds 7.5% of the attribute's base; for example, a base of
     * 1.0 gains 0.075.
     */
    private static final double SHADOW_POWER = 0.075D;

    private LacquerToolItems() {
    }

    private static Multimap<Attribute, AttributeModifier> withShadowPower(
        Multimap<Attribute, AttributeModifier> parent, EquipmentSlot slot
    ) {
        if (slot != EquipmentSlot.MAINHAND) {
            return parent;
        }
        // Copying into a new builder leaves the parent's map unchanged; a new map is built on
        // every main-hand call.
        ImmutableMultimap.Builder<Attribute, AttributeModifier> builder = ImmutableMultimap.builder();
        builder.putAll(parent);
        builder.put(
            ShadowMagicRegistry.SHADOW_SPELL_POWER.get(),
            new AttributeModifier(
                SHADOW_POWER_UUID,
                "Lacquer tool Shadow Spell Power",
                SHADOW_POWER,
                AttributeModifier.Operation.MULTIPLY_BASE
            )
        );
        return builder.build();
    }

    private static void addTooltip(List<Component> tooltip) {
        // Passes SHADOW_POWER * 100, which is 7.5, as the argument to the translation key.
        tooltip.add(Component.m_237110_(
            "tooltip.chaotic_spells.lacquer.shadow_power", SHADOW_POWER * 100.0D
        ).m_130940_(ChatFormatting.DARK_PURPLE));
    }

    /**
     * Sword, Pickaxe and Hoe take an int damage while Axe and Shovel take a float, matching each
     * parent constructor.
     */
    public static final class Sword extends SwordItem {
        public Sword(Tier tier, int damage, float speed, Item.Properties properties) {
            super(tier, damage, speed, properties);
        }

        @Override
        public Multimap<Attribute, AttributeModifier> m_7167_(EquipmentSlot slot) {
            return withShadowPower(super.m_7167_(slot), slot);
        }

        @Override
        public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
            super.m_7373_(stack, level, tooltip, flag);
            addTooltip(tooltip);
        }
    }

    public static final class Pickaxe extends PickaxeItem {
        public Pickaxe(Tier tier, int damage, float speed, Item.Properties properties) {
            super(tier, damage, speed, properties);
        }

        @Override
        public Multimap<Attribute, AttributeModifier> m_7167_(EquipmentSlot slot) {
            return withShadowPower(super.m_7167_(slot), slot);
        }

        @Override
        public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
            super.m_7373_(stack, level, tooltip, flag);
            addTooltip(tooltip);
        }
    }

    public static final class Axe extends AxeItem {
        public Axe(Tier tier, float damage, float speed, Item.Properties properties) {
            super(tier, damage, speed, properties);
        }

        @Override
        public Multimap<Attribute, AttributeModifier> m_7167_(EquipmentSlot slot) {
            return withShadowPower(super.m_7167_(slot), slot);
        }

        @Override
        public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
            super.m_7373_(stack, level, tooltip, flag);
            addTooltip(tooltip);
        }
    }

    public static final class Shovel extends ShovelItem {
        public Shovel(Tier tier, float damage, float speed, Item.Properties properties) {
            super(tier, damage, speed, properties);
        }

        @Override
        public Multimap<Attribute, AttributeModifier> m_7167_(EquipmentSlot slot) {
            return withShadowPower(super.m_7167_(slot), slot);
        }

        @Override
        public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
            super.m_7373_(stack, level, tooltip, flag);
            addTooltip(tooltip);
        }
    }

    public static final class Hoe extends HoeItem {
        public Hoe(Tier tier, int damage, float speed, Item.Properties properties) {
            super(tier, damage, speed, properties);
        }

        @Override
        public Multimap<Attribute, AttributeModifier> m_7167_(EquipmentSlot slot) {
            return withShadowPower(super.m_7167_(slot), slot);
        }

        @Override
        public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
            super.m_7373_(stack, level, tooltip, flag);
            addTooltip(tooltip);
        }
    }
}
