// Stand-in for Minecraft's ChunkGenerator (not the real class): only the members this mod calls.
package net.minecraft.world.level.chunk;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.Codec;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;
import java.util.function.Function;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.HolderSet;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.WorldGenRegion;
import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.NoiseColumn;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.BiomeGenerationSettings;
import net.minecraft.world.level.biome.BiomeManager;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.GenerationStep;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.blending.Blender;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureSet;

public class ChunkGenerator {
    protected final BiomeSource f_62137_;

    /**
     * The generation-settings function is dropped here, whereas Minecraft's generator keeps it for
     * biome decoration.
     */
    public ChunkGenerator(BiomeSource biomeSource, Function<Holder<Biome>, BiomeGenerationSettings> generationSettings) {
        this.f_62137_ = biomeSource;
    }

    protected Codec<? extends ChunkGenerator> m_6909_() {
        return null;
    }

    public ChunkGeneratorStructureState m_255169_(HolderLookup<StructureSet> structureSets, RandomState random, long seed) {
        return new ChunkGeneratorStructureState(seed);
    }

    /**
     * Hands the chunk back untouched, where Minecraft's generators fill it with terrain first.
     */
    public CompletableFuture<ChunkAccess> m_213974_(Executor executor, Blender blender, RandomState random,
            StructureManager structureManager, ChunkAccess chunk) {
        return CompletableFuture.completedFuture(chunk);
    }

    public void m_213609_(WorldGenLevel level, ChunkAccess chunk, StructureManager structureManager) {
    }

    public void m_214194_(WorldGenRegion level, StructureManager structures, RandomState random, ChunkAccess chunk) {
    }

    public void m_213679_(WorldGenRegion level, long seed, RandomState random, BiomeManager biomes,
            StructureManager structures, ChunkAccess chunk, GenerationStep.Carving step) {
    }

    public void m_6929_(WorldGenRegion level) {
    }

    /**
     * Fixed at 63 for every generator, whereas each of Minecraft's generators supplies its own.
     */
    public int m_142051_(LevelHeightAccessor level) {
        return 63;
    }

    public int m_214096_(int x, int z, Heightmap.Types type, LevelHeightAccessor level, RandomState random) {
        return level.m_141937_();
    }

    public NoiseColumn m_214184_(int x, int z, LevelHeightAccessor level, RandomState random) {
        return new NoiseColumn(level.m_141937_(), new BlockState[0]);
    }

    public void m_213600_(List<String> info, RandomState random, BlockPos pos) {
    }

    public int m_142062_() {
        return 0;
    }

    public int m_6331_() {
        return 384;
    }

    public int m_6337_() {
        return -64;
    }

    /**
     * Always null here, which Minecraft returns only when no structure is found.
     */
    public Pair<BlockPos, Holder<Structure>> m_223037_(ServerLevel level, HolderSet<Structure> structures, BlockPos pos,
            int searchRadius, boolean skipKnownStructures) {
        return null;
    }
}
