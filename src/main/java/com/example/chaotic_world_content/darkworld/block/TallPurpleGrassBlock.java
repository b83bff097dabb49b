/*
 * A tall grass plant that may also stand on the dark grass block from DarkWorldRegistry, in
 * addition to any ground its parent type already accepts.
 */
package com.example.chaotic_world_content.darkworld.block;

import com.example.chaotic_world_content.darkworld.DarkWorldRegistry;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.TallGrassBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public final class TallPurpleGrassBlock extends TallGrassBlock {
    public TallPurpleGrassBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected boolean m_6266_(BlockState state, BlockGetter level, BlockPos position) {
        // The dark grass check runs first and short-circuits, so any soil the parent allows still
        // passes.
        return state.m_60713_(DarkWorldRegistry.DARK_GRASS_BLOCK.get()) || super.m_6266_(state, level, position);
    }
}
