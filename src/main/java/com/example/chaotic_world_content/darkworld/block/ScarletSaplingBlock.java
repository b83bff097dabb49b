/*
 * Sapling that also accepts DARK_GRASS_BLOCK as ground, in addition to the parent's rule. Both
 * growth paths shown, the random tick and m_214148_, call ScarletTreeFeature.placeTree directly
 * with the same level, position and random source.
 */
package com.example.chaotic_world_content.darkworld.block;

import com.example.chaotic_world_content.darkworld.DarkWorldRegistry;
import com.example.chaotic_world_content.darkworld.world.ScarletTreeFeature;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SaplingBlock;
import net.minecraft.world.level.block.grower.AbstractTreeGrower;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Sapling that can also be placed on dark grass and grows into a Scarlet tree.
 */
public final class ScarletSaplingBlock extends SaplingBlock {
    public ScarletSaplingBlock(AbstractTreeGrower treeGrower, BlockBehaviour.Properties properties) {
        super(treeGrower, properties);
    }

    @Override
    protected boolean m_6266_(BlockState state, BlockGetter level, BlockPos pos) {
        // Dark grass short-circuits to true; any other ground falls back to the parent's check.
        return state.m_60713_(DarkWorldRegistry.DARK_GRASS_BLOCK.get()) || super.m_6266_(state, level, pos);
    }

    @Override
    public void m_213898_(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        // The parent's m_213898_ is not called, so only this roll, where m_188503_(7) gives 0,
        // decides when a random tick places a tree.
        if (random.m_188503_(7) == 0) {
            ScarletTreeFeature.placeTree(level, pos, random);
        }
    }

    @Override
    public void m_214148_(ServerLevel level, RandomSource random, BlockPos pos, BlockState state) {
        // Places a tree every time it is called, with no roll of its own.
        ScarletTreeFeature.placeTree(level, pos, random);
    }
}
