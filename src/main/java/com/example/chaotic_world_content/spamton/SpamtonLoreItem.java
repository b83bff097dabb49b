/*
 * Item whose tooltip gets one gray line built from the key handed to the constructor. The key is
 * stored once and then read each time the tooltip hook below runs.
 */
package com.example.chaotic_world_content.spamton;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

/** A plain item that shows one lore line, e.g. the empty and loaded discs. */
public final class SpamtonLoreItem extends Item {
    private final String tooltipKey;

    public SpamtonLoreItem(Item.Properties properties, String tooltipKey) {
        super(properties);
        this.tooltipKey = tooltipKey;
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        // Appends to the end of the list, so lines already in the tooltip are kept.
        tooltip.add(Component.m_237115_(this.tooltipKey).m_130940_(ChatFormatting.GRAY));
    }
}
