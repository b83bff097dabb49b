package com.example.chaotic_world_content.darkworld.block;

import com.example.chaotic_world_content.darkworld.DarkWorldRegistry;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

/**
 * The reality altar and the roaring pedestal. The offering, the ritual and the bound boss live in
 * BossPedestalBlockEntity; this block creates it, ticks it on the server, passes right-clicks to it
 * and tells it when the block is removed.
 */
public final class BossPedestalBlock extends Block implements EntityBlock {
    public enum Kind {
        REALITY,
        ROARING
    }

    /**
     * Kept for the registration; the block entity tells the two rituals apart by block identity.
     */
    private final Kind kind;

    public BossPedestalBlock(Kind kind, BlockBehaviour.Properties properties) {
        super(properties);
        this.kind = kind;
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        // The client only swings the hand; the server decides.
        if (level.m_5776_()) {
            return InteractionResult.SUCCESS;
        }
        if (level.m_7702_(pos) instanceof BossPedestalBlockEntity pedestal && pedestal.tryActivate(player, hand)) {
            return InteractionResult.CONSUME;
        }
        return InteractionResult.PASS;
    }

    @Override
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        // Only a real block change counts, not a state change of the same pedestal.
        if (!state.m_60713_(newState.m_60734_()) && level.m_7702_(pos) instanceof BossPedestalBlockEntity pedestal) {
            pedestal.onPedestalRemoved();
        }
        super.m_6810_(state, level, pos, newState, movedByPiston);
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new BossPedestalBlockEntity(pos, state);
    }

    @Nullable
    @Override
    @SuppressWarnings("unchecked")
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
        // No ticker on the client, so the ritual runs server-side only.
        if (level.m_5776_() || type != DarkWorldRegistry.BOSS_PEDESTAL_BLOCK_ENTITY.get()) {
            return null;
        }
        return (BlockEntityTicker<T>) (BlockEntityTicker<BossPedestalBlockEntity>) BossPedestalBlockEntity::serverTick;
    }
}
