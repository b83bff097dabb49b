/*
 * Decides whether a column lies in the chalky cliffs region and, if it does, lays a network of
 * chalk paths over a jittered 30-block grid. Each grid node links to its east and/or south
 * neighbour by an L-shaped edge. Columns within 2 blocks of the nearest edge become path, and
 * their height is interpolated between the two node heights. sample() computes the column layout,
 * stateAt() turns a column and y into a block, and generateColumn, migrateColumn and nearestPath
 * are built on those two. All randomness comes from mix() on the seed and coordinates, so repeated
 * calls give the same answer without shared state.
 */
package com.example.chaotic_world_content.darkworld.world;

import com.example.chaotic_world_content.darkworld.DarkWorldRegistry;
import com.example.chaotic_world_content.darkworld.block.ChalkBlock;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraftforge.registries.ForgeRegistries;

public final class ChalkyCliffsTerrain {
    /**
     * Radius around the origin inside which isBiome is always false.
     */
    public static final int MIN_BIOME_DISTANCE = 416;

    /**
     * Node spacing; the ±6 jitter in node() keeps each node inside its own cell (15±6 gives 9..21
     * of 0..29).
     */
    private static final int PATH_GRID = 30;
    /**
     * Maximum distance from an edge centre line for a column to count as path, giving paths about
     * 5 blocks wide.
     */
    private static final int PATH_HALF_WIDTH = 2;
    private static final int BIOME_SCALE = 360;
    /**
     * How far the shadow surface sits below the reference height.
     */
    private static final int NORMAL_PATH_DEPTH = 7;

    private ChalkyCliffsTerrain() {
    }

    /**
     * Depends only on coordinates and fixed salts, not on the world seed, so the region layout is
     * the same in every world.
     */
    public static boolean isBiome(int x, int z) {
        // Squares are taken in long: at x = 50000, x*x is 2.5e9, which would overflow an int.
        long distanceSq = (long) x * x + (long) z * z;
        if (distanceSq < MIN_BIOME_DISTANCE * (long) MIN_BIOME_DISTANCE) {
            return false;
        }
        double base = valueNoise(x, z, BIOME_SCALE, 4848196794801800012L);
        double detail = valueNoise(x, z, 173, 5279984937032894799L);
        // Both noises lie in [-1, 1), so the blend does too; the 0.13 threshold leaves less than
        // half of the space in the biome.
        double mask = base * 0.78D + detail * 0.22D;
        return mask > 0.13D;
    }

    /**
     * The result holds the path flag, the path top (or the ScarletTerrain height off-biome) and a
     * shadow surface that is never below 1.
     */
    public static Column sample(long worldSeed, int x, int z) {
        int routed = ScarletTerrain.heightAt(worldSeed, x, z);
        if (!isBiome(x, z)) {
            // Outside the biome there is no path; the shadow surface is 7 below the ScarletTerrain
            // height.
            return new Column(false, routed, Math.max(1, routed - NORMAL_PATH_DEPTH));
        }

        // floorDiv keeps negative coordinates in the right cell: x = -1 gives cell -1, not 0.
        int cellX = Math.floorDiv(x, PATH_GRID);
        int cellZ = Math.floorDiv(z, PATH_GRID);
        double bestDistance = Double.MAX_VALUE;
        int bestHeight = 67;

        // Each grid node connects east and/or south; the nearest bent edge decides path and height.
        for (int gx = cellX - 2; gx <= cellX + 2; gx++) {
            // A 5×5 block of nodes around the point's cell is scanned; each node adds only its own
            // east and south edges, so edges from west or north neighbours come from those
            // neighbours' iterations.
            for (int gz = cellZ - 2; gz <= cellZ + 2; gz++) {
                Node current = node(worldSeed, gx, gz);
                // Bits 0-1 and 2-3 each enable one direction with odd 3 in 4; bits 5 and 6 choose
                // which way each edge bends.
                long edgeSeed = mix(worldSeed ^ 0x504154485F454447L, gx, gz);
                boolean connectEast = (edgeSeed & 3L) != 0L;
                boolean connectSouth = ((edgeSeed >>> 2) & 3L) != 0L;
                // Forcing east gives every node at least one outgoing edge, so no node is left
                // unconnected.
                if (!connectEast && !connectSouth) {
                    connectEast = true;
                }
                if (connectEast) {
                    Node east = node(worldSeed, gx + 1, gz);
                    SegmentSample segment = sampleBentEdge(x, z, current, east, (edgeSeed & 32L) == 0L);
                    // Strict comparison keeps the first edge found on a tie.
                    if (segment.distance < bestDistance) {
                        bestDistance = segment.distance;
                        bestHeight = segment.height;
                    }
                }
                if (connectSouth) {
                    Node south = node(worldSeed, gx, gz + 1);
                    SegmentSample segment = sampleBentEdge(x, z, current, south, (edgeSeed & 64L) == 0L);
                    if (segment.distance < bestDistance) {
                        bestDistance = segment.distance;
                        bestHeight = segment.height;
                    }
                }
            }
        }

        // Distances are hypot of integer offsets, so the small tolerance makes a distance of
        // exactly 2 count reliably.
        boolean path = bestDistance <= PATH_HALF_WIDTH + 0.001D;
        // A low path drops the shadow 7 below itself; a high one keeps it 7 below the reference.
        // Example: routed 70, path 72 gives shadow 65; path 85 gives shadow 63, a 22-block chalk
        // wall.
        int shadowSurface = path && bestHeight <= routed + 4
                ? bestHeight - NORMAL_PATH_DEPTH
                : routed - NORMAL_PATH_DEPTH;
        return new Column(path, bestHeight, Math.max(1, shadowSurface));
    }

    public static int surfaceHeight(long worldSeed, int x, int z) {
        Column column = sample(worldSeed, x, z);
        return column.path() ? column.surfaceY() : column.shadowSurfaceY();
    }

    /**
     * Re-samples the column on every call; callers that need many y values should sample once and
     * use the other overload.
     */
    public static BlockState stateAt(long worldSeed, int x, int y, int z) {
        Column column = sample(worldSeed, x, z);
        return stateAt(column, y, chiseledY(worldSeed, x, z, column), secondaryChiseledY(worldSeed, x, z, column));
    }

    /**
     * The y == 0 check comes first, so the lowest layer is fixed even though shadowSurfaceY is at
     * least 1.
     */
    public static BlockState stateAt(Column column, int y, int chiseledY, int secondaryChiseledY) {
        if (y == 0) {
            return Blocks.f_50752_.m_49966_();
        }
        if (y <= column.shadowSurfaceY()) {
            return shadowBlock().m_49966_();
        }
        if (column.path() && y <= column.surfaceY()) {
            if (y == chiseledY || y == secondaryChiseledY) {
                return DarkWorldRegistry.CHISELED_CHALK.get().m_49966_();
            }
            // BASE is set only on the lowest chalk layer, directly above the shadow blocks.
            return DarkWorldRegistry.CHALK.get().m_49966_().m_61124_(ChalkBlock.BASE, y == column.shadowSurfaceY() + 1);
        }
        return Blocks.f_50016_.m_49966_();
    }

    /**
     * Writes only from y = 0 up to the column top; anything above it is left untouched.
     */
    public static void generateColumn(ChunkAccess chunk, long worldSeed, int localX, int localZ, int worldX, int worldZ) {
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        Column column = sample(worldSeed, worldX, worldZ);
        int chiseledY = chiseledY(worldSeed, worldX, worldZ, column);
        int secondaryChiseledY = secondaryChiseledY(worldSeed, worldX, worldZ, column);
        int top = column.path() ? column.surfaceY() : column.shadowSurfaceY();
        for (int y = 0; y <= top; y++) {
            chunk.m_6978_(pos.m_122178_(localX, y, localZ), stateAt(column, y, chiseledY, secondaryChiseledY), false);
        }
    }

    /**
     * Brings an existing column in line with the current layout, overwriting only blocks that
     * isReplaceableTerrain accepts; any other block stays. Returns whether anything was written.
     */
    public static boolean migrateColumn(ChunkAccess chunk, long worldSeed, int worldX, int worldZ) {
        boolean changed = false;
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        Column column = sample(worldSeed, worldX, worldZ);
        int chiseledY = chiseledY(worldSeed, worldX, worldZ, column);
        int secondaryChiseledY = secondaryChiseledY(worldSeed, worldX, worldZ, column);
        // Fixed ceiling: node heights are clamped to at most 98, so interpolated path tops never
        // exceed it.
        int scanTop = 150;
        for (int y = 0; y <= scanTop; y++) {
            BlockState wanted = stateAt(column, y, chiseledY, secondaryChiseledY);
            pos.m_122178_(worldX, y, worldZ);
            BlockState current = chunk.m_8055_(pos);
            if (current.equals(wanted)) {
                continue;
            }
            if (wanted.m_60795_()) {
                if (isReplaceableTerrain(current)) {
                    chunk.m_6978_(pos, wanted, false);
                    changed = true;
                }
            } else if (current.m_60795_() || isReplaceableTerrain(current)) {
                chunk.m_6978_(pos, wanted, false);
                changed = true;
            }
        }
        return changed;
    }

    public static boolean isPath(long worldSeed, int x, int z) {
        return sample(worldSeed, x, z).path();
    }

    /**
     * Outside the biome it returns the spot above the ScarletTerrain height without searching.
     * Inside, it checks rings of growing radius, which costs up to (2r+1)² column samples.
     */
    public static BlockPos nearestPath(long worldSeed, int x, int z, int radius) {
        if (!isBiome(x, z)) {
            return new BlockPos(x, ScarletTerrain.heightAt(worldSeed, x, z) + 1, z);
        }
        // Search square rings of growing radius around the start point.
        for (int r = 0; r <= radius; r++) {
            for (int dx = -r; dx <= r; dx++) {
                // Ring 0 is the start point alone; larger rings first take their top and bottom
                // rows.
                int[] zs = r == 0 ? new int[]{0} : new int[]{-r, r};
                for (int dz : zs) {
                    int wx = x + dx;
                    int wz = z + dz;
                    Column column = sample(worldSeed, wx, wz);
                    if (column.path()) {
                        return new BlockPos(wx, column.surfaceY() + 1, wz);
                    }
                }
            }
            // Side columns skip the corners, which the row loop has already visited.
            for (int dz = -r + 1; dz < r; dz++) {
                for (int dx : new int[]{-r, r}) {
                    int wx = x + dx;
                    int wz = z + dz;
                    Column column = sample(worldSeed, wx, wz);
                    if (column.path()) {
                        return new BlockPos(wx, column.surfaceY() + 1, wz);
                    }
                }
            }
        }
        // With no path within the radius, the start point's shadow surface is used.
        Column fallback = sample(worldSeed, x, z);
        return new BlockPos(x, fallback.shadowSurfaceY() + 1, z);
    }

    /**
     * The two ids from the "roaring" namespace are matched by registry key, so no block object is
     * needed for them.
     */
    public static boolean isReplaceableTerrain(BlockState state) {
        ResourceLocation id = ForgeRegistries.BLOCKS.getKey(state.m_60734_());
        return state.m_60795_()
                || state.m_60713_(DarkWorldRegistry.CHECKER_BLOCK.get())
                || state.m_60713_(DarkWorldRegistry.DARK_DIRT.get())
                || state.m_60713_(DarkWorldRegistry.DARK_GRASS_BLOCK.get())
                || state.m_60713_(DarkWorldRegistry.TALL_PURPLE_GRASS.get())
                || state.m_60713_(DarkWorldRegistry.SCARLET_LOG.get())
                || state.m_60713_(DarkWorldRegistry.STRIPPED_SCARLET_LOG.get())
                || state.m_60713_(DarkWorldRegistry.SCARLET_WOOD.get())
                || state.m_60713_(DarkWorldRegistry.STRIPPED_SCARLET_WOOD.get())
                || state.m_60713_(DarkWorldRegistry.SCARLET_LEAVES.get())
                || state.m_60713_(DarkWorldRegistry.SCARLET_SAPLING.get())
                || state.m_60713_(DarkWorldRegistry.DARKEST_COAL_ORE.get())
                || state.m_60713_(DarkWorldRegistry.LACQUER_ORE.get())
                || state.m_60713_(DarkWorldRegistry.SHADOW_PIECE_ORE.get())
                || state.m_60713_(DarkWorldRegistry.GLOWSHARD_ORE.get())
                || state.m_60713_(DarkWorldRegistry.CHALK.get())
                || state.m_60713_(DarkWorldRegistry.CHISELED_CHALK.get())
                || new ResourceLocation("roaring", "dark_stone").equals(id)
                || new ResourceLocation("roaring", "shadow_block").equals(id);
    }

    /**
     * Integer.MIN_VALUE means no chiseled block, because it never equals a y from 0 upward.
     */
    public static int chiseledY(long worldSeed, int x, int z, Column column) {
        if (!column.path()) {
            return Integer.MIN_VALUE;
        }
        long hash = mix(worldSeed ^ 0x43484953454C4544L, x, z);
        // The cheap hash test (about 1 in 5) runs before isWallEdge, which costs four column
        // samples.
        if (Math.floorMod(hash, 5L) != 0L || !isWallEdge(worldSeed, x, z)) {
            return Integer.MIN_VALUE;
        }
        int wallDepth = column.surfaceY() - column.shadowSurfaceY();
        if (wallDepth < 4) {
            return Integer.MIN_VALUE;
        }
        // The result lies in shadow+2 .. surface-1. Example: shadow 63, surface 85 gives depth 22
        // and y in 65..84.
        return column.shadowSurfaceY() + 2 + Math.floorMod((int) (hash >>> 18), wallDepth - 2);
    }

    public static int secondaryChiseledY(long worldSeed, int x, int z, Column column) {
        // Only walls at least 15 deep get a second chiseled block.
        if (!column.path() || column.surfaceY() - column.shadowSurfaceY() < 15) {
            return Integer.MIN_VALUE;
        }
        long hash = mix(worldSeed ^ 0x5345434F4E444348L, x, z);
        if (Math.floorMod(hash, 7L) != 0L || !isWallEdge(worldSeed, x, z)) {
            return Integer.MIN_VALUE;
        }
        int primary = chiseledY(worldSeed, x, z, column);
        int depth = column.surfaceY() - column.shadowSurfaceY();
        int secondary = column.shadowSurfaceY() + 2 + Math.floorMod((int) (hash >>> 21), depth - 2);
        // A secondary block within 2 of the primary is dropped so the two never crowd together.
        return primary != Integer.MIN_VALUE && Math.abs(secondary - primary) < 3 ? Integer.MIN_VALUE : secondary;
    }

    /**
     * A path column is on a wall edge when any of its four neighbours is not path.
     */
    private static boolean isWallEdge(long worldSeed, int x, int z) {
        return !sample(worldSeed, x + 1, z).path()
                || !sample(worldSeed, x - 1, z).path()
                || !sample(worldSeed, x, z + 1).path()
                || !sample(worldSeed, x, z - 1).path();
    }

    // Samples an L-shaped edge between two nodes, interpolating height along its full length.
    private static SegmentSample sampleBentEdge(int x, int z, Node fixedA, Node fixedB, boolean xFirst) {
        // With xFirst the edge runs along x from A to B's x, then along z to B; otherwise z comes
        // first.
        int bendX = xFirst ? fixedB.x() : fixedA.x();
        int bendZ = xFirst ? fixedA.z() : fixedB.z();
        double firstLen = Math.abs(bendX - fixedA.x()) + Math.abs(bendZ - fixedA.z());
        double secondLen = Math.abs(fixedB.x() - bendX) + Math.abs(fixedB.z() - bendZ);
        // Guards the division when the two nodes coincide.
        double total = Math.max(1D, firstLen + secondLen);

        AxisSample first = sampleAxisSegment(x, z, fixedA.x(), fixedA.z(), bendX, bendZ);
        AxisSample second = sampleAxisSegment(x, z, bendX, bendZ, fixedB.x(), fixedB.z());
        // The nearer leg decides; on a tie the first leg wins.
        if (first.distance() <= second.distance()) {
            // Progress is measured along the whole bent length. Example: firstLen 20, secondLen 10
            // and halfway along the second leg gives t = 25/30.
            double t = first.progress() * firstLen / total;
            // Adding 0.5 before conversion to int rounds the interpolated height.
            return new SegmentSample(first.distance(), Mth.m_14107_(Mth.m_14139_(t, fixedA.height(), fixedB.height()) + 0.5D));
        }
        double t = (firstLen + second.progress() * secondLen) / total;
        return new SegmentSample(second.distance(), Mth.m_14107_(Mth.m_14139_(t, fixedA.height(), fixedB.height()) + 0.5D));
    }

    /**
     * Expects an axis-aligned segment and clamps the point onto it; progress runs from 0 at
     * (x1,z1) to 1 at (x2,z2).
     */
    private static AxisSample sampleAxisSegment(int x, int z, int x1, int z1, int x2, int z2) {
        if (x1 == x2 && z1 == z2) {
            // A zero-length leg, when the nodes share an x or a z, reports progress 0.
            return new AxisSample(Math.hypot(x - x1, z - z1), 0.0D);
        }
        if (z1 == z2) {
            int min = Math.min(x1, x2);
            int max = Math.max(x1, x2);
            int cx = Mth.m_14045_(x, min, max);
            double progress = (double) (cx - x1) / (double) (x2 - x1);
            return new AxisSample(Math.hypot(x - cx, z - z1), progress);
        }
        // Otherwise the segment is treated as constant in x and x1 is used.
        int min = Math.min(z1, z2);
        int max = Math.max(z1, z2);
        int cz = Mth.m_14045_(z, min, max);
        double progress = (double) (cz - z1) / (double) (z2 - z1);
        return new AxisSample(Math.hypot(x - x1, z - cz), progress);
    }

    // Jittered grid node; some nodes are raised to form cliff tops.
    private static Node node(long worldSeed, int gx, int gz) {
        long hash = mix(worldSeed ^ 0x4348414C4B504154L, gx, gz);
        // Each offset is in -6..6.
        int offsetX = Math.floorMod((int) hash, 13) - 6;
        int offsetZ = Math.floorMod((int) (hash >>> 16), 13) - 6;
        int x = gx * PATH_GRID + PATH_GRID / 2 + offsetX;
        int z = gz * PATH_GRID + PATH_GRID / 2 + offsetZ;
        int height = ScarletTerrain.heightAt(worldSeed, x, z);
        // About 1 node in 6 is raised by 13..23 blocks.
        if (Math.floorMod(hash >>> 34, 6L) == 0L) {
            height += 13 + Math.floorMod((int) (hash >>> 45), 11);
        }
        // The clamp keeps every node, and so every interpolated path height, within 57..98.
        return new Node(x, z, Mth.m_14045_(height, 57, 98));
    }

    /**
     * Bilinear interpolation of hashUnit values at the four lattice corners around the point, with
     * a cell size of scale blocks.
     */
    private static double valueNoise(int x, int z, int scale, long salt) {
        int ix = Math.floorDiv(x, scale);
        int iz = Math.floorDiv(z, scale);
        double fx = (double) Math.floorMod(x, scale) / scale;
        double fz = (double) Math.floorMod(z, scale) / scale;
        // The 3t²-2t³ easing flattens the slope at cell borders so no creases appear.
        fx = fx * fx * (3D - 2D * fx);
        fz = fz * fz * (3D - 2D * fz);
        double a = hashUnit(ix, iz, salt);
        double b = hashUnit(ix + 1, iz, salt);
        double c = hashUnit(ix, iz + 1, salt);
        double d = hashUnit(ix + 1, iz + 1, salt);
        return Mth.m_14139_(fz, Mth.m_14139_(fx, a, b), Mth.m_14139_(fx, c, d));
    }

    // Maps a hash to the range [-1, 1).
    private static double hashUnit(int x, int z, long salt) {
        // The top 53 bits give a double in [0, 1), which is then mapped onto [-1, 1).
        long v = mix(salt, x, z);
        return ((v >>> 11) * 0x1.0p-53D) * 2D - 1D;
    }

    /**
     * Coordinates are spread by odd 64-bit multipliers, then a xor-shift-multiply finaliser mixes
     * every input bit; each caller uses its own salt so the streams stay independent.
     */
    private static long mix(long seed, int x, int z) {
        long v = seed
                ^ (long) x * 0x9E3779B97F4A7C15L
                ^ (long) z * 0xC2B2AE3D27D4EB4FL;
        v ^= v >>> 30;
        v *= 0xBF58476D1CE4E5B9L;
        v ^= v >>> 27;
        v *= 0x94D049BB133111EBL;
        return v ^ (v >>> 31);
    }

    private static Block shadowBlock() {
        Block block = ForgeRegistries.BLOCKS.getValue(new ResourceLocation("roaring", "shadow_block"));
        // Looks the block up on every call and falls back when it is missing.
        return block == null || block == Blocks.f_50016_ ? Blocks.f_50505_ : block;
    }

    /**
     * shadowSurfaceY is at least 1 on every path through sample(); surfaceY is the path top only
     * when path is true.
     */
    public record Column(boolean path, int surfaceY, int shadowSurfaceY) {
    }

    private record Node(int x, int z, int height) {
    }

    private record AxisSample(double distance, double progress) {
    }

    private record SegmentSample(double distance, int height) {
    }
}
