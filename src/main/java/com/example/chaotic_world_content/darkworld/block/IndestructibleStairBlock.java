/*
 * Stair block that resists removal on every path shown. Entities are refused, m_5880_ is fixed at
 * 0, and onBlockExploded does nothing. onDestroyedByPlayer only hands off to the parent when the
 * player is non-null and m_7500_() returns true.
 */
package com.example.chaotic_world_content.darkworld.block;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.StairBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;

/**
 * Unbreakable stair: only creative players can remove it; entities and explosions leave it intact.
 */
public final class IndestructibleStairBlock extends StairBlock {
    public IndestructibleStairBlock(Supplier<BlockState> baseState, BlockBehaviour.Properties properties) {
        super(baseState, properties);
    }

    @Override
    public boolean canEntityDestroy(BlockState state, BlockGetter level, BlockPos pos, Entity entity) {
        // False for every entity and state, with no exceptions by type.
        return false;
    }

    @Override
    public float m_5880_(BlockState state, Player player, BlockGetter level, BlockPos pos) {
        // Fixed at zero for every player and tool.
        return 0.0F;
    }

    @Override
    public boolean onDestroyedByPlayer(BlockState state, Level level, BlockPos pos, Player player,
                                       boolean willHarvest, FluidState fluid) {
        // A null player fails the first check before m_7500_ is reached; a false result means the
        // parent never runs, so the block stays in place.
        return player != null && player.m_7500_() && super.onDestroyedByPlayer(state, level, pos, player, willHarvest, fluid);
    }

    /**
     * The empty body skips the parent's handling, so an explosion leaves the block and its state
     * as they were.
     */
    @Override
    public void onBlockExploded(BlockState state, Level level, BlockPos pos, Explosion explosion) {
    }
}
