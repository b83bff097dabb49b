/*
 * Door block that skips the normal harvest step when the breaking player is in creative mode, so
 * breaking it then gives no drops; other players go through DoorBlock's usual handling.
 */
package com.example.chaotic_world_content.darkworld.block;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockSetType;

public final class CreativeSafeDoorBlock extends DoorBlock {
    public CreativeSafeDoorBlock(BlockBehaviour.Properties properties, BlockSetType blockSetType) {
        super(properties, blockSetType);
    }

    @Override
    public void m_6240_(Level level, Player player, BlockPos pos, BlockState state,
                        @Nullable BlockEntity blockEntity, ItemStack tool) {
        // Creative players skip the parent call entirely.
        if (!player.m_7500_()) {
            super.m_6240_(level, player, pos, state, blockEntity, tool);
        }
    }
}
