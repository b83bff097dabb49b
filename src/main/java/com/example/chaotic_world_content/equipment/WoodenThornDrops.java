package com.example.chaotic_world_content.equipment;

import com.example.chaotic_world_content.roaring.ShadowMagicRegistry;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;

/**
 * Chance drop of the wooden thorn where Rude Buster's axe fill breaks an oak leaves block.
 */
public final class WoodenThornDrops {
    private static final float DROP_CHANCE = 0.05F;

    private WoodenThornDrops() {}

    public static void tryDrop(ServerLevel level, BlockPos pos, RandomSource random) {
        if (random.m_188501_() >= DROP_CHANCE) {
            return;
        }
        Block.m_49840_(level, pos, new ItemStack(ShadowMagicRegistry.WOODEN_THORN.get()));
    }
}
