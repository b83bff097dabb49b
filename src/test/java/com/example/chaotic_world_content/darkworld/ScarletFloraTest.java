/*
 * Tests scarlet flora through player commands and direct feature calls on the TestHost level. It
 * covers planting and bone meal on dark grass versus plain ground, the tree feature refusing a
 * spot near the board, and the vegetation feature's grass density on a hand-built dark grass
 * patch. It also covers leaf decay by distance from a log over many ticks, and stripping a log
 * with the lacquer axe. ScarletTerrain.heightAt gives the surface heights the vegetation checks
 * expect.
 */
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
import net.minecraft.world.level.block.RotatedPillarBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import org.junit.jupiter.api.Test;
import standin.Host;

/** Scarlet trees and vegetation: where a sapling stands, sapling growth, the tree and vegetation features, leaf decay, log stripping. */
class ScarletFloraTest {
    private final Host host = TestHost.server();

    /** Bone meal from the player's hand on the sapling, at most that many times, until it grows. */
    private void bonemeal(BlockPos sapling, int uses) {
        // Stops as soon as the sapling block is replaced, so bone meal stops being used once the
        // tree grows. The uses argument caps the attempts.
        for (int i = 0; i < uses && host.level.m_8055_(sapling).m_60713_(DarkWorldRegistry.SCARLET_SAPLING.get()); i++) {
            host.command("/useon " + sapling.m_123341_() + " " + sapling.m_123342_() + " " + sapling.m_123343_());
        }
    }

    @Test
    void saplingStandsOnlyOnDarkGrassBreaksWithItAndBonemealGrowsItsTree() {
        // Refused on the plain stone ground (the stack stays), planted on dark grass set into it; one breaks with its grass.
        host.command("/setblock 40 63 0 chaotic_spells:dark_grass_block");
        host.command("/setblock 50 63 0 chaotic_spells:dark_grass_block");
        host.command("/give chaotic_spells:scarlet_sapling 3");
        // Of the three saplings given, the use at x 60 is refused and two are planted, which
        // leaves one in the hand.
        host.command("/useon 60 63 0");
        host.command("/useon 40 63 0");
        host.command("/useon 50 63 0");
        assertTrue(host.level.m_8055_(new BlockPos(60, 64, 0)).m_60795_());
        assertEquals(1, host.player.m_21205_().m_41613_());
        // Breaking the grass under the sapling at x 50 must also remove that sapling.
        host.command("/break 50 63 0");
        assertTrue(host.level.m_8055_(new BlockPos(50, 64, 0)).m_60795_());

        // Bone meal grows the tree on dark grass, not from a sapling set onto the stone.
        host.command("/setblock 60 64 0 chaotic_spells:scarlet_sapling");
        host.command("/give minecraft:bone_meal 64");
        BlockPos sapling = new BlockPos(40, 64, 0);
        // Allows up to 40 uses. Growth is confirmed by scarlet logs at the sapling's spot and one
        // block above it.
        bonemeal(sapling, 40);
        assertTrue(host.level.m_8055_(sapling).m_60713_(DarkWorldRegistry.SCARLET_LOG.get()));
        assertTrue(host.level.m_8055_(sapling.m_6630_(1)).m_60713_(DarkWorldRegistry.SCARLET_LOG.get()));

        BlockPos onStone = new BlockPos(60, 64, 0);
        // Ten uses on the sapling over plain ground must leave it a sapling.
        bonemeal(onStone, 10);
        assertTrue(host.level.m_8055_(onStone).m_60713_(DarkWorldRegistry.SCARLET_SAPLING.get()));
        // Each use takes one, whether it grows the sapling or not.
        assertTrue(host.player.m_21205_().m_41613_() < 54);
    }

    @Test
    void treeFeatureKeepsClearOfTheBoard() {
        ServerLevel level = host.level;
        // Both spots use seed 2. At x 200 the feature must return false and leave the spot empty;
        // at x 300 it must return true and place a log at the base.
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
                // Puts dark grass at each column's heightAt surface across x 2000-2015, z 0-15.
                int y = ScarletTerrain.heightAt(level.m_7328_(), minX + dx, minZ + dz);
                level.m_7731_(new BlockPos(minX + dx, y, minZ + dz), DarkWorldRegistry.DARK_GRASS_BLOCK.get().m_49966_(), 3);
            }
        }
        var feature = DarkWorldRegistry.SCARLET_VEGETATION_FEATURE.get();
        // Between 151 and 229 of the 256 columns must then hold tall purple grass, about 59 to 89
        // percent.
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
        // At (5, 70, 5), on the board, the feature must return false.
        assertFalse(feature.m_142674_(new FeaturePlaceContext<>(level, new BlockPos(5, 70, 5), RandomSource.m_216335_(3L))));
    }

    @Test
    void leavesDecayAwayFromScarletLogsAndLogsStripKeepingAxis() {
        // Within the player's reach of random ticks: a log, leaves 12 above it and leaves 13 above.
        host.command("/setblock -40 80 0 chaotic_spells:scarlet_log");
        host.command("/setblock -40 92 0 chaotic_spells:scarlet_leaves");
        host.command("/setblock -40 93 0 chaotic_spells:scarlet_leaves");
        // After 20000 ticks, the leaves 12 above the log must remain and the leaves 13 above must
        // be gone.
        host.command("/tick 20000");
        assertTrue(host.level.m_8055_(new BlockPos(-40, 92, 0)).m_60713_(DarkWorldRegistry.SCARLET_LEAVES.get()));
        assertTrue(host.level.m_8055_(new BlockPos(-40, 93, 0)).m_60795_());

        // The log is placed with axis x, and after stripping its axis property must still be X.
        host.command("/setblock -602 80 0 chaotic_spells:scarlet_log[axis=x]");
        host.command("/give chaotic_spells:lacquer_axe");
        host.command("/useon -602 80 0");
        BlockState stripped = host.level.m_8055_(new BlockPos(-602, 80, 0));
        assertTrue(stripped.m_60713_(DarkWorldRegistry.STRIPPED_SCARLET_LOG.get()));
        assertEquals(Direction.Axis.X, stripped.m_61143_(RotatedPillarBlock.f_55923_));
    }
}
