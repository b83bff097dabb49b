package com.example.chaotic_world_content.darkworld.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;

/**
 * Unbreakable full block, the twin of IndestructibleStairBlock: only creative players can remove
 * it; entities and explosions leave it intact.
 */
public final class IndestructibleBlock extends Block {
    public IndestructibleBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public boolean canEntityDestroy(BlockState state, BlockGetter level, BlockPos pos, Entity entity) {
        return false;
    }

    @Override
    public float m_5880_(BlockState state, Player player, BlockGetter level, BlockPos pos) {
        return 0.0F;
    }

    @Override
    public boolean onDestroyedByPlayer(BlockState state, Level level, BlockPos pos, Player player,
                                       boolean willHarvest, FluidState fluid) {
        // Only a creative player gets past this check to super, which removes the block.
        return player != null && player.m_7500_() && super.onDestroyedByPlayer(state, level, pos, player, willHarvest, fluid);
    }

    /**
     * Explosions remove nothing: super is never called.
     */
    @Override
    public void onBlockExploded(BlockState state, Level level, BlockPos pos, Explosion explosion) {
    }
}
