/*
 * Defines the ground shape of the dark world around the origin: a flat disc of radius 224 at y 64
 * (the board), ringed by low rolling hills that fade in over a 56-block band, with chalky cliff
 * columns handed to ChalkyCliffsTerrain. heightAt is the one height formula that chunk shaping,
 * decoration and tree placement all read, so changing it moves them together. shapeChunk reshapes
 * an existing chunk by rewriting only blocks recognised as terrain or scarlet decoration.
 * shapeGeneratedChunk writes its column layers unconditionally. assignBiomes paints biomes using
 * the same board and cliff tests.
 */
package com.example.chaotic_world_content.darkworld.world;

import com.example.chaotic_world_content.darkworld.DarkWorldRegistry;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.QuartPos;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraftforge.registries.ForgeRegistries;

public final class ScarletTerrain {
    private ScarletTerrain() {}

    public static final int BOARD_Y = 64;
    public static final int BOARD_RADIUS = 224;
    public static final int BOARD_TRANSITION = 56;

    /**
     * Squared once so isInsideBoard can compare without a square root; 224 squared is 50,176.
     */
    private static final int BOARD_RADIUS_SQR = BOARD_RADIUS * BOARD_RADIUS;

    private static final ResourceKey<Biome> GREAT_BOARD_BIOME = ResourceKey.m_135785_(
            Registries.f_256952_,
            new ResourceLocation("chaotic_spells", "the_great_board")
    );
    private static final ResourceKey<Biome> SCARLET_FIELD_BIOME = ResourceKey.m_135785_(
            Registries.f_256952_,
            new ResourceLocation("chaotic_spells", "scarlet_field")
    );
    private static final ResourceKey<Biome> CHALKY_CLIFFS_BIOME = ResourceKey.m_135785_(
            Registries.f_256952_,
            new ResourceLocation("chaotic_spells", "chalky_cliffs")
    );

    public static int heightAt(long seed, int x, int z) {
        // Inside the board the height is a flat 64, whatever the seed.
        if (isInsideBoard(x, z)) return BOARD_Y;

        // Only the low 16 bits of the seed move the waves, giving a phase from 0 to about 65,535 ×
        // 0.00031 ≈ 20.3. Seeds that differ only in higher bits therefore share the same hills.
        double phase = (seed & 0xffffL) * 0.00031D;
        // macro reaches at most ±7.6 and detail ±3.0, so the raw offset stays within about ±10.6
        // before the clamp.
        double macro = Math.sin(x * 0.026D + phase) * 4.2D + Math.cos(z * 0.030D - phase * 0.7D) * 3.4D;
        double detail = Math.sin((x + z) * 0.057D + phase * 1.7D) * 1.8D
                + Math.cos((x - z) * 0.071D - phase) * 1.2D;

        // Smoothly fade the hills in over the transition ring around the flat board
        double distance = Math.sqrt((double) x * x + (double) z * z);
        // transition runs from 0 at the board edge (224) to 1 at distance 280, and fade is its
        // smoothstep. At distance 252, transition 0.5 gives fade 0.5, which halves the hill
        // offset.
        double transition = Mth.m_14008_((distance - BOARD_RADIUS) / BOARD_TRANSITION, 0.0D, 1.0D);
        double fade = transition * transition * (3.0D - 2.0D * transition);
        int height = BOARD_Y + (int) Math.round((macro + detail) * fade);
        // Clamps to 57..74, so a full-strength offset of -10 yields 57, not 54.
        return Math.max(BOARD_Y - 7, Math.min(BOARD_Y + 10, height));
    }

    public static boolean isInsideBoard(int x, int z) {
        // Long products keep far coordinates from overflowing int. The boundary is inclusive, so
        // (224, 0) counts as board.
        return (long) x * x + (long) z * z <= BOARD_RADIUS_SQR;
    }

    public static boolean isInsideBoard(double x, double z) {
        return x * x + z * z <= BOARD_RADIUS_SQR;
    }

    public static boolean assignBiomes(ServerLevel level, ChunkAccess chunk) {
        Registry<Biome> biomes = level.m_9598_().m_175515_(Registries.f_256952_);
        Holder<Biome> board = biomes.m_246971_(GREAT_BOARD_BIOME);
        Holder<Biome> scarlet = biomes.m_246971_(SCARLET_FIELD_BIOME);
        Holder<Biome> cliffs = biomes.m_246971_(CHALKY_CLIFFS_BIOME);

        // The sampler passes quart coordinates. QuartPos.m_175402_ turns them into block
        // coordinates, and the +2 tests the middle of each 4-block cell. y is ignored, so a column
        // has one biome from bottom to top.
        chunk.m_183442_((x, y, z, sampler) -> biomeAt(
                board,
                scarlet,
                cliffs,
                QuartPos.m_175402_(x) + 2,
                QuartPos.m_175402_(z) + 2
        ), level.m_7726_().m_214994_().m_224579_());
        chunk.m_8092_(true);
        return true;
    }

    public static void shapeChunk(ChunkAccess chunk, long seed) {
        ChunkPos chunkPos = chunk.m_7697_();
        BlockState checker = DarkWorldRegistry.CHECKER_BLOCK.get().m_49966_();
        BlockState grass = DarkWorldRegistry.DARK_GRASS_BLOCK.get().m_49966_();
        BlockState soil = DarkWorldRegistry.DARK_DIRT.get().m_49966_();
        BlockState stone = roaringDarkStone().m_49966_();

        boolean changed = false;
        for (int x = chunkPos.m_45604_(); x <= chunkPos.m_45608_(); x++) {
            for (int z = chunkPos.m_45605_(); z <= chunkPos.m_45609_(); z++) {
                // Cliff columns are left entirely to ChalkyCliffsTerrain.migrateColumn, whose
                // result still feeds changed.
                if (ChalkyCliffsTerrain.isBiome(x, z)) {
                    changed |= ChalkyCliffsTerrain.migrateColumn(chunk, seed, x, z);
                    continue;
                }

                int surfaceY = heightAt(seed, x, z);
                boolean board = isInsideBoard(x, z);

                // Deep cells become stone only where a block already exists, so empty pockets
                // below the surface stay open. setTerrain further limits this to terrain or
                // scarlet decoration blocks.
                for (int y = 1; y <= surfaceY - 4; y++) {
                    BlockPos pos = new BlockPos(x, y, z);
                    if (!chunk.m_8055_(pos).m_60795_()) changed |= setTerrain(chunk, pos, stone);
                }
                // The three blocks under the surface become dirt on hills and stone on the board;
                // for example, surfaceY 64 fills y 61..63.
                for (int y = surfaceY - 3; y < surfaceY; y++) {
                    changed |= setTerrain(chunk, new BlockPos(x, y, z), board ? stone : soil);
                }

                changed |= setTerrain(chunk, new BlockPos(x, surfaceY, z), board ? checker : grass);

                // Off the board, terrain and scarlet decoration above the new surface up to
                // BOARD_Y + 40 (y 104) are removed. This clears hills, trees and grass standing
                // higher than the recomputed height.
                if (!board) {
                    for (int y = surfaceY + 1; y <= BOARD_Y + 40; y++) {
                        BlockPos pos = new BlockPos(x, y, z);
                        BlockState current = chunk.m_8055_(pos);
                        if (!current.m_60795_() && (isTerrain(current) || isScarletDecoration(current))) {
                            chunk.m_6978_(pos, Blocks.f_50016_.m_49966_(), false);
                            changed = true;
                        }
                    }
                }
            }
        }

        // The chunk is flagged only when some block actually changed.
        if (changed) chunk.m_8092_(true);
    }

    public static void shapeGeneratedChunk(ChunkAccess chunk, long seed) {
        ChunkPos chunkPos = chunk.m_7697_();
        BlockState checker = DarkWorldRegistry.CHECKER_BLOCK.get().m_49966_();
        BlockState grass = DarkWorldRegistry.DARK_GRASS_BLOCK.get().m_49966_();
        BlockState soil = DarkWorldRegistry.DARK_DIRT.get().m_49966_();
        BlockState stone = roaringDarkStone().m_49966_();

        for (int x = chunkPos.m_45604_(); x <= chunkPos.m_45608_(); x++) {
            for (int z = chunkPos.m_45605_(); z <= chunkPos.m_45609_(); z++) {
                if (ChalkyCliffsTerrain.isBiome(x, z)) {
                    ChalkyCliffsTerrain.migrateColumn(chunk, seed, x, z);
                    continue;
                }

                int surfaceY = heightAt(seed, x, z);
                boolean board = isInsideBoard(x, z);
                // With the floor fixed at 61, surfaces at 65 or higher get stone from 61 up to
                // surfaceY - 4. Lower surfaces skip that loop and get only the three-block shell
                // and the top block.
                int floor = 61;

                // Unlike shapeChunk, these writes ignore what the cell currently holds.
                for (int y = floor; y <= surfaceY - 4; y++) {
                    chunk.m_6978_(new BlockPos(x, y, z), stone, false);
                }
                for (int y = surfaceY - 3; y < surfaceY; y++) {
                    chunk.m_6978_(new BlockPos(x, y, z), board ? stone : soil, false);
                }
                chunk.m_6978_(new BlockPos(x, surfaceY, z), board ? checker : grass, false);
                // Air is written only between the surface and BOARD_Y, so this has effect only
                // where a hill dips below 64.
                for (int y = surfaceY + 1; y <= BOARD_Y; y++) {
                    chunk.m_6978_(new BlockPos(x, y, z), Blocks.f_50016_.m_49966_(), false);
                }
            }
        }
        chunk.m_8092_(true);
    }

    /**
     * These scarlet blocks count as removable, so shapeChunk and setTerrain may overwrite trees
     * and grass when rebuilding a column.
     */
    private static boolean isScarletDecoration(BlockState state) {
        return state.m_60713_(DarkWorldRegistry.SCARLET_LOG.get())
                || state.m_60713_(DarkWorldRegistry.STRIPPED_SCARLET_LOG.get())
                || state.m_60713_(DarkWorldRegistry.SCARLET_WOOD.get())
                || state.m_60713_(DarkWorldRegistry.STRIPPED_SCARLET_WOOD.get())
                || state.m_60713_(DarkWorldRegistry.SCARLET_LEAVES.get())
                || state.m_60713_(DarkWorldRegistry.SCARLET_SAPLING.get())
                || state.m_60713_(DarkWorldRegistry.TALL_PURPLE_GRASS.get());
    }

    private static boolean setTerrain(ChunkAccess chunk, BlockPos pos, BlockState state) {
        BlockState current = chunk.m_8055_(pos);
        // Compares the block only, not its properties. An unchanged cell returns false, so an
        // untouched column leaves changed unset.
        if (current.m_60713_(state.m_60734_())) return false;
        if (isTerrain(current) || isScarletDecoration(current)) {
            chunk.m_6978_(pos, state, false);
            return true;
        }
        return false;
    }

    /**
     * Air counts as terrain, so setTerrain and ScarletTreeFeature.setIfReplaceable both treat
     * empty cells as writable. Dark stone is matched by its registry key roaring:dark_stone.
     */
    public static boolean isTerrain(BlockState state) {
        ResourceLocation key = ForgeRegistries.BLOCKS.getKey(state.m_60734_());
        return state.m_60795_()
                || state.m_60713_(DarkWorldRegistry.CHECKER_BLOCK.get())
                || state.m_60713_(DarkWorldRegistry.DARK_DIRT.get())
                || state.m_60713_(DarkWorldRegistry.DARK_GRASS_BLOCK.get())
                || new ResourceLocation("roaring", "dark_stone").equals(key)
                || ChalkyCliffsTerrain.isReplaceableTerrain(state);
    }

    private static Holder<Biome> biomeAt(Holder<Biome> board, Holder<Biome> scarlet, Holder<Biome> cliffs, int x, int z) {
        // The board test is checked before the cliff test, so a board column never gets the cliff
        // biome.
        if (isInsideBoard(x, z)) return board;
        return ChalkyCliffsTerrain.isBiome(x, z) ? cliffs : scarlet;
    }

    private static Block roaringDarkStone() {
        Block block = ForgeRegistries.BLOCKS.getValue(new ResourceLocation("roaring", "dark_stone"));
        // Falls back to Blocks.f_152550_ when the roaring:dark_stone lookup returns null or
        // Blocks.f_50016_, so shaping still has a stone block when that key is absent.
        return block == null || block == Blocks.f_50016_ ? Blocks.f_152550_ : block;
    }
}
