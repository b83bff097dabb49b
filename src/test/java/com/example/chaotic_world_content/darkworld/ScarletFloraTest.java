package com.example.chaotic_world_content.darkworld;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.chaotic_world_content.TestHost;
import com.example.chaotic_world_content.darkworld.world.ScarletTerrain;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.RotatedPillarBlock;
import net.minecraft.world.level.block.SaplingBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import org.junit.jupiter.api.Test;
import standin.Host;

/** Scarlet trees and vegetation: sapling growth, the tree and vegetation features, leaf decay, log stripping. */
class ScarletFloraTest {
    private final Host host = TestHost.server();

    @Test
    void bonemealGrowsScarletTreeOnlyOnDarkGrass() {
        ServerLevel level = host.level;
        BlockPos sapling = new BlockPos(500, 70, 500);
        level.m_7731_(sapling.m_7495_(), DarkWorldRegistry.DARK_GRASS_BLOCK.get().m_49966_(), 3);
        BlockState state = DarkWorldRegistry.SCARLET_SAPLING.get().m_49966_();
        level.m_7731_(sapling, state, 3);
        ((SaplingBlock) state.m_60734_()).m_214148_(level, RandomSource.m_216335_(1L), sapling, state);
        assertTrue(level.m_8055_(sapling).m_60713_(DarkWorldRegistry.SCARLET_LOG.get()));
        assertTrue(level.m_8055_(sapling.m_6630_(1)).m_60713_(DarkWorldRegistry.SCARLET_LOG.get()));

        BlockPos onStone = new BlockPos(520, 70, 500);
        level.m_7731_(onStone.m_7495_(), Blocks.f_50069_.m_49966_(), 3);
        level.m_7731_(onStone, state, 3);
        ((SaplingBlock) state.m_60734_()).m_214148_(level, RandomSource.m_216335_(1L), onStone, state);
        assertTrue(level.m_8055_(onStone).m_60713_(DarkWorldRegistry.SCARLET_SAPLING.get()));
    }

    @Test
    void treeFeatureKeepsClearOfTheBoard() {
        ServerLevel level = host.level;
        BlockPos near = new BlockPos(200, 70, 100);
        level.m_7731_(near.m_7495_(), DarkWorldRegistry.DARK_GRASS_BLOCK.get().m_49966_(), 3);
        var feature = DarkWorldRegistry.SCARLET_TREE_FEATURE.get();
        assertFalse(feature.m_142674_(new FeaturePlaceContext<>(level, near, RandomSource.m_216335_(2L))));
        assertTrue(level.m_8055_(near).m_60795_());
        BlockPos far = new BlockPos(300, 70, 100);
        level.m_7731_(far.m_7495_(), DarkWorldRegistry.DARK_GRASS_BLOCK.get().m_49966_(), 3);
        assertTrue(feature.m_142674_(new FeaturePlaceContext<>(level, far, RandomSource.m_216335_(2L))));
        assertTrue(level.m_8055_(far).m_60713_(DarkWorldRegistry.SCARLET_LOG.get()));
    }

    @Test
    void vegetationFeaturePlantsTallGrassOnDarkGrassOffTheBoard() {
        ServerLevel level = host.level;
        int minX = 2000;
        int minZ = 0;
        for (int dx = 0; dx < 16; dx++) {
            for (int dz = 0; dz < 16; dz++) {
                int y = ScarletTerrain.heightAt(level.m_7328_(), minX + dx, minZ + dz);
                level.m_7731_(new BlockPos(minX + dx, y, minZ + dz), DarkWorldRegistry.DARK_GRASS_BLOCK.get().m_49966_(), 3);
            }
        }
        var feature = DarkWorldRegistry.SCARLET_VEGETATION_FEATURE.get();
        assertTrue(feature.m_142674_(new FeaturePlaceContext<>(level, new BlockPos(minX + 5, 70, minZ + 5), RandomSource.m_216335_(3L))));
        int planted = 0;
        for (int dx = 0; dx < 16; dx++) {
            for (int dz = 0; dz < 16; dz++) {
                int y = ScarletTerrain.heightAt(level.m_7328_(), minX + dx, minZ + dz);
                if (level.m_8055_(new BlockPos(minX + dx, y + 1, minZ + dz)).m_60713_(DarkWorldRegistry.TALL_PURPLE_GRASS.get())) {
                    planted++;
                }
            }
        }
        assertTrue(planted > 150 && planted < 230, "planted " + planted);
        assertFalse(feature.m_142674_(new FeaturePlaceContext<>(level, new BlockPos(5, 70, 5), RandomSource.m_216335_(3L))));
    }

    @Test
    void leavesDecayAwayFromScarletLogsAndLogsStripKeepingAxis() {
        ServerLevel level = host.level;
        BlockPos log = new BlockPos(-600, 80, 0);
        level.m_7731_(log, DarkWorldRegistry.SCARLET_LOG.get().m_49966_(), 3);
        BlockPos kept = log.m_7918_(0, 12, 0);
        BlockPos lone = log.m_7918_(0, 13, 0);
        BlockState leaves = DarkWorldRegistry.SCARLET_LEAVES.get().m_49966_();
        level.m_7731_(kept, leaves, 3);
        level.m_7731_(lone, leaves, 3);
        leaves.m_60734_().m_213898_(leaves, level, kept, level.f_46441_);
        leaves.m_60734_().m_213898_(leaves, level, lone, level.f_46441_);
        assertTrue(level.m_8055_(kept).m_60713_(DarkWorldRegistry.SCARLET_LEAVES.get()));
        assertTrue(level.m_8055_(lone).m_60795_());

        host.command("/setblock -602 80 0 chaotic_spells:scarlet_log[axis=x]");
        host.command("/give chaotic_spells:lacquer_axe");
        host.command("/useon -602 80 0");
        BlockState stripped = level.m_8055_(new BlockPos(-602, 80, 0));
        assertTrue(stripped.m_60713_(DarkWorldRegistry.STRIPPED_SCARLET_LOG.get()));
        assertEquals(Direction.Axis.X, stripped.m_61143_(RotatedPillarBlock.f_55923_));
    }
}
