/*
 * Builds the Roots structure one chunk at a time. The piece keeps a world origin, stamps the
 * cached template blocks that fall inside the chunk being generated, and passes most of them
 * through RootsStructureProcessor. It then carves a winding tunnel and a cavern out of the
 * surrounding terrain. originFor and entranceFor convert between a start chunk, the origin and the
 * entrance, and bounds sizes the piece so the tunnel west of the origin is included. Each call
 * recomputes the same tunnel path from the origin and edits only blocks inside its own chunkBox,
 * so chunks agree without sharing state.
 */
package com.example.chaotic_world_content.darkworld.world;

import com.example.chaotic_world_content.darkworld.DarkWorldRegistry;
import com.example.chaotic_world_content.worldgen.WorldgenRegistry;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceSerializationContext;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;

public final class RootsStructurePiece extends StructurePiece {
    /**
     * Expected template dimensions; placement stops when the cached template reports any other
     * size.
     */
    public static final int SIZE_X = 59;
    public static final int SIZE_Y = 20;
    public static final int SIZE_Z = 175;
    /**
     * World Y of the origin; with the Y of 15 in ENTRY_CENTER_LOCAL, the entrance sits at Y 33.
     */
    public static final int STRUCTURE_Y = 18;

    /**
     * Template-local entrance position, where the tunnel starts before it runs toward negative X.
     */
    private static final BlockPos ENTRY_CENTER_LOCAL = new BlockPos(8, 15, 87);
    /**
     * Number of one-block steps the tunnel moves toward negative X before the cavern is carved at
     * its end.
     */
    private static final int TUNNEL_LENGTH = 84;
    /**
     * Semi-axes of the ellipsoidal cavern; bounds also adds CAVERN_RADIUS_X and CAVERN_RADIUS_Y
     * when sizing the piece.
     */
    private static final int CAVERN_RADIUS_X = 10;
    private static final int CAVERN_RADIUS_Y = 6;
    private static final int CAVERN_RADIUS_Z = 9;

    private final BlockPos origin;

    /**
     * Generation depth is 0, and the box comes from bounds(origin) alone.
     */
    public RootsStructurePiece(StructureTemplateManager templates, BlockPos origin) {
        super(WorldgenRegistry.ROOTS_PIECE.get(), 0, bounds(origin));
        this.origin = origin;
    }

    /**
     * Rebuilds a saved piece from the OriginX/Y/Z keys that m_183620_ writes.
     */
    public RootsStructurePiece(StructureTemplateManager templates, CompoundTag tag) {
        super(WorldgenRegistry.ROOTS_PIECE.get(), tag);
        this.origin = new BlockPos(
                tag.m_128451_("OriginX"),
                tag.m_128451_("OriginY"),
                tag.m_128451_("OriginZ")
        );
    }

    /**
     * Picks the origin so the entrance lands 8 blocks into the start chunk on X and Z. Example:
     * with m_45604_ and m_45605_ both at 160, the entrance is at 168,168. The origin is then
     * 168-8=160 on X and 168-87=81 on Z, at Y 18.
     */
    public static BlockPos originFor(ChunkPos startChunk) {
        int entranceX = startChunk.m_45604_() + 8;
        int entranceZ = startChunk.m_45605_() + 8;

        int originX = entranceX - ENTRY_CENTER_LOCAL.m_123341_();
        int originZ = entranceZ - ENTRY_CENTER_LOCAL.m_123343_();

        return new BlockPos(originX, STRUCTURE_Y, originZ);
    }

    /**
     * Reverses originFor for the entrance: adding ENTRY_CENTER_LOCAL to 160,18,81 gives
     * 168,33,168.
     */
    public static BlockPos entranceFor(BlockPos origin) {
        return origin.m_121955_(ENTRY_CENTER_LOCAL);
    }

    /**
     * Extends the box 88 blocks west of the origin (8 - 84 - 10 - 2), so the tunnel end at local X
     * -76 and the cavern's 10-block radius fit with a 2-block margin. It raises the top to origin
     * Y + 23 (15 + 6 + 2, which beats 19). Example: origin 160,18,81 gives X 72..218, Y 18..41, Z
     * 81..255.
     */
    private static BoundingBox bounds(BlockPos origin) {
        int tunnelMinX = origin.m_123341_() + ENTRY_CENTER_LOCAL.m_123341_() - TUNNEL_LENGTH - CAVERN_RADIUS_X - 2;

        return new BoundingBox(
                tunnelMinX,
                origin.m_123342_(),
                origin.m_123343_(),
                origin.m_123341_() + SIZE_X - 1,
                origin.m_123342_() + Math.max(19, ENTRY_CENTER_LOCAL.m_123342_() + CAVERN_RADIUS_Y + 2),
                origin.m_123343_() + SIZE_Z - 1
        );
    }

    /**
     * Persists only the origin; everything else is recomputed from it on load.
     */
    @Override
    protected void m_183620_(StructurePieceSerializationContext context, CompoundTag tag) {
        tag.m_128405_("OriginX", this.origin.m_123341_());
        tag.m_128405_("OriginY", this.origin.m_123342_());
        tag.m_128405_("OriginZ", this.origin.m_123343_());
    }

    /**
     * Per-chunk generation: places the template slice inside chunkBox, queues deferred entities,
     * then carves the entrance. It reads the template through RootsTemplateCache, which loads it
     * on the first call.
     */
    @Override
    public void m_213694_(
            WorldGenLevel level,
            StructureManager structures,
            ChunkGenerator generator,
            RandomSource random,
            BoundingBox chunkBox,
            ChunkPos chunkPos,
            BlockPos pivot
    ) {
        ServerLevel server = level.m_6018_();

        RootsTemplateCache template = RootsTemplateCache.get(server);

        // On a size mismatch the method returns before placing any block or carving the entrance.
        if (template.sizeX() != SIZE_X || template.sizeY() != SIZE_Y || template.sizeZ() != SIZE_Z) {
            return;
        }

        // Built with false, so EVENT_1 markers become the forcefield block; the settings carry
        // only chunkBox.
        RootsStructureProcessor processor = new RootsStructureProcessor(false);
        StructurePlaceSettings settings = new StructurePlaceSettings()
                .m_74381_(chunkBox);

        boolean hasDeferredEntityMarker = false;

        // Clamps the chunk's X/Z range to template columns. Example: origin X 160 and chunk X
        // 176..191 give local X 16..31. A chunk at X 64..79 gives 0..-81, so the loops do nothing
        // there and only the tunnel carving applies.
        int minLocalX = Math.max(0, chunkBox.m_162395_() - this.origin.m_123341_());
        int maxLocalX = Math.min(SIZE_X - 1, chunkBox.m_162399_() - this.origin.m_123341_());
        int minLocalZ = Math.max(0, chunkBox.m_162398_() - this.origin.m_123343_());
        int maxLocalZ = Math.min(SIZE_Z - 1, chunkBox.m_162401_() - this.origin.m_123343_());

        for (int localZ = minLocalZ; localZ <= maxLocalZ; localZ++) {
            for (int localX = minLocalX; localX <= maxLocalX; localX++) {
                for (RootsTemplateCache.CachedBlock cached : template.column(localX, localZ)) {
                    BlockPos local = cached.localPos();
                    BlockPos world = this.origin.m_121955_(local);

                    // Columns already match on X and Z, so this mainly filters by Y against
                    // chunkBox.
                    if (!chunkBox.m_71051_(world)) {
                        continue;
                    }

                    BlockState rawState = cached.state();

                    // EVENT_3 and EVENT_4 are written as they are and skip the processor, which
                    // would turn EVENT_3 into Blocks.f_50016_. They also flag the chunk for
                    // RootsDeferredEntitySpawner.
                    if (rawState.m_60713_(DarkWorldRegistry.EVENT_3.get())
                            || rawState.m_60713_(DarkWorldRegistry.EVENT_4.get())) {

                        level.m_7731_(world, rawState, 2);
                        hasDeferredEntityMarker = true;
                        continue;
                    }

                    // The cached tag is shared by every placement, so each block gets its own copy
                    // before processing.
                    StructureTemplate.StructureBlockInfo raw =
                            new StructureTemplate.StructureBlockInfo(
                                    world,
                                    rawState,
                                    copy(cached.nbt())
                            );

                    // The origin serves as both offset and pivot, and the raw info is passed as
                    // both inputs; a null result skips the block.
                    StructureTemplate.StructureBlockInfo processed =
                            processor.m_7382_(
                                    level,
                                    this.origin,
                                    this.origin,
                                    raw,
                                    raw,
                                    settings
                            );

                    if (processed != null) {
                        placeBlock(level, processed);
                    }
                }
            }
        }

        // Queued once per chunk, after all its blocks are in place.
        if (hasDeferredEntityMarker) {
            RootsDeferredEntitySpawner.queue(chunkPos);
        }

        // Runs after template placement, so carve reads the blocks just placed and can replace any
        // of the carvable kinds among them.
        carveNaturalEntrance(level, chunkBox);
    }

    /**
     * Sets the block, then loads its tag into the block entity. It stops early when the set
     * reports failure, when there is no tag, or when no block entity exists at the position.
     */
    private static void placeBlock(WorldGenLevel level, StructureTemplate.StructureBlockInfo info) {
        BlockPos pos = info.f_74675_();

        if (!level.m_7731_(pos, info.f_74676_(), 2)) {
            return;
        }

        CompoundTag nbt = info.f_74677_();

        if (nbt == null) {
            return;
        }

        BlockEntity blockEntity = level.m_7702_(pos);

        if (blockEntity == null) {
            return;
        }

        // Works on a copy and overwrites x/y/z with the world position, so the loaded data matches
        // where the block stands rather than what the template tag held.
        CompoundTag placed = nbt.m_6426_();
        placed.m_128405_("x", pos.m_123341_());
        placed.m_128405_("y", pos.m_123342_());
        placed.m_128405_("z", pos.m_123343_());

        blockEntity.m_142466_(placed);
        blockEntity.m_6596_();
    }

    /**
     * Walks 85 tunnel centers (steps 0..84) one block west per step and carves a cross-section at
     * each, then hollows the cavern around the last center. All inputs derive from the origin, so
     * every chunk computes the same path, and carve keeps only its own blocks.
     */
    private void carveNaturalEntrance(WorldGenLevel level, BoundingBox chunkBox) {
        BlockPos start = this.origin.m_121955_(ENTRY_CENTER_LOCAL);

        // Per-structure phase taken from the origin. Example: origin X 160, Z 81 gives 2.192 +
        // 0.7371 = 2.9291, already below 2π.
        double phase = ((this.origin.m_123341_() * 0.0137) + (this.origin.m_123343_() * 0.0091)) % (Math.PI * 2.0D);

        BlockPos end = start;

        for (int step = 0; step <= TUNNEL_LENGTH; step++) {
            end = tunnelCenter(start, step, phase);

            // The first four steps keep a 3x3 opening. Later steps widen to 5 when roughNoise
            // exceeds 0.48, and grow to 5 tall when noise offset by 37 steps exceeds 0.66, so
            // width and height vary independently.
            int width = step < 4 ? 1 : 1 + (roughNoise(step, phase) > 0.48D ? 1 : 0);
            int height = step < 4 ? 1 : 1 + (roughNoise(step + 37, phase) > 0.66D ? 1 : 0);

            // along reaches one block either side of the center, so consecutive steps overlap and
            // leave no gaps when the center shifts.
            for (int along = -1; along <= 1; along++) {
                for (int y = -height; y <= height; y++) {
                    for (int z = -width; z <= width; z++) {
                        // Ellipse test that trims corners. With width and height 1, the corner
                        // value is 1/2 + 1/2 = 1.0, so the full 3x3 stays. With both at 2, the
                        // corners give 4/5 + 4/5 = 1.6 > 1.55, and only those four are dropped.
                        double edge = ((double) (y * y) / (height * height + 1))
                                + ((double) (z * z) / (width * width + 1));

                        if (edge > 1.55D) {
                            continue;
                        }

                        carve(level, chunkBox, end.m_7918_(along, y, z));
                    }
                }
            }
        }

        carveEntranceCavern(level, chunkBox, end, phase);
    }

    /**
     * Moves the center -step on X and shifts it by two summed sine waves per axis. The Z sum stays
     * within ±5.3 and the Y sum within ±2.5 before Mth.m_14107_ turns them into ints.
     */
    private static BlockPos tunnelCenter(BlockPos start, int step, double phase) {
        int zOffset = Mth.m_14107_(
                Math.sin((step * 0.145D) + phase) * 3.2D
                        + Math.sin((step * 0.057D) + (phase * 1.7D)) * 2.1D
        );

        int yOffset = Mth.m_14107_(
                Math.sin((step * 0.091D) + (phase * 0.73D)) * 1.7D
                        + Math.sin((step * 0.031D) + 1.8D) * 0.8D
        );

        return start.m_7918_(-step, yOffset, zOffset);
    }

    /**
     * Maps a sine of step and phase into 0..1; callers compare it with fixed thresholds to pick
     * widths and heights.
     */
    private static double roughNoise(int step, double phase) {
        return Math.sin((step * 0.411D) + (phase * 2.3D)) * 0.5D + 0.5D;
    }

    /**
     * Carves an ellipsoid with semi-axes 10, 6 and 9 (squares 100, 36, 81), its surface nudged by
     * up to ±0.10. Example: at x=10, y=0, z=0 the shape value is exactly 1.0, so that block is
     * carved only where the irregularity is zero or negative.
     */
    private static void carveEntranceCavern(
            WorldGenLevel level,
            BoundingBox chunkBox,
            BlockPos center,
            double phase
    ) {
        for (int x = -CAVERN_RADIUS_X; x <= CAVERN_RADIUS_X; x++) {
            for (int y = -CAVERN_RADIUS_Y; y <= CAVERN_RADIUS_Y; y++) {
                for (int z = -CAVERN_RADIUS_Z; z <= CAVERN_RADIUS_Z; z++) {
                    double shape = (x * x) / 100.0D
                            + (y * y) / 36.0D
                            + (z * z) / 81.0D;

                    // The wobble uses world coordinates, so neighbouring chunks agree on the
                    // cavern edge.
                    double irregularity = Math.sin((center.m_123341_() + x) * 0.37D
                            + (center.m_123343_() + z) * 0.29D
                            + phase) * 0.10D;

                    if (shape + irregularity <= 1.0D) {
                        carve(level, chunkBox, center.m_7918_(x, y, z));
                    }
                }
            }
        }
    }

    /**
     * Edits only blocks inside chunkBox that are ScarletTerrain terrain or EVENT_10, turning them
     * into the Blocks.f_50627_ default state; any other block is left standing.
     */
    private static void carve(WorldGenLevel level, BoundingBox chunkBox, BlockPos pos) {
        if (!chunkBox.m_71051_(pos)) {
            return;
        }

        BlockState state = level.m_8055_(pos);

        if (ScarletTerrain.isTerrain(state)
                || state.m_60713_(DarkWorldRegistry.EVENT_10.get())) {
            level.m_7731_(pos, Blocks.f_50627_.m_49966_(), 2);
        }
    }

    /**
     * Returns a fresh tag so the cached one is never handed on; null stays null.
     */
    @Nullable
    private static CompoundTag copy(@Nullable CompoundTag nbt) {
        return nbt == null ? null : nbt.m_6426_();
    }
}
