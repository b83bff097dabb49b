/*
 * Decorates one chunk of the dark world during generation. A seeded random stream drives three
 * steps in order: an occasional stone pillar standing on the flat board, at most one tree at the
 * chunk centre outside a protected circle, and scattered tall purple grass on dark grass outside
 * the board and the cliff biome. Each placement takes its ground height from
 * ScarletTerrain.heightAt rather than scanning the chunk, so it relies on the terrain having been
 * shaped by that same formula. All three steps draw from one random, so adding or removing a draw
 * early in decorate shifts every later outcome for the chunk.
 */
package com.example.chaotic_world_content.darkworld.world;

import com.example.chaotic_world_content.darkworld.DarkWorldRegistry;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraftforge.registries.ForgeRegistries;

public final class ScarletDecoration {
    private ScarletDecoration() {}

    private static final int TREE_CLEARANCE_FROM_BOARD = 242;

    public static void decorate(WorldGenLevel level, ChunkAccess chunk) {
        ChunkPos pos = chunk.m_7697_();
        // Deterministic per-chunk random derived from the world seed and chunk coordinates
        long chunkSeed = level.m_7328_()
                ^ pos.f_45578_ * 341_873_128_712L
                ^ pos.f_45579_ * 132_897_987_541L
                ^ 0x53_43_41_52_4C_45_54_4CL;
        // The same world seed and chunk always give the same sequence, so regenerating a chunk
        // reproduces its pillar, tree and grass exactly.
        RandomSource random = RandomSource.m_216335_(chunkSeed);

        // The pillar step runs first and always makes at least one draw, even when it places
        // nothing.
        placeBoardPillar(level, chunk, random);

        // A single float draw below 0.72 allows the tree attempt, so about 72 percent of chunks
        // try one.
        if (random.m_188501_() < 0.72F) {
            int chunkCenterX = pos.m_45604_() + 8;
            int chunkCenterZ = pos.m_45605_() + 8;
            // Squared distance is compared in long arithmetic against 242 squared (58,564). For
            // example, centre (248, 8) gives 61,568, so a tree is allowed there; the ring from 224
            // to 242 keeps trunks off the board edge.
            boolean outsideProtectedBoardChunk = (long) chunkCenterX * chunkCenterX
                    + (long) chunkCenterZ * chunkCenterZ > 242L * 242L;

            if (outsideProtectedBoardChunk && !ChalkyCliffsTerrain.isBiome(chunkCenterX, chunkCenterZ)) {
                int treeX = chunkCenterX;
                int treeZ = chunkCenterZ;
                // The trunk starts one block above the computed surface. placeTreeInChunk still
                // gives up unless that surface block is dark grass, and it writes only inside this
                // chunk.
                int groundY = ScarletTerrain.heightAt(level.m_7328_(), treeX, treeZ);
                BlockPos trunkPos = new BlockPos(treeX, groundY + 1, treeZ);
                ScarletTreeFeature.placeTreeInChunk(level, trunkPos, random, pos);
            }
        }

        for (int localX = 0; localX < 16; localX++) {
            for (int localZ = 0; localZ < 16; localZ++) {
                // Each column is kept when its float draw is at most 0.72. The draw happens before
                // the board and cliff checks, so every chunk makes exactly 256 draws here.
                boolean skipColumn = random.m_188501_() > 0.72F;
                if (skipColumn) continue;

                int x = pos.m_45604_() + localX;
                int z = pos.m_45605_() + localZ;
                if (ScarletTerrain.isInsideBoard(x, z) || ChalkyCliffsTerrain.isBiome(x, z)) continue;

                int groundY = ScarletTerrain.heightAt(level.m_7328_(), x, z);
                BlockPos grassPos = new BlockPos(x, groundY + 1, z);
                BlockState support = level.m_8055_(grassPos.m_7495_());
                // Grass goes only into an air cell resting on dark grass, so trunks, roots and the
                // board's checker surface all block it.
                if (level.m_8055_(grassPos).m_60795_() && support.m_60713_(DarkWorldRegistry.DARK_GRASS_BLOCK.get())) {
                    level.m_7731_(grassPos, DarkWorldRegistry.TALL_PURPLE_GRASS.get().m_49966_(), 2);
                }
            }
        }

        // The chunk is flagged with m_8092_(true) even when nothing was placed.
        chunk.m_8092_(true);
    }

    private static void placeBoardPillar(WorldGenLevel level, ChunkAccess chunk, RandomSource random) {
        ChunkPos pos = chunk.m_7697_();
        // Only a zero result from m_188503_(7) continues, so most chunks return here after a
        // single draw.
        if (random.m_188503_(7) != 0) return;

        int x = pos.m_45604_() + 4 + random.m_188503_(8);
        int z = pos.m_45605_() + 4 + random.m_188503_(8);
        long distanceSqr = (long) x * x + (long) z * z;
        // The pillar base must lie between 48 and BOARD_RADIUS - 12 = 212 blocks from the origin
        // (squared, 2,304 and 44,944). With a pillar radius of at most 3, it therefore stays clear
        // of the centre and inside the board edge.
        if (distanceSqr < 48L * 48L || distanceSqr > (long) (ScarletTerrain.BOARD_RADIUS - 12)
                * (ScarletTerrain.BOARD_RADIUS - 12)) {
            return;
        }

        Block darkStone = ForgeRegistries.BLOCKS.getValue(new ResourceLocation("roaring", "dark_stone"));
        // Falls back to Blocks.f_152550_ when the roaring:dark_stone lookup yields null or
        // Blocks.f_50016_, the same rule as ScarletTerrain.roaringDarkStone.
        BlockState pillar = (darkStone == null || darkStone == Blocks.f_50016_ ? Blocks.f_152550_ : darkStone).m_49966_();
        int radius = 2 + random.m_188503_(2);
        // The top is 150 to 191, capped 12 below the level's m_151558_() value.
        int height = Math.min(level.m_151558_() - 12, 150 + random.m_188503_(42));
        for (int dx = -radius; dx <= radius; dx++) {
            for (int dz = -radius; dz <= radius; dz++) {
                // The +1 rounds the disc outward: at radius 2, offset (2,1) gives 5 ≤ 5 and is
                // kept, while (2,2) gives 8 and is dropped.
                if (dx * dx + dz * dz > radius * radius + 1) continue;
                int px = x + dx;
                int pz = z + dz;
                if (!ScarletTerrain.isInsideBoard(px, pz)) continue;
                // Each column starts just above the board surface at BOARD_Y + 1 and overwrites
                // whatever is there, using flag 2.
                for (int y = ScarletTerrain.BOARD_Y + 1; y <= height; y++) {
                    level.m_7731_(new BlockPos(px, y, pz), pillar, 2);
                }
            }
        }
    }
}
