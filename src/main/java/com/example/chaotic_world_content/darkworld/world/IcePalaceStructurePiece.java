/*
 * A structure piece that pastes the Glaceir template from a shared cache, filling in only the part
 * inside each chunk it is asked to generate. Every block is run through a substitution step before
 * placement. Marker and event blocks become air, forcefields or loot chests depending on the
 * dungeon's saved state. Spawners get fixed mob settings, and one chest, chosen from the origin,
 * gets a different loot table. After the template, each chunk also carves its share of a chalk
 * walkway from the entrance to the nearest terrain path. It also clears the columns above the
 * event-10 markers. The origin is the only per-piece state, and it is saved to and restored from
 * NBT.
 */
package com.example.chaotic_world_content.darkworld.world;

import com.example.chaotic_world_content.darkworld.DarkWorldRegistry;
import com.example.chaotic_world_content.darkworld.GlaceirDungeonData;
import com.example.chaotic_world_content.darkworld.block.StructureMarkerBlock;
import com.example.chaotic_world_content.worldgen.WorldgenRegistry;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.ChestBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceSerializationContext;
import net.minecraftforge.registries.ForgeRegistries;

public final class IcePalaceStructurePiece extends StructurePiece {
    /**
     * Template footprint in blocks. The editor commands use the same constants when placing and
     * capturing the template.
     */
    public static final int SIZE_X = 181;
    public static final int SIZE_Y = 22;
    public static final int SIZE_Z = 203;
    /**
     * Offset of the entrance floor from the template's minimum corner.
     */
    public static final BlockPos ENTRY_LOCAL = new BlockPos(47, 21, 198);
    /**
     * Radius used both to search for the nearest path and to pad the piece's bounding box
     * horizontally, so chunks containing the walkway get generated.
     */
    private static final int BRIDGE_SEARCH = 24;
    private static final ResourceLocation LOOTR_CHEST = new ResourceLocation("lootr", "lootr_chest");
    private static final ResourceLocation GLACEIR_LOOT = new ResourceLocation("chaotic_spells", "chests/glaceir");
    private static final ResourceLocation GLACEIR_CLOAK_LOOT = new ResourceLocation("chaotic_spells", "chests/glaceir_white_cloak");
    private static final ResourceLocation GLACEIR_SPECIAL_LOOT = new ResourceLocation("chaotic_spells", "chests/glaceir_special");

    /**
     * Minimum corner of the template in world coordinates.
     */
    private final BlockPos origin;

    public IcePalaceStructurePiece(BlockPos origin) {
        super(WorldgenRegistry.GLACEIR_PIECE.get(), 0, bounds(origin));
        this.origin = origin;
    }

    /**
     * Restores a piece from saved NBT, reading the keys written by the save method below.
     */
    public IcePalaceStructurePiece(CompoundTag tag) {
        super(WorldgenRegistry.GLACEIR_PIECE.get(), tag);
        this.origin = new BlockPos(
                tag.m_128451_("OriginX"),
                tag.m_128451_("OriginY"),
                tag.m_128451_("OriginZ"));
    }

    public static BlockPos originFor(BlockPos entranceFloor) {
        return entranceFloor.m_121996_(ENTRY_LOCAL);
    }

    public static BlockPos entranceFor(BlockPos origin) {
        return origin.m_121955_(ENTRY_LOCAL);
    }

    /**
     * Extends the template box by BRIDGE_SEARCH on each horizontal side and 4 blocks above the
     * top. For example, origin (0, 50, 0) gives x −24..204, y 50..76, z −24..226.
     */
    private static BoundingBox bounds(BlockPos origin) {
        return new BoundingBox(
                origin.m_123341_() - BRIDGE_SEARCH,
                origin.m_123342_(),
                origin.m_123343_() - BRIDGE_SEARCH,
                origin.m_123341_() + SIZE_X - 1 + BRIDGE_SEARCH,
                origin.m_123342_() + SIZE_Y + 4,
                origin.m_123343_() + SIZE_Z - 1 + BRIDGE_SEARCH);
    }

    /**
     * Saves only the origin. Everything else is rebuilt from the cache and the dungeon state when
     * the piece generates.
     */
    @Override
    protected void m_183620_(StructurePieceSerializationContext context, CompoundTag tag) {
        tag.m_128405_("OriginX", origin.m_123341_());
        tag.m_128405_("OriginY", origin.m_123342_());
        tag.m_128405_("OriginZ", origin.m_123343_());
    }

    @Override
    public void m_213694_(WorldGenLevel level, StructureManager structures, ChunkGenerator generator, RandomSource random,
            BoundingBox chunkBox, ChunkPos chunkPos, BlockPos pivot) {
        ServerLevel server = level.m_6018_();
        IcePalaceTemplateCache template = IcePalaceTemplateCache.get(server);
        // Looks up the dungeon state for this origin, so gates and spawners reflect progress
        // already stored for this palace.
        GlaceirDungeonData.DungeonState dungeon = GlaceirDungeonManager.register(server, origin);
        // Picked again for every chunk, but chosen from the origin and the cached chest list, so
        // each chunk agrees on the same chest.
        BlockPos cloakChest = selectCloakChest(template.lootChests());
        // Clamps the chunk's x/z range to the template footprint in local coordinates. For
        // example, origin x 53 and a chunk spanning 48..63 give local x 0..10.
        int minLocalX = Math.max(0, chunkBox.m_162395_() - origin.m_123341_());
        int maxLocalX = Math.min(SIZE_X - 1, chunkBox.m_162399_() - origin.m_123341_());
        int minLocalZ = Math.max(0, chunkBox.m_162398_() - origin.m_123343_());
        int maxLocalZ = Math.min(SIZE_Z - 1, chunkBox.m_162401_() - origin.m_123343_());

        for (int localZ = minLocalZ; localZ <= maxLocalZ; localZ++) {
            for (int localX = minLocalX; localX <= maxLocalX; localX++) {
                for (IcePalaceTemplateCache.CachedBlock cached : template.column(localX, localZ)) {
                    BlockPos world = origin.m_121955_(cached.localPos());
                    // The column loop only limits x and z, so each block is still checked against
                    // the full chunk box before it is written.
                    if (!chunkBox.m_71051_(world)) continue;
                    // A null result means nothing is placed at this position.
                    ProcessedBlock processed = processBlock(cached, dungeon, cached.localPos().equals(cloakChest));
                    if (processed != null) placeBlock(level, world, processed.state(), processed.nbt());
                }
            }
        }
        buildChalkApproach(level, chunkBox, server.m_7328_());
    }

    private ProcessedBlock processBlock(IcePalaceTemplateCache.CachedBlock cached,
                                        GlaceirDungeonData.DungeonState dungeon,
                                        boolean cloakChest) {
        BlockState state = cached.state();
        Block block = state.m_60734_();
        if (block == DarkWorldRegistry.FILLER.get()) return air();
        // Event markers 1, 3 and 7 are gates that stay as forcefields until the matching dungeon
        // flag is open. Marker 8 is a forcefield only while the shade encounter is running.
        if (block == DarkWorldRegistry.EVENT_1.get()) return dungeon.spawnerGateOpen() ? air() : forcefield();
        if (block == DarkWorldRegistry.EVENT_2.get() || block == DarkWorldRegistry.EVENT_4.get()
                || block == DarkWorldRegistry.EVENT_5.get() || block == DarkWorldRegistry.EVENT_10.get()) return air();
        if (block == DarkWorldRegistry.EVENT_3.get()) return dungeon.gonerGateOpen() ? air() : forcefield();
        if (block == DarkWorldRegistry.EVENT_6.get()) return makeLootChest(GLACEIR_SPECIAL_LOOT);
        if (block == DarkWorldRegistry.EVENT_7.get()) return dungeon.pressureGateOpen() ? air() : forcefield();
        if (block == DarkWorldRegistry.EVENT_8.get()) {
            return dungeon.shadeEncounterStarted() && !dungeon.shadeEncounterComplete() ? forcefield() : air();
        }
        if (block instanceof StructureMarkerBlock) return air();
        // Replaces the template's goner button with the roots variant, copying two properties from
        // the template state and setting the third to false.
        if (block == DarkWorldRegistry.GONER_BUTTON.get()) {
            BlockState button = DarkWorldRegistry.ROOTS_GONER_BUTTON.get().m_49966_()
                    .m_61124_(BlockStateProperties.f_61376_, state.m_61143_(BlockStateProperties.f_61376_))
                    .m_61124_(BlockStateProperties.f_61374_, state.m_61143_(BlockStateProperties.f_61374_))
                    .m_61124_(BlockStateProperties.f_61448_, false);
            return new ProcessedBlock(button, null);
        }
        if (state.m_60713_(Blocks.f_50085_)) {
            // Spawners already destroyed in this dungeon generate as air, so regenerating does not
            // bring them back.
            if (GlaceirDungeonManager.isSpawnerDestroyed(dungeon, cached.localPos())) return air();
            return new ProcessedBlock(state, configureSpawner(cached.nbt()));
        }

        ResourceLocation blockId = ForgeRegistries.BLOCKS.getKey(block);
        if (LOOTR_CHEST.equals(blockId)) {
            // Every template chest gets fresh loot NBT naming its table, rather than the stored
            // NBT, and the one selected chest gets the cloak table.
            return new ProcessedBlock(state, lootNbt(cloakChest ? GLACEIR_CLOAK_LOOT : GLACEIR_LOOT));
        }
        // Copies the cached tag so the returned record never shares the cache's instance.
        return new ProcessedBlock(state, copy(cached.nbt()));
    }

    private void buildChalkApproach(WorldGenLevel level, BoundingBox chunkBox, long seed) {
        BlockPos entrance = entranceFor(origin);
        // Finds the nearest path point within BRIDGE_SEARCH of the entrance, using the world seed.
        BlockPos path = ChalkyCliffsTerrain.nearestPath(seed, entrance.m_123341_(), entrance.m_123343_(), BRIDGE_SEARCH);
        int dx = path.m_123341_() - entrance.m_123341_();
        int dz = path.m_123343_() - entrance.m_123343_();
        // Uses the larger axis distance as the step count, so consecutive steps move at most one
        // block on either axis. When the entrance already sits on the path, this returns early and
        // also skips the event-10 clearing below.
        int steps = Math.max(Math.abs(dx), Math.abs(dz));
        if (steps == 0) return;

        BlockState chalk = DarkWorldRegistry.CHALK.get().m_49966_();
        for (int step = 0; step <= steps; step++) {
            double progress = (double) step / steps;
            int centerX = Mth.m_14107_(Mth.m_14139_(progress, entrance.m_123341_(), path.m_123341_()) + 0.5D);
            int centerZ = Mth.m_14107_(Mth.m_14139_(progress, entrance.m_123343_(), path.m_123343_()) + 0.5D);
            // The floor descends from the entrance height to one block below the path point.
            // Example: entrance (100, 70, 300) and path (110, 64, 304) give 10 steps. At step 5
            // the centre is (105, 67, 302).
            int floorY = Mth.m_14107_(Mth.m_14139_(progress, entrance.m_123342_(), path.m_123342_() - 1.0D) + 0.5D);
            boolean xDominant = Math.abs(dx) >= Math.abs(dz);
            // Lays a 7-wide strip across the dominant axis. In the example x dominates, so z spans
            // 299..305 at x 105.
            for (int side = -3; side <= 3; side++) {
                BlockPos floor = new BlockPos(centerX + (xDominant ? 0 : side), floorY, centerZ + (xDominant ? side : 0));
                if (!chunkBox.m_71051_(floor)) continue;
                level.m_7731_(floor, chalk, 2);
                // Clears three blocks of headroom above each floor block that lies inside this
                // chunk.
                for (int height = 1; height <= 3; height++) {
                    BlockPos air = floor.m_6630_(height);
                    if (chunkBox.m_71051_(air)) {
                        level.m_7731_(air, Blocks.f_50016_.m_49966_(), 2);
                    }
                }
            }
        }
        IcePalaceTemplateCache template = IcePalaceTemplateCache.get(level.m_6018_());
        // Clears every column from each event-10 marker up to the build limit. Only x and z are
        // checked against the chunk, so the clearing is not limited by the box's height.
        for (BlockPos local : template.event(10)) {
            BlockPos opening = origin.m_121955_(local);
            for (int y = opening.m_123342_(); y < level.m_151558_(); y++) {
                BlockPos air = new BlockPos(opening.m_123341_(), y, opening.m_123343_());
                if (air.m_123341_() >= chunkBox.m_162395_() && air.m_123341_() <= chunkBox.m_162399_()
                        && air.m_123343_() >= chunkBox.m_162398_() && air.m_123343_() <= chunkBox.m_162401_()) {
                    level.m_7731_(air, Blocks.f_50016_.m_49966_(), 2);
                }
            }
        }
    }

    private BlockPos selectCloakChest(List<BlockPos> chests) {
        if (chests.isEmpty()) return BlockPos.f_121853_;
        // Chooses a chest by hashing the origin's packed position, so the same palace always gives
        // the same chest. With no chests, it returns a fixed fallback position.
        int index = Math.floorMod(Long.hashCode(origin.m_121878_()), chests.size());
        return chests.get(index);
    }

    private static ProcessedBlock makeLootChest(ResourceLocation lootTable) {
        Block block = ForgeRegistries.BLOCKS.getValue(LOOTR_CHEST);
        // Falls back to a plain chest when the registry lookup gives null or air, and faces the
        // chest east when the block has that property.
        if (block == null || block == Blocks.f_50016_) block = Blocks.f_50087_;
        BlockState state = block.m_49966_();
        if (state.m_61138_(ChestBlock.f_51478_)) state = state.m_61124_(ChestBlock.f_51478_, Direction.EAST);
        return new ProcessedBlock(state, lootNbt(lootTable));
    }

    private static CompoundTag lootNbt(ResourceLocation lootTable) {
        CompoundTag nbt = new CompoundTag();
        // The block-entity id written into the NBT is always the lootr chest id, whichever block
        // was chosen.
        nbt.m_128359_("id", LOOTR_CHEST.toString());
        nbt.m_128359_("LootTable", lootTable.toString());
        return nbt;
    }

    private static CompoundTag configureSpawner(@Nullable CompoundTag original) {
        // Starts from a copy of the template's spawner NBT, or an empty tag, and then overwrites
        // the spawn entries and timing values.
        CompoundTag nbt = original == null ? new CompoundTag() : original.m_6426_();
        CompoundTag entity = new CompoundTag();
        entity.m_128359_("id", "chaotic_spells:shadowed_zombie");
        CompoundTag spawnData = new CompoundTag();
        spawnData.m_128365_("entity", entity.m_6426_());
        nbt.m_128365_("SpawnData", spawnData);

        ListTag potentials = new ListTag();
        String[] ids = {
                "chaotic_spells:shadowed_zombie",
                "chaotic_spells:shaded_creeper",
                "chaotic_spells:gloam"
        };
        // Three equally weighted spawn candidates, each set to weight 1.
        for (String id : ids) {
            CompoundTag potential = new CompoundTag();
            potential.m_128405_("weight", 1);
            CompoundTag data = new CompoundTag();
            CompoundTag potentialEntity = new CompoundTag();
            potentialEntity.m_128359_("id", id);
            data.m_128365_("entity", potentialEntity);
            potential.m_128365_("data", data);
            potentials.add(potential);
        }
        nbt.m_128365_("SpawnPotentials", potentials);
        // Timing and range values are in the spawner's usual units: ticks for delays, blocks for
        // ranges.
        nbt.m_128376_("Delay", (short) 40);
        nbt.m_128376_("MinSpawnDelay", (short) 67);
        nbt.m_128376_("MaxSpawnDelay", (short) 267);
        nbt.m_128376_("SpawnCount", (short) 2);
        nbt.m_128376_("MaxNearbyEntities", (short) 6);
        nbt.m_128376_("RequiredPlayerRange", (short) 16);
        nbt.m_128376_("SpawnRange", (short) 4);
        return nbt;
    }

    private static ProcessedBlock forcefield() {
        return new ProcessedBlock(DarkWorldRegistry.ROOTS_FORCEFIELD.get().m_49966_(), null);
    }

    private static ProcessedBlock air() {
        return new ProcessedBlock(Blocks.f_50016_.m_49966_(), null);
    }

    private static void placeBlock(WorldGenLevel level, BlockPos pos, BlockState state, @Nullable CompoundTag nbt) {
        // Uses update flag 2. Nothing more happens if the block was not set or there is no NBT to
        // apply.
        if (!level.m_7731_(pos, state, 2) || nbt == null) return;
        BlockEntity blockEntity = level.m_7702_(pos);
        if (blockEntity == null) return;
        // Loads a copy of the NBT with x/y/z set to the real position, so the block entity matches
        // where it was placed.
        CompoundTag placed = nbt.m_6426_();
        placed.m_128405_("x", pos.m_123341_());
        placed.m_128405_("y", pos.m_123342_());
        placed.m_128405_("z", pos.m_123343_());
        blockEntity.m_142466_(placed);
        blockEntity.m_6596_();
    }

    @Nullable
    private static CompoundTag copy(@Nullable CompoundTag nbt) {
        return nbt == null ? null : nbt.m_6426_();
    }

    /**
     * A block state plus optional block-entity NBT. Air, forcefields and the replaced button carry
     * no NBT.
     */
    private record ProcessedBlock(BlockState state, @Nullable CompoundTag nbt) {
    }
}
