/*
 * Grows scarlet trees. Each tree has a trunk that wanders up to two blocks sideways, root spurs at
 * its base, three to five rising branches, a leaf blob at the trunk top and at each branch end,
 * and a wide flattened crown above. The feature entry point refuses origins near the board, while
 * ScarletDecoration calls placeTreeInChunk so that writes stay inside the chunk being decorated.
 * Every block write passes through a position predicate, and the tree's whole shape follows from
 * the random's state on entry.
 */
package com.example.chaotic_world_content.darkworld.world;

import com.example.chaotic_world_content.darkworld.DarkWorldRegistry;
import com.mojang.serialization.Codec;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LeavesBlock;
import net.minecraft.world.level.block.RotatedPillarBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;

public class ScarletTreeFeature extends Feature<NoneFeatureConfiguration> {
    /**
     * 244 squared is 59,536. Because the test is inclusive, an origin at (244, 0) is still
     * rejected.
     */
    private static final int BOARD_CLEAR_RADIUS = 244;

    public ScarletTreeFeature(Codec<NoneFeatureConfiguration> codec) {
        super(codec);
    }

    @Override
    public boolean m_142674_(FeaturePlaceContext<NoneFeatureConfiguration> context) {
        WorldGenLevel level = context.m_159774_();
        BlockPos origin = context.m_159777_();
        if ((long) origin.m_123341_() * origin.m_123341_() + (long) origin.m_123343_() * origin.m_123343_() <= BOARD_CLEAR_RADIUS * BOARD_CLEAR_RADIUS) {
            return false;
        }
        return placeTree(level, origin, context.m_225041_());
    }

    public static boolean placeTree(WorldGenLevel level, BlockPos trunkBase, RandomSource random) {
        // The predicate always accepts, so no position is filtered out.
        return placeTree(level, trunkBase, random, pos -> true);
    }

    public static boolean placeTreeInChunk(WorldGenLevel level, BlockPos trunkBase, RandomSource random, ChunkPos chunkPos) {
        // Chunk coordinates come from an arithmetic shift, which floors negatives (x = -1 maps to
        // chunk -1). Branch and leaf cells outside the chunk are simply skipped, cutting the tree
        // off at the border.
        return placeTree(
                level,
                trunkBase,
                random,
                pos -> chunkPos.f_45578_ == pos.m_123341_() >> 4 && chunkPos.f_45579_ == pos.m_123343_() >> 4
        );
    }

    private static boolean placeTree(WorldGenLevel level, BlockPos trunkBase, RandomSource random, Predicate<BlockPos> bounds) {
        // Dark grass must lie directly under the trunk base; otherwise nothing is written and
        // false is returned.
        if (!level.m_8055_(trunkBase.m_7495_()).m_60713_(DarkWorldRegistry.DARK_GRASS_BLOCK.get())) return false;

        int trunkHeight = 7 + random.m_188503_(4);
        // Rejects trees whose top plus four blocks of crown would reach m_151558_(). For example,
        // base 70 with trunk height 10 needs a limit above 84.
        if (trunkBase.m_123342_() + trunkHeight + 4 >= level.m_151558_()) return false;

        BlockState log = DarkWorldRegistry.SCARLET_LOG.get().m_49966_();
        // Leaves are placed with the boolean property LeavesBlock.f_54419_ set true.
        BlockState leaves = DarkWorldRegistry.SCARLET_LEAVES.get().m_49966_().m_61124_(LeavesBlock.f_54419_, true);
        List<BlockPos> crownCenters = new ArrayList<>();
        BlockPos.MutableBlockPos cursor = trunkBase.m_122032_();
        int xOffset = 0;
        int zOffset = 0;

        placeRoots(level, trunkBase, DarkWorldRegistry.SCARLET_WOOD.get().m_49966_(), random, bounds);

        for (int y = 0; y < trunkHeight; y++) {
            // At y 4, 6 and 8 the trunk shifts one block along x or z (a 7-high trunk shifts only
            // at 4 and 6). With at most three shifts, the ±2 clamp binds only when all three go
            // the same way on one axis.
            if (y > 2 && y % 2 == 0) {
                if (random.m_188499_()) {
                    xOffset += random.m_188499_() ? 1 : -1;
                } else {
                    zOffset += random.m_188499_() ? 1 : -1;
                }
                xOffset = Math.max(-2, Math.min(2, xOffset));
                zOffset = Math.max(-2, Math.min(2, zOffset));
            }

            cursor.m_122178_(trunkBase.m_123341_() + xOffset, trunkBase.m_123342_() + y, trunkBase.m_123343_() + zOffset);
            setIfReplaceable(level, cursor, log, bounds);
        }

        // This is the top trunk log at its drifted x and z; the first canopy centre sits one block
        // above it.
        BlockPos mainCrown = trunkBase.m_7918_(xOffset, trunkHeight - 1, zOffset);
        crownCenters.add(mainCrown.m_7494_());

        int branchCount = 3 + random.m_188503_(3);
        for (int i = 0; i < branchCount; i++) {
            Direction direction = Direction.Plane.HORIZONTAL.m_235690_(random);
            int length = 2 + random.m_188503_(3);
            // Each branch starts at the trunk top or one block below it.
            BlockPos branchStart = mainCrown.m_6625_(random.m_188503_(2));
            BlockPos branchEnd = branchStart;

            for (int step = 1; step <= length; step++) {
                // Each step moves one block further out and rises one block in the second half of
                // the branch. Length 4 gives heights 0,0,1,1; length 3 gives 0,1,1. Each log's
                // axis follows the branch direction.
                branchEnd = branchStart.m_5484_(direction, step).m_6630_(step > length / 2 ? 1 : 0);
                BlockState branchLog = log.m_61124_(RotatedPillarBlock.f_55923_, direction.m_122434_());
                setIfReplaceable(level, branchEnd, branchLog, bounds);
            }
            // Only the final branch cell becomes a canopy centre.
            crownCenters.add(branchEnd);
        }

        for (BlockPos center : crownCenters) {
            placeCanopy(level, center, leaves, random, bounds);
        }
        // The wide crown is centred two blocks above the trunk top. It overlaps the top canopy,
        // which spans from the trunk top to three blocks above it.
        placeWideCrown(level, mainCrown.m_6630_(2), leaves, random, bounds);

        // Returns true once the checks pass, however many writes the bounds and occupied cells
        // allowed.
        return true;
    }

    private static void placeRoots(WorldGenLevel level, BlockPos base, BlockState woodLog, RandomSource random, Predicate<BlockPos> bounds) {
        for (Direction direction : Direction.Plane.HORIZONTAL) {
            // Each of the four horizontal directions gets a root 1 to 3 blocks long. Only the last
            // block may drop one level, and the coin for that drop is drawn only at that block.
            int length = 1 + random.m_188503_(3);
            BlockState state = woodLog.m_61124_(RotatedPillarBlock.f_55923_, direction.m_122434_());
            for (int i = 1; i <= length; i++) {
                BlockPos pos = base.m_5484_(direction, i).m_6625_(i == length && random.m_188499_() ? 1 : 0);
                // Roots replace only air or dark grass and use flag 2, whereas setIfReplaceable
                // uses flag 3.
                if (bounds.test(pos) && (level.m_8055_(pos).m_60795_() || level.m_8055_(pos).m_60713_(DarkWorldRegistry.DARK_GRASS_BLOCK.get()))) {
                    level.m_7731_(pos, state, 2);
                }
            }
        }
    }

    private static void placeCanopy(WorldGenLevel level, BlockPos center, BlockState leaves, RandomSource random, Predicate<BlockPos> bounds) {
        for (int dy = -1; dy <= 2; dy++) {
            int radius = dy == 2 ? 2 : 3;
            for (int dx = -radius; dx <= radius; dx++) {
                for (int dz = -radius; dz <= radius; dz++) {
                    // Vertical offsets count 1.8 times, which flattens the blob. At dy 0, offset
                    // (3,1) gives 10 ≤ 10.5 and is kept; at dy -1 the same offset gives 11.8 and
                    // is dropped.
                    double distance = dx * dx + dz * dz + dy * dy * 1.8D;
                    // About 12 percent of cells inside the shape are left empty. The float is
                    // drawn only for cells that pass the distance test.
                    if (distance <= radius * radius + 1.5D && random.m_188501_() > 0.12F) {
                        setIfReplaceable(level, center.m_7918_(dx, dy, dz), leaves, bounds);
                    }
                }
            }
        }
    }

    private static void placeWideCrown(WorldGenLevel level, BlockPos center, BlockState leaves, RandomSource random, Predicate<BlockPos> bounds) {
        for (int dy = -2; dy <= 2; dy++) {
            int radius = switch (dy) {
                case -2, 2 -> 3;
                case -1, 1 -> 5;
                default -> 6;
            };
            for (int dx = -radius; dx <= radius; dx++) {
                for (int dz = -radius; dz <= radius; dz++) {
                    // The ellipse's z semi-axis is one shorter than its x semi-axis. At radius 6,
                    // (6,0) and (0,5) both score 1.0 and are kept, while (0,6) scores 1.44 and is
                    // dropped; the 1.15 limit admits a few more edge cells, and 8 percent are then
                    // left empty.
                    double ellipse = (double) (dx * dx) / (radius * radius)
                            + (double) (dz * dz) / Math.max(1, (radius - 1) * (radius - 1));
                    if (ellipse <= 1.15D && random.m_188501_() > 0.08F) {
                        setIfReplaceable(level, center.m_7918_(dx, dy, dz), leaves, bounds);
                    }
                }
            }
        }
    }

    private static void setIfReplaceable(WorldGenLevel level, BlockPos pos, BlockState state, Predicate<BlockPos> bounds) {
        if (!bounds.test(pos)) return;

        BlockState current = level.m_8055_(pos);
        // Accepted cells are air, blocks reporting m_247087_(), Blocks.f_49990_, any
        // ScarletTerrain.isTerrain block, and existing scarlet leaves. This lets overlapping leaf
        // blobs merge and lets logs or leaves replace ground blocks such as dark grass.
        if (current.m_60795_() || current.m_247087_() || current.m_60713_(Blocks.f_49990_)
                || ScarletTerrain.isTerrain(current) || current.m_60713_(DarkWorldRegistry.SCARLET_LEAVES.get())) {
            level.m_7731_(pos, state, 3);
        }
    }
}
