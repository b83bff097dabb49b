/*
 * Button that reacts only to a press made while unpressed on a ServerLevel. It first asks
 * GlaceirDungeonManager.onGonerPressed, and only when that returns false clears forcefield blocks
 * itself. The forcefield positions come from an origin, built from the button position and
 * BUTTON_LOCAL with m_121996_, plus each FORCEFIELD_LOCAL offset. A sound plays only if at least
 * one block was removed.
 */
package com.example.chaotic_world_content.darkworld.block;

import com.example.chaotic_world_content.darkworld.DarkWorldRegistry;
import com.example.chaotic_world_content.darkworld.world.GlaceirDungeonManager;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.ButtonBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockSetType;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.phys.BlockHitResult;

/**
 * Button that reports a new press to the dungeon manager; if the manager does not
 * handle it, the forcefield blocks placed relative to the button are removed.
 */
public final class RootsGonerButtonBlock extends ButtonBlock {
    /**
     * Where the button sits relative to the origin; it must match the placed layout or the wrong
     * positions are cleared.
     */
    private static final BlockPos BUTTON_LOCAL = new BlockPos(18, 5, 171);
    /**
     * Six offsets forming a wall two wide (x 24–25) and three high (y 4–6) at z 80.
     */
    private static final BlockPos[] FORCEFIELD_LOCAL = {
            new BlockPos(24, 4, 80), new BlockPos(25, 4, 80),
            new BlockPos(24, 5, 80), new BlockPos(25, 5, 80),
            new BlockPos(24, 6, 80), new BlockPos(25, 6, 80)
    };

    public RootsGonerButtonBlock(BlockBehaviour.Properties properties) {
        super(properties, BlockSetType.f_271528_, 30, true);
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        // Taken from the state passed in, which is the state before this click, so a click on an
        // already pressed button skips the unlock.
        boolean wasPressed = state.m_61143_(BlockStateProperties.f_61448_);
        InteractionResult result = super.m_6227_(state, level, pos, player, hand, hit);
        // Short-circuit order matters: the manager is consulted only on a server level and a fresh
        // press; a true answer means it handled the press and nothing is cleared here.
        if (!wasPressed && level instanceof ServerLevel serverLevel && !GlaceirDungeonManager.onGonerPressed(serverLevel, pos)) {
            unlockLocalForcefield(serverLevel, pos);
        }
        return result;
    }

    private static void unlockLocalForcefield(ServerLevel level, BlockPos buttonPos) {
        // m_121996_ with BUTTON_LOCAL gives the origin that every FORCEFIELD_LOCAL entry is added
        // to.
        BlockPos origin = buttonPos.m_121996_(BUTTON_LOCAL);
        boolean removed = false;
        // The sound spot is fixed to the first offset even if that particular block was already
        // gone.
        BlockPos soundPos = origin.m_121955_(FORCEFIELD_LOCAL[0]);
        for (BlockPos local : FORCEFIELD_LOCAL) {
            BlockPos position = origin.m_121955_(local);
            // Only ROOTS_FORCEFIELD blocks are replaced; anything else at those spots is left
            // alone, so repeat presses are harmless.
            if (level.m_8055_(position).m_60713_(DarkWorldRegistry.ROOTS_FORCEFIELD.get())) {
                // Replaced with the default state of Blocks.f_50016_ using UPDATE_ALL.
                level.m_7731_(position, Blocks.f_50016_.m_49966_(), Block.UPDATE_ALL);
                removed = true;
            }
        }
        if (removed) {
            // Plays once per unlock rather than once per removed block.
            level.m_5594_(null, soundPos, SoundEvents.f_11738_, SoundSource.BLOCKS, 1.4F, 0.8F);
        }
    }
}
