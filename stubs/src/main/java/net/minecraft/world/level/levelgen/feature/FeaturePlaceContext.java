// Stand-in for Minecraft's FeaturePlaceContext (not the real class): only the members this mod calls.
package net.minecraft.world.level.levelgen.feature;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.levelgen.feature.configurations.FeatureConfiguration;

/**
 * Holds only level, origin and random, whereas Minecraft's context also carries the chunk
 * generator and the feature configuration.
 */
public class FeaturePlaceContext<FC extends FeatureConfiguration> {
    private final WorldGenLevel level;
    private final BlockPos origin;
    private final RandomSource random;

    public FeaturePlaceContext(WorldGenLevel level, BlockPos origin, RandomSource random) {
        this.level = level;
        this.origin = origin;
        this.random = random;
    }

    public WorldGenLevel m_159774_() {
        return level;
    }

    public BlockPos m_159777_() {
        return origin;
    }

    public RandomSource m_225041_() {
        return random;
    }
}
