package com.example.chaotic_world_content.darkworld.world;

import com.example.chaotic_world_content.darkworld.DarkWorldRegistry;
import com.mojang.serialization.Codec;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;

/**
 * Biome feature form of the grass pass in ScarletDecoration: tall purple grass on dark grass over
 * the chunk of the origin, about 72% of columns, never on the board or in the chalky cliffs.
 */
public class ScarletVegetationFeature extends Feature<NoneFeatureConfiguration> {
    private static final float COLUMN_CHANCE = 0.72F;

    public ScarletVegetationFeature(Codec<NoneFeatureConfiguration> codec) {
        super(codec);
    }

    @Override
    public boolean m_142674_(FeaturePlaceContext<NoneFeatureConfiguration> context) {
        WorldGenLevel level = context.m_159774_();
        BlockPos origin = context.m_159777_();
        RandomSource random = context.m_225041_();
        // Columns stay inside the origin's chunk.
        int minX = origin.m_123341_() & ~15;
        int minZ = origin.m_123343_() & ~15;
        BlockState grass = DarkWorldRegistry.TALL_PURPLE_GRASS.get().m_49966_();
        boolean placed = false;

        for (int localX = 0; localX < 16; localX++) {
            for (int localZ = 0; localZ < 16; localZ++) {
                if (random.m_188501_() > COLUMN_CHANCE) continue;

                int x = minX + localX;
                int z = minZ + localZ;
                if (ScarletTerrain.isInsideBoard(x, z) || ChalkyCliffsTerrain.isBiome(x, z)) continue;

                BlockPos grassPos = new BlockPos(x, ScarletTerrain.heightAt(level.m_7328_(), x, z) + 1, z);
                // Same rule as ScarletDecoration: only into air directly above dark grass.
                if (level.m_8055_(grassPos).m_60795_()
                        && level.m_8055_(grassPos.m_7495_()).m_60713_(DarkWorldRegistry.DARK_GRASS_BLOCK.get())) {
                    level.m_7731_(grassPos, grass, 2);
                    placed = true;
                }
            }
        }
        return placed;
    }
}
