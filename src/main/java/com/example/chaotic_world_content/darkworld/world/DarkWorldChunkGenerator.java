/*
 * Builds a fixed, noise-free terrain in which each column is either a cliff column taken from
 * ChalkyCliffsTerrain or a layered column whose height comes from ScarletTerrain, with a board
 * area topped by checker blocks. The structure-state override stores the level seed in a volatile
 * field that every terrain, height and column method reads. Anything sampled before that call uses
 * seed 0. Chunks are filled in one pass that also feeds two heightmaps, decorated by
 * ScarletDecoration after the inherited step, and carved by a lazily built noise generator. The
 * cliff and board columns are then rewritten over the carved result. The height and column queries
 * recompute the same layering from coordinates alone, without reading any chunk.
 */
package com.example.chaotic_world_content.darkworld.world;

import com.example.chaotic_world_content.darkworld.DarkWorldRegistry;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;
import java.util.Optional;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;
import java.util.stream.Stream;

import net.minecraft.Util;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.HolderSet;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.WorldGenRegion;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.NoiseColumn;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.BiomeManager;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.chunk.ChunkGeneratorStructureState;
import net.minecraft.world.level.levelgen.GenerationStep;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.NoiseBasedChunkGenerator;
import net.minecraft.world.level.levelgen.NoiseGeneratorSettings;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.blending.Blender;
import net.minecraft.world.level.levelgen.flat.FlatLevelGeneratorSettings;
import net.minecraft.world.level.levelgen.structure.StructureSet;
import net.minecraftforge.registries.ForgeRegistries;

public final class DarkWorldChunkGenerator extends ChunkGenerator {
	/**
	 * The cliffs biome is optional when decoding and falls back to the field biome. The getter
	 * always wraps it in Optional.of, so encoding always writes the field.
	 */
	public static final Codec<DarkWorldChunkGenerator> CODEC = RecordCodecBuilder.create(instance -> instance.group(
			FlatLevelGeneratorSettings.f_70347_.fieldOf("settings").forGetter(generator -> generator.settings),
			Biome.f_47431_.fieldOf("board_biome").forGetter(generator -> generator.boardBiome),
			Biome.f_47431_.fieldOf("field_biome").forGetter(generator -> generator.fieldBiome),
			Biome.f_47431_.optionalFieldOf("cliffs_biome").forGetter(generator -> Optional.of(generator.cliffsBiome)))
			.apply(instance, instance.stable((settings, board, field, cliffs) -> new DarkWorldChunkGenerator(settings, board, field, cliffs.orElse(field)))));

	private final FlatLevelGeneratorSettings settings;
	private final Holder<Biome> boardBiome;
	private final Holder<Biome> fieldBiome;
	private final Holder<Biome> cliffsBiome;
	/**
	 * Volatile because it is written in the structure-state override and read later by the
	 * generation methods.
	 */
	private volatile long levelSeed;
	/**
	 * Filled once by vanillaCarver() under double-checked locking. Volatile, so a thread that sees
	 * the reference also sees the built generator.
	 */
	private volatile NoiseBasedChunkGenerator vanillaCarver;

	public DarkWorldChunkGenerator(FlatLevelGeneratorSettings settings, Holder<Biome> boardBiome, Holder<Biome> fieldBiome, Holder<Biome> cliffsBiome) {
		super(new DarkWorldBiomeSource(boardBiome, fieldBiome, cliffsBiome), Util.m_143827_(settings::m_226294_));
		this.settings = settings;
		this.boardBiome = boardBiome;
		this.fieldBiome = fieldBiome;
		this.cliffsBiome = cliffsBiome;
	}

	@Override
	protected Codec<? extends ChunkGenerator> m_6909_() {
		return CODEC;
	}

	@Override
	public ChunkGeneratorStructureState m_255169_(HolderLookup<StructureSet> structureSets, RandomState random, long seed) {
		// Must be set before any terrain query, or cliff and height sampling run with seed 0.
		this.levelSeed = seed;
		// Structure sets listed in the flat settings take priority. Only when none are given does
		// every set from the lookup apply.
		Stream<Holder<StructureSet>> structures = settings.m_209810_().map(HolderSet::m_203614_).orElseGet(() -> structureSets.m_214062_().map(holder -> holder));
		return ChunkGeneratorStructureState.m_255343_(random, seed, f_62137_, structures);
	}

	@Override
	public CompletableFuture<ChunkAccess> m_213974_(Executor executor, Blender blender, RandomState random, StructureManager structureManager, ChunkAccess chunk) {
		// Terrain is written synchronously, so the returned future is already complete.
		generateTerrain(chunk);
		return CompletableFuture.completedFuture(chunk);
	}

	private void generateTerrain(ChunkAccess chunk) {
		ChunkPos chunkPos = chunk.m_7697_();
		BlockState bedrock = Blocks.f_50752_.m_49966_();
		BlockState checker = DarkWorldRegistry.CHECKER_BLOCK.get().m_49966_();
		BlockState grass = DarkWorldRegistry.DARK_GRASS_BLOCK.get().m_49966_();
		BlockState dirt = DarkWorldRegistry.DARK_DIRT.get().m_49966_();
		BlockState stone = darkStone().m_49966_();
		BlockPos.MutableBlockPos position = new BlockPos.MutableBlockPos();
		// Both heightmaps are updated block by block below, bottom up, as the columns are written.
		Heightmap oceanFloor = chunk.m_6005_(Heightmap.Types.OCEAN_FLOOR_WG);
		Heightmap worldSurface = chunk.m_6005_(Heightmap.Types.WORLD_SURFACE_WG);
		for (int localX = 0; localX < 16; localX++) {
			int worldX = chunkPos.m_45604_() + localX;
			for (int localZ = 0; localZ < 16; localZ++) {
				int worldZ = chunkPos.m_45605_() + localZ;
				if (ChalkyCliffsTerrain.isBiome(worldX, worldZ)) {
					ChalkyCliffsTerrain.Column cliff = ChalkyCliffsTerrain.sample(levelSeed, worldX, worldZ);
					// generateColumn writes the blocks itself, so the loop below only reads them
					// back to feed the heightmaps.
					ChalkyCliffsTerrain.generateColumn(chunk, levelSeed, localX, localZ, worldX, worldZ);
					// Path columns use surfaceY and the others use shadowSurfaceY. Blocks above
					// the chosen top do not reach the heightmaps.
					int top = cliff.path() ? cliff.surfaceY() : cliff.shadowSurfaceY();
					for (int y = 0; y <= top; y++) {
						BlockState state = chunk.m_8055_(position.m_122178_(localX, y, localZ));
						oceanFloor.m_64249_(localX, y, localZ, state);
						worldSurface.m_64249_(localX, y, localZ, state);
					}
				} else {
					// Example: with surface 70 off the board, y 0 is bedrock, y 1 to 66 is stone,
					// y 67 to 69 is dirt and y 70 is grass. On the board the dirt band becomes
					// stone and the top becomes checker.
					int surface = ScarletTerrain.heightAt(levelSeed, worldX, worldZ);
					boolean board = ScarletTerrain.isInsideBoard(worldX, worldZ);
					for (int y = 0; y <= surface; y++) {
						BlockState state;
						if (y == 0)
							state = bedrock;
						else if (y == surface)
							state = board ? checker : grass;
						else if (board || y < surface - 3)
							state = stone;
						else
							state = dirt;
						chunk.m_6978_(position.m_122178_(localX, y, localZ), state, false);
						oceanFloor.m_64249_(localX, y, localZ, state);
						worldSurface.m_64249_(localX, y, localZ, state);
					}
				}
			}
		}
	}

	@Override
	public void m_213609_(WorldGenLevel level, ChunkAccess chunk, StructureManager structureManager) {
		super.m_213609_(level, chunk, structureManager);
		// Runs after the inherited step, so ScarletDecoration sees the chunk after that step has
		// already changed it.
		ScarletDecoration.decorate(level, chunk);
	}

	/**
	 * Left empty, so this stage adds nothing beyond what generateTerrain wrote.
	 */
	@Override
	public void m_214194_(WorldGenRegion level, StructureManager structures, RandomState random, ChunkAccess chunk) {
	}

	@Override
	public void m_213679_(WorldGenRegion level, long seed, RandomState random, BiomeManager biomes,
			StructureManager structures, ChunkAccess chunk, GenerationStep.Carving step) {
		// The carver is built from the region's registries on first use and then reused for every
		// chunk and carving step.
		vanillaCarver(level).m_213679_(level, seed, random, biomes, structures, chunk, step);
		// Must follow carving: cliff and board columns are rewritten in full, so caves remain only
		// in the plain layered columns.
		restoreProtectedColumns(chunk);
	}

	@Override
	public void m_6929_(WorldGenRegion level) {
	}

	@Override
	public int m_142051_(LevelHeightAccessor level) {
		return 65;
	}

	@Override
	public int m_214096_(int x, int z, Heightmap.Types type, LevelHeightAccessor level, RandomState random) {
		// Cliff columns use surfaceHeight, not the path or shadow choice made in generateTerrain.
		// Both branches return the top block's y plus one.
		if (ChalkyCliffsTerrain.isBiome(x, z))
			return ChalkyCliffsTerrain.surfaceHeight(levelSeed, x, z) + 1;
		return ScarletTerrain.heightAt(levelSeed, x, z) + 1;
	}

	@Override
	public NoiseColumn m_214184_(int x, int z, LevelHeightAccessor level, RandomState random) {
		if (ChalkyCliffsTerrain.isBiome(x, z)) {
			ChalkyCliffsTerrain.Column column = ChalkyCliffsTerrain.sample(levelSeed, x, z);
			int surface = column.path() ? column.surfaceY() : column.shadowSurfaceY();
			int chiseledY = ChalkyCliffsTerrain.chiseledY(levelSeed, x, z, column);
			int secondaryChiseledY = ChalkyCliffsTerrain.secondaryChiseledY(levelSeed, x, z, column);
			// The array runs from y 0 to the surface inclusive, matching the minimum y of 0 given
			// to NoiseColumn.
			BlockState[] states = new BlockState[surface + 1];
			for (int y = 0; y <= surface; y++)
				states[y] = ChalkyCliffsTerrain.stateAt(column, y, chiseledY, secondaryChiseledY);
			return new NoiseColumn(0, states);
		}
		// Same layering rules as generateTerrain, so queries agree with placed blocks for
		// non-cliff columns.
		int surface = ScarletTerrain.heightAt(levelSeed, x, z);
		boolean board = ScarletTerrain.isInsideBoard(x, z);
		BlockState[] states = new BlockState[surface + 1];
		BlockState stone = darkStone().m_49966_();
		for (int y = 0; y <= surface; y++) {
			if (y == 0)
				states[y] = Blocks.f_50752_.m_49966_();
			else if (y == surface)
				states[y] = board ? DarkWorldRegistry.CHECKER_BLOCK.get().m_49966_() : DarkWorldRegistry.DARK_GRASS_BLOCK.get().m_49966_();
			else if (board || y < surface - 3)
				states[y] = stone;
			else
				states[y] = DarkWorldRegistry.DARK_DIRT.get().m_49966_();
		}
		return new NoiseColumn(0, states);
	}

	// Lazily builds an overworld noise generator without fluids, used only for carving.
	private NoiseBasedChunkGenerator vanillaCarver(WorldGenRegion level) {
		// A first unsynchronized read avoids the lock once the generator exists. The second read
		// inside the lock stops two threads from both building one.
		NoiseBasedChunkGenerator local = vanillaCarver;
		if (local != null)
			return local;
		synchronized (this) {
			local = vanillaCarver;
			if (local != null)
				return local;
			NoiseGeneratorSettings base = level.m_9598_().m_175515_(Registries.f_256932_)
					.m_246971_(NoiseGeneratorSettings.f_64432_).m_203334_();
			// Copies every base setting except the third, seventh and ninth arguments. The
			// seventh, -63, matches the value returned by m_6337_.
			NoiseGeneratorSettings dryOverworld = new NoiseGeneratorSettings(base.f_64439_(), base.f_64440_(), Blocks.f_50016_.m_49966_(),
					base.f_209353_(), base.f_188871_(), base.f_224370_(), -63, base.f_64445_(), false,
					base.m_209369_(), base.f_209354_());
			// Uses the same f_62137_ that was passed to the structure state.
			local = new NoiseBasedChunkGenerator(f_62137_, Holder.m_205709_(dryOverworld));
			vanillaCarver = local;
		}
		return local;
	}

	// Rewrites cliff columns and the board area after carving so caves do not cut into them.
	private void restoreProtectedColumns(ChunkAccess chunk) {
		ChunkPos chunkPos = chunk.m_7697_();
		BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
		BlockState bedrock = Blocks.f_50752_.m_49966_();
		BlockState stone = darkStone().m_49966_();
		BlockState checker = DarkWorldRegistry.CHECKER_BLOCK.get().m_49966_();
		for (int localX = 0; localX < 16; localX++) {
			int worldX = chunkPos.m_45604_() + localX;
			for (int localZ = 0; localZ < 16; localZ++) {
				int worldZ = chunkPos.m_45605_() + localZ;
				if (ChalkyCliffsTerrain.isBiome(worldX, worldZ)) {
					ChalkyCliffsTerrain.Column column = ChalkyCliffsTerrain.sample(levelSeed, worldX, worldZ);
					int chiseledY = ChalkyCliffsTerrain.chiseledY(levelSeed, worldX, worldZ, column);
					int secondaryChiseledY = ChalkyCliffsTerrain.secondaryChiseledY(levelSeed, worldX, worldZ, column);
					// Every cliff column from y 0 to 150 is rewritten from the sampled column, so
					// any block a cave cleared in that range is replaced.
					for (int y = 0; y <= 150; y++)
						chunk.m_6978_(pos.m_122178_(localX, y, localZ),
								ChalkyCliffsTerrain.stateAt(column, y, chiseledY, secondaryChiseledY), false);
					// A cliff column is never also treated as board.
					continue;
				}
				if (!ScarletTerrain.isInsideBoard(worldX, worldZ))
					continue;
				// Board columns get bedrock at y 0 and stone up to 63, with checker fixed at y 64
				// whatever height ScarletTerrain gives.
				for (int y = 0; y < 64; y++)
					chunk.m_6978_(pos.m_122178_(localX, y, localZ), y == 0 ? bedrock : stone, false);
				chunk.m_6978_(pos.m_122178_(localX, 64, localZ), checker, false);
			}
		}
	}

	@Override
	public void m_213600_(List<String> info, RandomState random, BlockPos pos) {
		// Adds one fixed line regardless of position or random state.
		info.add("Nyxwood Dark World terrain");
	}

	@Override
	public int m_142062_() {
		return 0;
	}

	@Override
	public int m_6331_() {
		return 384;
	}

	@Override
	public int m_6337_() {
		return -63;
	}

	private static Block darkStone() {
		// Looked up again on every call, so each chunk pass repeats the registry query.
		Block block = ForgeRegistries.BLOCKS.getValue(new ResourceLocation("roaring", "dark_stone"));
		// A missing entry, or one equal to Blocks.f_50016_, falls back to Blocks.f_152550_, so
		// callers always get a usable block.
		return block == null || block == Blocks.f_50016_ ? Blocks.f_152550_ : block;
	}
}
