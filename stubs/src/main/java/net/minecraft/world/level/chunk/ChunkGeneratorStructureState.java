// Stand-in for Minecraft's ChunkGeneratorStructureState (not the real class): only the members this mod calls.
package net.minecraft.world.level.chunk;

import java.util.stream.Stream;
import net.minecraft.core.Holder;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.structure.StructureSet;

public class ChunkGeneratorStructureState {
    private final long levelSeed;

    public ChunkGeneratorStructureState(long levelSeed) {
        this.levelSeed = levelSeed;
    }

    /**
     * Keeps only the seed, whereas Minecraft builds placement state from the given structure sets.
     */
    public static ChunkGeneratorStructureState m_255343_(RandomState random, long seed, BiomeSource biomeSource,
            Stream<Holder<StructureSet>> structureSets) {
        return new ChunkGeneratorStructureState(seed);
    }
}
