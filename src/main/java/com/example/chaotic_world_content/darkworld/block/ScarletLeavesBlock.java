/*
 * Leaves block that appends three tooltip lines with literal fallbacks and now and then spawns a
 * custom leaf particle. On its random tick it removes itself unless a scarlet log, wood, stripped
 * log or stripped wood lies within 12 blocks on every axis. The scan in hasNearbyLog covers up to
 * 25×25×25 = 15,625 positions and stops at the first match.
 */
package com.example.chaotic_world_content.darkworld.block;

import com.example.chaotic_world_content.darkworld.DarkWorldRegistry;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.LeavesBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public final class ScarletLeavesBlock extends LeavesBlock {
    /**
     * Applied per axis, giving 25 positions along each side of the searched cube.
     */
    private static final int LOG_DETECTION_RANGE = 12;

    public ScarletLeavesBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public void m_5871_(ItemStack stack, @Nullable BlockGetter level, List<Component> tooltip, TooltipFlag flag) {
        // The parent's lines come first, and the three lines below follow them.
        super.m_5871_(stack, level, tooltip, flag);
        // Each line has a translation key and a fallback string. The 3% and 5% figures are text
        // only; nothing in this class rolls them.
        tooltip.add(Component.m_264568_(
                "tooltip.chaotic_spells.scarlet_leaves.source",
                "Obtained by breaking Scarlet Leaves.").m_130940_(ChatFormatting.GRAY));
        tooltip.add(Component.m_264568_(
                "tooltip.chaotic_spells.scarlet_leaves.chance",
                "Dark Candy drop chance: 3% per leaf.").m_130940_(ChatFormatting.GRAY));
        tooltip.add(Component.m_264568_(
                "tooltip.chaotic_spells.scarlet_leaves.sapling_chance",
                "Scarlet Sapling drop chance: 5% per leaf.").m_130940_(ChatFormatting.GRAY));
    }

    @Override
    public void m_214162_(BlockState state, Level level, BlockPos pos, RandomSource random) {
        super.m_214162_(state, level, pos, random);
        // Returns early unless m_188503_(12) gives 0, so the parent's work always runs but a
        // particle only follows on that roll.
        if (random.m_188503_(12) != 0) return;
        // Spawn offsets are a base plus a scaled m_188500_(): with 0.5, x and z land at 0.5 and y
        // at 0.275. The y velocity is -0.018 minus a further share, e.g. -0.027 with 0.5.
        level.m_7106_(DarkWorldRegistry.SCARLET_LEAF_PARTICLE.get(),
                pos.m_123341_() + 0.15D + random.m_188500_() * 0.70D,
                pos.m_123342_() + 0.05D + random.m_188500_() * 0.45D,
                pos.m_123343_() + 0.15D + random.m_188500_() * 0.70D,
                0.016D + random.m_188500_() * 0.016D,
                -0.018D - random.m_188500_() * 0.018D,
                0.006D + random.m_188500_() * 0.012D);
    }

    @Override
    public void m_213898_(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        // Leaves decay only when no scarlet log or wood is within range.
        if (hasNearbyLog(level, pos)) {
            return;
        }
        // m_49950_ runs with the current state before m_7471_ removes the block, so it still sees
        // the leaves at pos.
        m_49950_(state, level, pos);
        level.m_7471_(pos, false);
    }

    /**
     * Iterates x, then y, then z, from -12 to 12, returning on the first scarlet log or wood
     * found.
     */
    private static boolean hasNearbyLog(ServerLevel level, BlockPos origin) {
        for (int x = -LOG_DETECTION_RANGE; x <= LOG_DETECTION_RANGE; x++) {
            for (int y = -LOG_DETECTION_RANGE; y <= LOG_DETECTION_RANGE; y++) {
                for (int z = -LOG_DETECTION_RANGE; z <= LOG_DETECTION_RANGE; z++) {
                    if (Math.max(Math.max(Math.abs(x), Math.abs(y)), Math.abs(z)) > LOG_DETECTION_RANGE) continue;
                    // m_7918_ offsets the origin by the current x, y and z.
                    BlockState state = level.m_8055_(origin.m_7918_(x, y, z));
                    if (state.m_60713_(DarkWorldRegistry.SCARLET_LOG.get())
                            || state.m_60713_(DarkWorldRegistry.SCARLET_WOOD.get())
                            || state.m_60713_(DarkWorldRegistry.STRIPPED_SCARLET_LOG.get())
                            || state.m_60713_(DarkWorldRegistry.STRIPPED_SCARLET_WOOD.get())) {
                        return true;
                    }
                }
            }
        }
        // Reached only after every position was checked without a match.
        return false;
    }
}
