/*
 * Plain block whose only addition is one translatable tooltip line.
 */
package com.example.chaotic_world_content.darkworld.block;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * Decorative block that adds a dark grey tooltip line.
 */
public final class DarkerBlock extends Block {
    public DarkerBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public void m_5871_(ItemStack stack, @Nullable BlockGetter level, List<Component> tooltip, TooltipFlag flag) {
        // The parent's m_5871_ is not called, so no lines it might add appear.
        tooltip.add(Component.m_237115_("tooltip.chaotic_spells.darker_block")
                .m_130940_(ChatFormatting.DARK_GRAY));
    }
}
