/*
 * Holds a FIFO queue of chunk keys, paired with a set so a chunk is pending at most once. process
 * takes up to three keys per call, skips chunks that are not loaded, and scans each loaded chunk
 * between two heights for two marker block types. The first type becomes a wall-mounted socket
 * entity and the second a mechanism entity. A marker is replaced only once its entity exists; if
 * any marker in the chunk fails, the whole chunk goes back on the queue. Keys carry no level, so
 * process resolves them against whatever level it is given, and clear empties both collections.
 */
package com.example.chaotic_world_content.darkworld.world;

import com.example.chaotic_world_content.darkworld.DarkWorldRegistry;
import com.example.chaotic_world_content.darkworld.entity.RootsSocketEntity;
import com.example.chaotic_world_content.spamton.RustyMechanismEntity;
import com.example.chaotic_world_content.spamton.SpamtonNeoRegistry;

import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedDeque;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.phys.AABB;

/// Resolves Event 3/4 marker blocks into live entities once their chunks
/// are loaded.
public final class RootsDeferredEntitySpawner {
    /**
     * Both marker heights are inclusive, so 20 layers of 16 by 16, 5120 positions, are scanned per
     * chunk.
     */
    private static final int MIN_MARKER_Y = 18;
    private static final int MAX_MARKER_Y = 37;
    /// Limits how many queued chunks are scanned per call.
    private static final int CHUNKS_PER_TICK = 3;

    /**
     * Holds the processing order; QUEUED below mirrors its contents for quick duplicate checks.
     */
    private static final ConcurrentLinkedDeque<Long> PENDING = new ConcurrentLinkedDeque<>();
    private static final Set<Long> QUEUED = ConcurrentHashMap.newKeySet();

    private RootsDeferredEntitySpawner() {
    }

    public static void queue(ChunkPos chunkPos) {
        long key = chunkPos.m_45588_();
        // add returns false for a key already waiting, so a repeat queue call leaves the order
        // unchanged.
        if (QUEUED.add(key)) {
            PENDING.addLast(key);
        }
    }

    public static void process(ServerLevel level) {
        // Stops early once the queue is empty.
        for (int processed = 0; processed < CHUNKS_PER_TICK; processed++) {
            Long key = PENDING.pollFirst();
            if (key == null) {
                return;
            }
            // Removed before scanning, so that resolveMarkers can queue this same chunk again.
            QUEUED.remove(key);

            ChunkPos chunkPos = new ChunkPos(key);
            LevelChunk chunk = level.m_7726_().m_7131_(chunkPos.f_45578_, chunkPos.f_45579_);
            if (chunk == null) {
                // Chunks that are not loaded are dropped from the queue.
                continue;
            }
            resolveMarkers(level, chunk);
        }
    }

    public static void clear() {
        PENDING.clear();
        QUEUED.clear();
    }

    private static void resolveMarkers(ServerLevel level, LevelChunk chunk) {
        ChunkPos chunkPos = chunk.m_7697_();
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        boolean retry = false;

        // A marker whose spawn succeeds is replaced at once; a failed one stays, and the retry
        // rescans the whole chunk, where only the markers left behind still match.
        for (int y = MIN_MARKER_Y; y <= MAX_MARKER_Y; y++) {
            for (int x = chunkPos.m_45604_(); x <= chunkPos.m_45608_(); x++) {
                for (int z = chunkPos.m_45605_(); z <= chunkPos.m_45609_(); z++) {
                    pos.m_122178_(x, y, z);
                    BlockState state = chunk.m_8055_(pos);
                    boolean resolved;
                    if (state.m_60713_(DarkWorldRegistry.EVENT_3.get())) {
                        resolved = spawnSocket(level, pos.m_7949_());
                    } else if (state.m_60713_(DarkWorldRegistry.EVENT_4.get())) {
                        resolved = spawnMechanism(level, pos.m_7949_());
                    } else {
                        continue;
                    }
                    if (resolved) {
                        level.m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
                    } else {
                        // Never erase a marker whose entity could not be built.
                        retry = true;
                    }
                }
            }
        }
        // The requeued chunk goes to the back, behind chunks already waiting.
        if (retry) {
            queue(chunkPos);
        }
    }

    private static boolean spawnMechanism(ServerLevel level, BlockPos marker) {
        double x = marker.m_123341_() + 0.5D;
        double y = marker.m_123342_();
        double z = marker.m_123343_() + 0.5D;
        // The search box is 3 blocks wide in x and z and spans from 2 below to 3 above the marker.
        AABB check = new AABB(x - 1.5D, y - 2.0D, z - 1.5D, x + 1.5D, y + 3.0D, z + 1.5D);
        if (!level.m_45976_(RustyMechanismEntity.class, check).isEmpty()) {
            // A mechanism already stands here, so the marker counts as resolved.
            return true;
        }

        RustyMechanismEntity mechanism = SpamtonNeoRegistry.RUSTY_MECHANISM.get().m_20615_(level);
        if (mechanism == null) {
            // Keep the marker; returning false makes resolveMarkers requeue the chunk.
            return false;
        }
        // The yaw is the fixed 98.6493 and the pitch is 0.
        mechanism.m_7678_(x, y, z, 98.6493F, 0.0F);
        // Anchor the mechanism at the marker position.
        mechanism.resetSuspendedAnchor(x, y, z);
        // The result of adding the entity to the level is the resolved flag, so a refused add
        // keeps the marker.
        return level.m_7967_(mechanism);
    }

    private static boolean spawnSocket(ServerLevel level, BlockPos marker) {
        // Without a qualifying neighbour no socket is built, and the chunk is retried later.
        Direction facing = findWallFacing(level, marker);
        if (facing == null) {
            return false;
        }
        // The socket sits 0.49 against the facing's step; with an x step of -1, x = marker + 0.5 +
        // 0.49 = marker + 0.99.
        double x = marker.m_123341_() + 0.5D - facing.m_122429_() * 0.49D;
        double z = marker.m_123343_() + 0.5D - facing.m_122431_() * 0.49D;
        AABB check = new AABB(x - 0.65D, marker.m_123342_() - 0.5D, z - 0.65D,
            x + 0.65D, marker.m_123342_() + 1.5D, z + 0.65D);
        List<RootsSocketEntity> existing = level.m_45976_(RootsSocketEntity.class, check);
        if (!existing.isEmpty()) {
            // Sockets already present are moved onto this marker's placement instead of being
            // duplicated.
            existing.forEach(existingSocket -> mountSocket(existingSocket, marker, facing));
            return true;
        }
        RootsSocketEntity socket = DarkWorldRegistry.ROOTS_SOCKET.get().m_20615_(level);
        if (socket == null) {
            return false;
        }
        mountSocket(socket, marker, facing);
        return level.m_7967_(socket);
    }

    private static void mountSocket(RootsSocketEntity socket, BlockPos marker, Direction facing) {
        double x = marker.m_123341_() + 0.5D - facing.m_122429_() * 0.49D;
        double z = marker.m_123343_() + 0.5D - facing.m_122431_() * 0.49D;
        // The yaw comes from the facing, and setFacing stores the same direction on the entity.
        socket.m_7678_(x, marker.m_123342_(), z, facing.m_122435_(), 0.0F);
        socket.setFacing(facing);
    }

    private static Direction findWallFacing(ServerLevel level, BlockPos marker) {
        // Directions are tried in the horizontal plane's iteration order, and the first neighbour
        // that passes both checks decides the result.
        for (Direction direction : Direction.Plane.HORIZONTAL) {
            BlockPos wall = marker.m_121945_(direction);
            // Neighbour positions for which this check fails are skipped rather than read.
            if (!level.m_46805_(wall)) {
                continue;
            }
            if (!level.m_8055_(wall).m_60812_(level, wall).m_83281_()) {
                return direction.m_122424_();
            }
        }
        return null;
    }
}
