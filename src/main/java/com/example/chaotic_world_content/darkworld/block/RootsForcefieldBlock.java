/*
 * Barrier block rendered as a model that hides faces it shares with neighbours of the same block.
 * At every position, m_7749_ returns 1.0 and m_7420_ returns true.
 */
package com.example.chaotic_world_content.darkworld.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Forcefield barrier that the Roots button can clear.
 */
public final class RootsForcefieldBlock extends Block {
    public RootsForcefieldBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public RenderShape m_7514_(BlockState state) {
        return RenderShape.MODEL;
    }

    @Override
    public boolean m_6104_(BlockState state, BlockState adjacentState, Direction side) {
        // A matching neighbour short-circuits to true; for any other neighbour, such as stone, the
        // parent's rule decides.
        return adjacentState.m_60713_(this) || super.m_6104_(state, adjacentState, side);
    }

    @Override
    public float m_7749_(BlockState state, BlockGetter level, BlockPos pos) {
        return 1.0F;
    }

    @Override
    public boolean m_7420_(BlockState state, BlockGetter level, BlockPos pos) {
        return true;
    }
}
