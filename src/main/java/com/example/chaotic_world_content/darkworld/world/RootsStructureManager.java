/*
 * Builds one large underground structure, placed at a point derived from the world seed, spread
 * over many ticks instead of during chunk generation. decorateChunk only queues the keys of chunks
 * that overlap the structure or its entrance tunnel. tick then drains that queue one chunk at a
 * time: it copies that chunk's template columns into the world at most BLOCKS_PER_TICK blocks per
 * tick, carves the tunnel and cavern, and spawns entities. Chunks already recorded as generated in
 * RootsStructureData get only the upkeep pass. Each tick also keeps the mechanism and sockets in
 * place and removes the forcefield once the button has been pressed.
 */
package com.example.chaotic_world_content.darkworld.world;

import com.example.chaotic_world_content.darkworld.DarkWorldRegistry;
import com.example.chaotic_world_content.darkworld.RootsStructureData;
import com.example.chaotic_world_content.darkworld.entity.RootsSocketEntity;
import com.example.chaotic_world_content.spamton.RustyMechanismEntity;
import com.example.chaotic_world_content.spamton.SpamtonNeoRegistry;

import java.util.ArrayList;
import java.util.Deque;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentLinkedDeque;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.ButtonBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;
import net.minecraft.world.phys.AABB;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class RootsStructureManager {
    private static final Logger LOGGER = LoggerFactory.getLogger("bielgg_spells/roots");

    public static final ResourceLocation TEMPLATE_ID = new ResourceLocation("chaotic_spells", "roots");

    /**
     * Template size in blocks and the structure's base Y; createJob rejects a template whose size
     * differs from SIZE_X, SIZE_Y or SIZE_Z.
     */
    private static final int SIZE_X = 59, SIZE_Y = 20, SIZE_Z = 175, STRUCTURE_Y = 18;
    private static final long POSITION_SALT = 0x524F4F54535F4C31L;
    /**
     * Caps how many template blocks one tick places, e.g. a 2000-block chunk takes three ticks:
     * 768, 768, then 464.
     */
    private static final int BLOCKS_PER_TICK = 768;
    /**
     * Chunk keys waiting to be built; the front is served next, and prioritizeChunk and unloaded
     * active jobs push keys to the front.
     */
    private static final Deque<Long> PENDING_CHUNKS = new ConcurrentLinkedDeque<>();
    /**
     * Holds every key that is queued or still being built, so a chunk is enqueued at most once
     * until it finishes; all changes happen under its own lock.
     */
    private static final Set<Long> QUEUED_CHUNKS = new HashSet<>();
    /**
     * The chunk currently being placed; only one exists at a time, and it is dropped by
     * clearPending or when its chunk unloads.
     */
    private static SectionJob activeJob;

    /**
     * Positions relative to origin; each world position is origin plus this offset.
     */
    private static final BlockPos BUTTON_LOCAL = new BlockPos(18, 5, 171);
    private static final BlockPos MECHANISM_LOCAL = new BlockPos(37, 5, 54);
    private static final BlockPos[] SPAWNER_LOCAL = {
            new BlockPos(20, 3, 165), new BlockPos(3, 4, 11), new BlockPos(3, 4, 23),
            new BlockPos(3, 4, 43), new BlockPos(6, 5, 71), new BlockPos(17, 5, 124),
            new BlockPos(17, 5, 138), new BlockPos(25, 5, 87)
    };
    private static final BlockPos[] FORCEFIELD_LOCAL = {
            new BlockPos(24, 4, 80), new BlockPos(25, 4, 80),
            new BlockPos(24, 5, 80), new BlockPos(25, 5, 80),
            new BlockPos(24, 6, 80), new BlockPos(25, 6, 80)
    };
    /**
     * Socket spots with the facing used when the wall check in findWallFacing finds a solid block
     * behind them.
     */
    private static final SocketMarker[] SOCKETS = {
            new SocketMarker(new BlockPos(18, 6, 165), Direction.EAST),
            new SocketMarker(new BlockPos(22, 6, 165), Direction.WEST),
            new SocketMarker(new BlockPos(24, 6, 115), Direction.EAST),
            new SocketMarker(new BlockPos(24, 6, 131), Direction.EAST),
            new SocketMarker(new BlockPos(24, 6, 148), Direction.EAST)
    };

    private RootsStructureManager() {}

    /**
     * Queues this chunk only if it overlaps the union of the structure box and the tunnel box. The
     * structure's Y span is used for both, and the chunk box spans the full build height. A
     * repeated call for a chunk that is already queued is ignored through the QUEUED_CHUNKS add
     * result.
     */
    public static void decorateChunk(WorldGenLevel level, ChunkAccess chunk) {
        ServerLevel server = level.m_6018_();
        BlockPos origin = origin(server.m_7328_());
        Tunnel tunnel = entranceTunnel(origin);
        ChunkPos chunkPos = chunk.m_7697_();
        BoundingBox chunkBox = new BoundingBox(chunkPos.m_45604_(), server.m_141937_(), chunkPos.m_45605_(), chunkPos.m_45608_(), server.m_151558_() - 1, chunkPos.m_45609_());
        BoundingBox total = new BoundingBox(Math.min(origin.m_123341_(), tunnel.minX), origin.m_123342_(), Math.min(origin.m_123343_(), tunnel.minZ), Math.max(origin.m_123341_() + SIZE_X - 1, tunnel.maxX), origin.m_123342_() + SIZE_Y - 1, Math.max(origin.m_123343_() + SIZE_Z - 1, tunnel.maxZ));
        if (!total.m_71049_(chunkBox)) return;
        long chunkKey = chunkPos.m_45588_();
        synchronized (QUEUED_CHUNKS) {
            if (QUEUED_CHUNKS.add(chunkKey)) PENDING_CHUNKS.addLast(chunkKey);
        }
    }

    /**
     * Gathers, column by column, the cached template blocks whose local X and Z fall inside this
     * chunk. For example, with origin x 4971 and a chunk spanning x 4976 to 4991, local X runs 5
     * to 20. A chunk that touches only the tunnel gives an empty range, so its job has no blocks
     * and structureSection is false.
     */
    private static SectionJob createJob(ServerLevel server, BlockPos origin, ChunkPos chunkPos) {
        RootsTemplateCache template = RootsTemplateCache.get(server);
        if (template.sizeX() != SIZE_X || template.sizeY() != SIZE_Y || template.sizeZ() != SIZE_Z) {
            LOGGER.error("Roots template has invalid size {} x {} x {} in chunk {}", template.sizeX(), template.sizeY(), template.sizeZ(), chunkPos);
            return new SectionJob(chunkPos, List.of(), false);
        }
        List<RootsTemplateCache.CachedBlock> blocks = new ArrayList<>();
        int minLocalX = Math.max(0, chunkPos.m_45604_() - origin.m_123341_());
        int maxLocalX = Math.min(SIZE_X - 1, chunkPos.m_45608_() - origin.m_123341_());
        int minLocalZ = Math.max(0, chunkPos.m_45605_() - origin.m_123343_());
        int maxLocalZ = Math.min(SIZE_Z - 1, chunkPos.m_45609_() - origin.m_123343_());
        for (int localZ = minLocalZ; localZ <= maxLocalZ; localZ++) {
            for (int localX = minLocalX; localX <= maxLocalX; localX++) blocks.addAll(template.column(localX, localZ));
        }
        return new SectionJob(chunkPos, blocks, !blocks.isEmpty());
    }

    /**
     * Flag 2 updates clients without neighbour updates. Block entity data is loaded only when the
     * template gave NBT and the placed block has a block entity. The x, y and z tags are
     * overwritten with the world position before loading.
     */
    private static void placeBlock(WorldGenLevel level, StructureTemplate.StructureBlockInfo info) {
        BlockPos pos = info.f_74675_();
        if (!level.m_7731_(pos, info.f_74676_(), 2)) return;
        CompoundTag nbt = info.f_74677_();
        if (nbt == null) return;
        BlockEntity blockEntity = level.m_7702_(pos);
        if (blockEntity == null) return;
        // Works on a copy so the caller's tag stays unchanged.
        CompoundTag placed = nbt.m_6426_();
        placed.m_128405_("x", pos.m_123341_());
        placed.m_128405_("y", pos.m_123342_());
        placed.m_128405_("z", pos.m_123343_());
        blockEntity.m_142466_(placed);
        blockEntity.m_6596_();
    }

    /**
     * Copies each cached tag before use, so the processor and placement never change the cached
     * template data.
     */
    @Nullable private static CompoundTag copy(@Nullable CompoundTag nbt) { return nbt == null ? null : nbt.m_6426_(); }

    /**
     * Runs only for the chunk that holds the mechanism spot. It skips spawning when a mechanism is
     * already within 2 blocks horizontally and 5 vertically of the spawn point, which sits 3
     * blocks above the marker.
     */
    private static void spawnRustyMechanism(ServerLevel server, BlockPos origin, ChunkPos chunk) {
        BlockPos base = origin.m_121955_(MECHANISM_LOCAL);
        if ((base.m_123341_() >> 4) != chunk.f_45578_ || (base.m_123343_() >> 4) != chunk.f_45579_) return;
        double x = base.m_123341_() + 0.5, y = base.m_123342_() + 3.0, z = base.m_123343_() + 0.5;
        AABB check = new AABB(x - 2.0, y - 5.0, z - 2.0, x + 2.0, y + 5.0, z + 2.0);
        if (!server.m_45976_(RustyMechanismEntity.class, check).isEmpty()) return;
        RustyMechanismEntity mechanism = SpamtonNeoRegistry.RUSTY_MECHANISM.get().m_20615_(server);
        if (mechanism == null) return;
        mechanism.m_7678_(x, y, z, 98.6493F, 0.0F);
        mechanism.resetSuspendedAnchor(x, y, z);
        server.m_7967_(mechanism);
    }

    /**
     * For each socket in this chunk, an existing socket within 0.35 of the marker block is
     * re-mounted instead of spawning a second one.
     */
    private static void spawnSocketMarkers(ServerLevel server, BlockPos origin, ChunkPos chunk) {
        for (SocketMarker marker : SOCKETS) {
            BlockPos pos = origin.m_121955_(marker.pos);
            if ((pos.m_123341_() >> 4) != chunk.f_45578_ || (pos.m_123343_() >> 4) != chunk.f_45579_) continue;
            AABB check = new AABB(pos).m_82400_(0.35);
            Direction facing = findWallFacing(server, pos, marker.facing);
            List<RootsSocketEntity> existing = server.m_45976_(RootsSocketEntity.class, check);
            if (!existing.isEmpty()) {
                existing.forEach(existingSocket -> mountSocket(existingSocket, pos, facing));
                continue;
            }
            RootsSocketEntity socket = DarkWorldRegistry.ROOTS_SOCKET.get().m_20615_(server);
            if (socket == null) continue;
            mountSocket(socket, pos, facing);
            server.m_7967_(socket);
        }
    }

    /**
     * Pulls the entity 0.49 back from the block centre, against the facing, onto the wall. For
     * example, a marker facing EAST at x 100 puts the socket at x 100.01. The yaw comes from the
     * facing.
     */
    private static void mountSocket(RootsSocketEntity socket, BlockPos marker, Direction facing) {
        double x = marker.m_123341_() + 0.5 - facing.m_122429_() * 0.49;
        double z = marker.m_123343_() + 0.5 - facing.m_122431_() * 0.49;
        socket.m_7678_(x, marker.m_123342_(), z, facing.m_122435_(), 0.0F);
        socket.setFacing(facing);
    }

    /**
     * Keeps the fallback when the block behind it, opposite the fallback, has a non-empty
     * collision shape. Otherwise it takes the first horizontal neighbour with collision and faces
     * away from it. If no neighbour is solid, it returns the fallback.
     */
    private static Direction findWallFacing(ServerLevel level, BlockPos pos, Direction fallback) {
        BlockPos expectedWallPos = pos.m_121945_(fallback.m_122424_());
        if (!level.m_8055_(expectedWallPos).m_60812_(level, expectedWallPos).m_83281_()) return fallback;
        for (Direction direction : Direction.Plane.HORIZONTAL) {
            BlockPos wallPos = pos.m_121945_(direction);
            BlockState wall = level.m_8055_(wallPos);
            if (!wall.m_60812_(level, wallPos).m_83281_()) return direction.m_122424_();
        }
        return fallback;
    }

    /**
     * Only spawner blocks inside this chunk are changed; their saved data is passed through
     * RootsStructureProcessor.accelerateSpawner and loaded back.
     */
    private static void tuneSpawners(WorldGenLevel level, BlockPos origin, ChunkPos chunk) {
        for (BlockPos local : SPAWNER_LOCAL) {
            BlockPos pos = origin.m_121955_(local);
            if ((pos.m_123341_() >> 4) != chunk.f_45578_ || (pos.m_123343_() >> 4) != chunk.f_45579_ || !level.m_8055_(pos).m_60713_(Blocks.f_50085_)) continue;
            BlockEntity blockEntity = level.m_7702_(pos);
            if (blockEntity == null) continue;
            CompoundTag current = blockEntity.m_187480_();
            CompoundTag accelerated = RootsStructureProcessor.accelerateSpawner(current);
            blockEntity.m_142466_(accelerated);
            blockEntity.m_6596_();
        }
    }

    /**
     * Upkeep for chunks built earlier: re-mounts or respawns sockets, re-tunes spawners and
     * re-carves the tunnel. It never spawns the mechanism.
     */
    private static void maintainGeneratedSection(ServerLevel level, BlockPos origin, ChunkPos chunk) {
        spawnSocketMarkers(level, origin, chunk);
        tuneSpawners(level, origin, chunk);
        carveTunnelSection(level, chunk, entranceTunnel(origin));
    }

    /**
     * Walks from start to end in max(|dx|, |dz|) steps; the current tunnel gives 64, so 65 slices.
     * Each slice clears a 3 by 3 cross-section in X and Y, touching only blocks inside this chunk.
     * Only terrain is removed, so structure blocks survive. The exception is step 0, where a roots
     * wall block is also cleared to open the mouth.
     */
    private static void carveTunnelSection(WorldGenLevel level, ChunkPos chunk, Tunnel tunnel) {
        int steps = Math.max(Math.abs(tunnel.end.m_123341_() - tunnel.start.m_123341_()), Math.abs(tunnel.end.m_123343_() - tunnel.start.m_123343_()));
        for (int step = 0; step <= steps; step++) {
            // Guards against division by zero when start and end share X and Z.
            double progress = steps == 0 ? 0.0 : step / (double) steps;
            int x = Mth.m_14107_(Mth.m_14139_(progress, tunnel.start.m_123341_(), tunnel.end.m_123341_()));
            int y = Mth.m_14107_(Mth.m_14139_(progress, tunnel.start.m_123342_(), tunnel.end.m_123342_()));
            int z = Mth.m_14107_(Mth.m_14139_(progress, tunnel.start.m_123343_(), tunnel.end.m_123343_()));
            for (int ox = -1; ox <= 1; ox++) {
                for (int oy = -1; oy <= 1; oy++) {
                    BlockPos pos = new BlockPos(x + ox, y + oy, z);
                    if ((pos.m_123341_() >> 4) != chunk.f_45578_ || (pos.m_123343_() >> 4) != chunk.f_45579_) continue;
                    BlockState state = level.m_8055_(pos);
                    if (ScarletTerrain.isTerrain(state) || (step == 0 && state.m_60713_(DarkWorldRegistry.ROOTS_WALL.get()))) level.m_7731_(pos, Blocks.f_50016_.m_49966_(), 2);
                }
            }
        }
        carveEntranceCavern(level, chunk, tunnel);
    }

    /**
     * Clears terrain inside an ellipsoid around the tunnel end with half-extents 7, 4 and 9 in X,
     * Y and Z. The sine term shifts the boundary by up to 0.08 so the edge is uneven. These
     * extents match the 7 and 9 padding in Tunnel, so decorateChunk's overlap test covers the
     * cavern.
     */
    private static void carveEntranceCavern(WorldGenLevel level, ChunkPos chunk, Tunnel tunnel) {
        BlockPos center = tunnel.end;
        for (int ox = -7; ox <= 7; ox++) {
            for (int oy = -4; oy <= 4; oy++) {
                for (int oz = -9; oz <= 9; oz++) {
                    double shape = (ox * ox) / 49.0 + (oy * oy) / 16.0 + (oz * oz) / 81.0;
                    double ripple = Math.sin((center.m_123341_() + ox) * 0.47 + (center.m_123343_() + oz) * 0.31) * 0.08;
                    if (shape + ripple > 1.0) continue;
                    BlockPos pos = center.m_7918_(ox, oy, oz);
                    if ((pos.m_123341_() >> 4) != chunk.f_45578_ || (pos.m_123343_() >> 4) != chunk.f_45579_) continue;
                    BlockState state = level.m_8055_(pos);
                    if (ScarletTerrain.isTerrain(state)) level.m_7731_(pos, Blocks.f_50016_.m_49966_(), 2);
                }
            }
        }
    }

    /**
     * The start uses the same offset as entrance; the tunnel runs 64 blocks toward negative Z from
     * there.
     */
    private static Tunnel entranceTunnel(BlockPos origin) {
        BlockPos start = origin.m_7918_(5, 5, 0);
        return new Tunnel(start, start.m_7918_(0, 0, -64));
    }

    /**
     * Placement runs first, then mechanism and socket upkeep. Once the forcefield is unlocked, it
     * is cleared again every tick in loaded chunks and the button check is skipped. Otherwise a
     * pressed goner button in a loaded chunk triggers unlock.
     */
    public static void tick(ServerLevel level) {
        processPlacementQueue(level);
        RootsStructureData data = RootsStructureData.get(level);
        BlockPos origin = origin(level.m_7328_());
        maintainMechanism(level, origin);
        maintainLoadedSockets(level, origin);
        if (data.isForcefieldUnlocked()) {
            clearLoadedForcefield(level, origin);
            return;
        }
        BlockPos buttonPos = origin.m_121955_(BUTTON_LOCAL);
        if (!level.m_46805_(buttonPos)) return;
        BlockState button = level.m_8055_(buttonPos);
        if (button.m_60713_(DarkWorldRegistry.ROOTS_GONER_BUTTON.get()) && button.m_61138_(ButtonBlock.f_51045_) && button.m_61143_(ButtonBlock.f_51045_)) unlock(level, origin);
    }

    /**
     * Moves a queued chunk to the front. This has no effect on the active job, which is no longer
     * in PENDING_CHUNKS, or on unknown keys.
     */
    public static void prioritizeChunk(ChunkPos chunkPos) {
        long key = chunkPos.m_45588_();
        synchronized (QUEUED_CHUNKS) {
            if (QUEUED_CHUNKS.contains(key) && PENDING_CHUNKS.remove(key)) PENDING_CHUNKS.addFirst(key);
        }
    }

    /**
     * Drops all queued work and the in-progress job; any placed blocks stay, but the chunk is not
     * marked generated.
     */
    public static void clearPending() {
        synchronized (QUEUED_CHUNKS) {
            PENDING_CHUNKS.clear();
            QUEUED_CHUNKS.clear();
            activeJob = null;
        }
    }

    /**
     * Handles at most one queue entry per tick. An unloaded chunk goes to the back, so the queue
     * rotates through pending chunks.
     */
    private static void processPlacementQueue(ServerLevel level) {
        BlockPos origin = origin(level.m_7328_());
        RootsStructureData data = RootsStructureData.get(level);
        if (activeJob == null) {
            Long key = PENDING_CHUNKS.pollFirst();
            if (key == null) return;
            ChunkPos chunkPos = new ChunkPos(key);
            if (level.m_7726_().m_7131_(chunkPos.f_45578_, chunkPos.f_45579_) == null) {
                PENDING_CHUNKS.addLast(key);
                return;
            }
            // An already-built chunk gets upkeep, leaves QUEUED_CHUNKS and does not become the
            // active job.
            if (data.isChunkGenerated(key)) {
                maintainGeneratedSection(level, origin, chunkPos);
                synchronized (QUEUED_CHUNKS) { QUEUED_CHUNKS.remove(key); }
                return;
            }
            activeJob = createJob(level, origin, chunkPos);
        }

        SectionJob job = activeJob;
        // If the active chunk unloads mid-job, its key goes back to the front and the job is
        // discarded, so placing restarts from the first block next time.
        if (level.m_7726_().m_7131_(job.chunkPos.f_45578_, job.chunkPos.f_45579_) == null) {
            PENDING_CHUNKS.addFirst(job.chunkPos.m_45588_());
            activeJob = null;
            return;
        }

        // A null result from the processor drops that block.
        RootsStructureProcessor processor = new RootsStructureProcessor(data.isForcefieldUnlocked());
        StructurePlaceSettings settings = new StructurePlaceSettings();
        for (int placed = 0; job.nextIndex < job.blocks.size() && placed < BLOCKS_PER_TICK; placed++) {
            RootsTemplateCache.CachedBlock cached = job.blocks.get(job.nextIndex++);
            BlockPos worldPos = origin.m_121955_(cached.localPos());
            StructureTemplate.StructureBlockInfo info = new StructureTemplate.StructureBlockInfo(worldPos, cached.state(), copy(cached.nbt()));
            StructureTemplate.StructureBlockInfo processed = processor.m_7382_(level, origin, origin, info, info, settings);
            if (processed != null) placeBlock(level, processed);
        }
        // Finishing steps run only after every block of the job is placed, and in this order:
        // tunnel, then entities and spawners for chunks with template blocks.
        if (job.nextIndex < job.blocks.size()) return;

        Tunnel tunnel = entranceTunnel(origin);
        carveTunnelSection(level, job.chunkPos, tunnel);
        if (job.structureSection) {
            spawnSocketMarkers(level, origin, job.chunkPos);
            spawnRustyMechanism(level, origin, job.chunkPos);
            tuneSpawners(level, origin, job.chunkPos);
        }
        // Marking generated before removing the key means a later decorateChunk call can requeue
        // it, but then it gets only upkeep.
        data.markChunkGenerated(job.chunkPos.m_45588_());
        synchronized (QUEUED_CHUNKS) { QUEUED_CHUNKS.remove(job.chunkPos.m_45588_()); }
        activeJob = null;
    }

    /**
     * Every tick, re-snaps any socket within 0.45 of a loaded marker to its wall position and
     * facing.
     */
    private static void maintainLoadedSockets(ServerLevel level, BlockPos origin) {
        for (SocketMarker marker : SOCKETS) {
            BlockPos pos = origin.m_121955_(marker.pos);
            if (!level.m_46805_(pos)) continue;
            Direction facing = findWallFacing(level, pos, marker.facing);
            level.m_45976_(RootsSocketEntity.class, new AABB(pos).m_82400_(0.45)).forEach(socket -> mountSocket(socket, pos, facing));
        }
    }

    /**
     * Searches a column from 256 below the minimum build height up to 6 above the anchor. It
     * resets only mechanisms in sequence state 0 that have sunk more than 2 blocks below the
     * structure base.
     */
    private static void maintainMechanism(ServerLevel level, BlockPos origin) {
        BlockPos local = origin.m_121955_(MECHANISM_LOCAL);
        if (!level.m_46805_(local)) return;

        double expectedX = local.m_123341_() + 0.5;
        double expectedY = local.m_123342_() + 3.0;
        double expectedZ = local.m_123343_() + 0.5;
        AABB column = new AABB(expectedX - 2.0, level.m_141937_() - 256.0, expectedZ - 2.0, expectedX + 2.0, expectedY + 6.0, expectedZ + 2.0);
        for (RustyMechanismEntity mechanism : level.m_45976_(RustyMechanismEntity.class, column)) {
            if (mechanism.getSequenceState() != 0 || mechanism.m_20186_() >= origin.m_123342_() - 2.0) {
                continue;
            }
            mechanism.resetSuspendedAnchor(expectedX, expectedY, expectedZ);
            LOGGER.info("Rescued Roots Rusty Mechanism from the invalid template Y position");
        }
    }

    /**
     * The unlock is saved first, so later ticks keep clearing forcefield blocks in chunks that
     * load afterwards.
     */
    private static void unlock(ServerLevel level, BlockPos origin) {
        RootsStructureData.get(level).unlockForcefield();
        BlockPos soundPos = origin.m_121955_(FORCEFIELD_LOCAL[0]);
        clearLoadedForcefield(level, origin);
        level.m_5594_(null, soundPos, SoundEvents.f_11738_, SoundSource.BLOCKS, 1.4F, 0.8F);
    }

    /**
     * Flag 3 also notifies neighbours; only blocks in loaded chunks that are still forcefield are
     * removed.
     */
    private static void clearLoadedForcefield(ServerLevel level, BlockPos origin) {
        for (BlockPos local : FORCEFIELD_LOCAL) {
            BlockPos pos = origin.m_121955_(local);
            if (level.m_46805_(pos) && level.m_8055_(pos).m_60713_(DarkWorldRegistry.ROOTS_FORCEFIELD.get())) level.m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
        }
    }

    /**
     * Deterministic for a given seed. It picks an angle and a distance of 4200 to 6500 from the
     * world centre, then shifts by half the size so that point is the structure's centre. For
     * example, a centre of (5000, 0) gives an origin of (4971, 18, -87).
     */
    public static BlockPos origin(long seed) {
        RandomSource random = RandomSource.m_216335_(seed ^ POSITION_SALT);
        double angle = random.m_188500_() * Math.PI * 2.0;
        int distance = 4_200 + random.m_188503_(2_301);
        int centerX = Mth.m_14107_(Math.cos(angle) * distance);
        int centerZ = Mth.m_14107_(Math.sin(angle) * distance);
        return new BlockPos(centerX - SIZE_X / 2, STRUCTURE_Y, centerZ - SIZE_Z / 2);
    }

    /**
     * Same offset as the tunnel start in entranceTunnel; the two must change together.
     */
    public static BlockPos entrance(long seed) { return origin(seed).m_7918_(5, 5, 0); }
    private record SocketMarker(BlockPos pos, Direction facing) {}
    /**
     * Progress state for one chunk; nextIndex is the next block in blocks to place.
     */
    private static final class SectionJob {
        private final ChunkPos chunkPos;
        private final List<RootsTemplateCache.CachedBlock> blocks;
        private final boolean structureSection;
        private int nextIndex;
        private SectionJob(ChunkPos chunkPos, List<RootsTemplateCache.CachedBlock> blocks, boolean structureSection) { this.chunkPos = chunkPos; this.blocks = blocks; this.structureSection = structureSection; }
    }
    /**
     * The min and max fields pad the line by the cavern half-extents, 7 in X and 9 in Z, for the
     * overlap test in decorateChunk.
     */
    private static final class Tunnel {
        private final BlockPos start, end;
        private final int minX, maxX, minZ, maxZ;
        private Tunnel(BlockPos start, BlockPos end) {
            this.start = start; this.end = end;
            minX = Math.min(start.m_123341_(), end.m_123341_()) - 7;
            maxX = Math.max(start.m_123341_(), end.m_123341_()) + 7;
            minZ = Math.min(start.m_123343_(), end.m_123343_()) - 9;
            maxZ = Math.max(start.m_123343_(), end.m_123343_()) + 9;
        }
    }
}
