/*
 * Decides on the client which blocks, fluids and entities get the Dark World marker and supplies
 * vertex-consumer wrappers that write it. A client tick handler rescans lit Photon Light blocks
 * every eight ticks, flood-fills touching ones into fields and publishes a sorted, immutable list
 * that every shift check reads. When that list changes, the client renderer is told to redraw the
 * area around the player, so block markers catch up with the new fields. Checks return false
 * whenever the roaring content is unavailable.
 */
package com.example.chaotic_world_content.client.darkworld;

import com.example.chaotic_world_content.compat.ContentAvailability;
import com.example.chaotic_world_content.darkworld.DarkWorldRegistry;
import com.example.chaotic_world_content.darkworld.block.PhotonLightBlock;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.BlockAndTintGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Client-only Dark World rendering conventions.
 *
 * <p>Photon light fields are rebuilt periodically from the lit Photon Light blocks found among the block entities of loaded
 * chunks around the player. Adjacent lit blocks are grouped into one field whose radius grows with the group size.</p>
 *
 * <p>Blocks and fluids in the Dark World or inside a Photon field get a marker encoded into their lightmap U value; entities
 * get a fixed marker alpha instead. Content from the exempt mods is left unchanged.</p>
 */
public final class NegativeLightClient {

    /**
     * Replaced whole, never mutated, so a reader on any thread sees either the old or the new
     * complete list; List.of() means no fields.
     */
    private static volatile List<PhotonField> nearbyPhotonFields = List.of();
    /**
     * Counts down once per END tick; starting at zero makes the first tick with a world scan at
     * once, then every eighth tick.
     */
    private static int scanCooldown;
    private static final int NEGATIVE_BLOCK_LIGHT_MARKER = 1;
    /**
     * Alpha value written into every colour call of a marked entity's vertices.
     */
    private static final int NEGATIVE_ENTITY_MARKER = 247;

    private NegativeLightClient() {}

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // Acting only on END runs the scan once per client tick instead of twice.
        if (event.phase != TickEvent.Phase.END) return;
        // Clearing the fields here means no stale field can mark blocks after the content becomes
        // unavailable or the world unloads.
        if (!ContentAvailability.roaringLoaded()) {
            nearbyPhotonFields = List.of();
            return;
        }

        Minecraft minecraft = Minecraft.m_91087_();
        if (minecraft.f_91073_ == null || minecraft.f_91074_ == null) {
            nearbyPhotonFields = List.of();
            return;
        }
        if (--scanCooldown <= 0) {
            scanCooldown = 8;
            refreshPhotonLights(minecraft.f_91073_, minecraft.f_91074_.m_20183_());
        }
    }

    /**
     * Returns whether the entity is marked; the caller hands that flag to endEntityRender, so the
     * BufferSource call runs before and after marked entities only.
     */
    public static boolean beginEntityRender(Entity entity, MultiBufferSource source) {
        if (!ContentAvailability.roaringLoaded() || !shouldShiftPalette(entity)) return false;

        if (source instanceof MultiBufferSource.BufferSource buffers) buffers.m_109911_();
        return true;
    }

    public static void endEntityRender(boolean marked, MultiBufferSource source) {
        if (!marked) return;

        if (source instanceof MultiBufferSource.BufferSource buffers) buffers.m_109911_();
    }

    public static void beginBlockEntityRender(BlockEntity blockEntity, MultiBufferSource source) {
    }

    public static void endBlockEntityRender(BlockEntity blockEntity, MultiBufferSource source) {
    }

    /**
     * The dimension test uses the client's current world, not the passed getter; the getter only
     * has to be non-null for the photon check.
     */
    public static boolean shouldShiftBlock(BlockAndTintGetter level, BlockPos position, BlockState state) {
        if (!ContentAvailability.roaringLoaded() || isExemptBlock(state)) return false;

        Minecraft minecraft = Minecraft.m_91087_();
        Level world = minecraft.f_91073_;
        if (world == null) return false;
        return world.m_46472_().equals(DarkWorldRegistry.DARK_WORLD) || isNearPhoton(position);
    }

    /**
     * Convenience form for callers without a getter; it reports false when no client world exists.
     */
    public static boolean shouldShiftBlock(BlockPos position, BlockState state) {
        Minecraft minecraft = Minecraft.m_91087_();
        return minecraft.f_91073_ != null && shouldShiftBlock(minecraft.f_91073_, position, state);
    }

    /**
     * Forwards every call unchanged except the lightmap call, whose U value is rewritten by
     * markLight with marker 1.
     */
    public static VertexConsumer wrapBlockConsumer(VertexConsumer delegate) {
        return new VertexConsumer() {
            @Override
            public VertexConsumer m_5483_(double x, double y, double z) {
                delegate.m_5483_(x, y, z);
                return this;
            }

            @Override
            public VertexConsumer m_6122_(int red, int green, int blue, int alpha) {
                delegate.m_6122_(red, green, blue, alpha);
                return this;
            }

            @Override
            public VertexConsumer m_7421_(float u, float v) {
                delegate.m_7421_(u, v);
                return this;
            }

            @Override
            public VertexConsumer m_7122_(int u, int v) {
                delegate.m_7122_(u, v);
                return this;
            }

            @Override
            public VertexConsumer m_7120_(int u, int v) {
                delegate.m_7120_(markLight(u, NEGATIVE_BLOCK_LIGHT_MARKER), v);
                return this;
            }

            @Override
            public VertexConsumer m_5601_(float x, float y, float z) {
                delegate.m_5601_(x, y, z);
                return this;
            }

            @Override
            public void m_5752_() {
                delegate.m_5752_();
            }

            @Override
            public void m_7404_(int red, int green, int blue, int alpha) {
                delegate.m_7404_(red, green, blue, alpha);
            }

            @Override
            public void m_141991_() {
                delegate.m_141991_();
            }
        };
    }

    public static VertexConsumer wrapFluidConsumer(VertexConsumer delegate, FluidState fluidState) {
        // The first pair of fluid constants gets marker 2, the second pair 3, and any other fluid
        // 4, so each family is told apart in the lightmap U value.
        int marker = fluidState.m_76152_() == Fluids.f_76193_ || fluidState.m_76152_() == Fluids.f_76192_
                ? 2
                : fluidState.m_76152_() == Fluids.f_76195_ || fluidState.m_76152_() == Fluids.f_76194_
                ? 3
                : 4;
        return wrapFluidMarkedConsumer(delegate, marker);
    }

    private static VertexConsumer wrapFluidMarkedConsumer(VertexConsumer delegate, int marker) {
        return new VertexConsumer() {
            @Override public VertexConsumer m_5483_(double x, double y, double z) { delegate.m_5483_(x,y,z); return this; }
            @Override public VertexConsumer m_6122_(int r, int g, int b, int a) { delegate.m_6122_(r,g,b,a); return this; }
            @Override public VertexConsumer m_7421_(float u, float v) { delegate.m_7421_(u,v); return this; }
            @Override public VertexConsumer m_7122_(int u, int v) { delegate.m_7122_(u,v); return this; }
            @Override public VertexConsumer m_7120_(int u, int v) { delegate.m_7120_(markLight(u, marker), v); return this; }
            @Override public VertexConsumer m_5601_(float x, float y, float z) { delegate.m_5601_(x,y,z); return this; }
            @Override public void m_5752_() { delegate.m_5752_(); }
            @Override public void m_7404_(int r, int g, int b, int a) { delegate.m_7404_(r,g,b,a); }
            @Override public void m_141991_() { delegate.m_141991_(); }
        };
    }

    /**
     * Keeps the low 8 bits of U and puts 0x5 and the 4-bit marker above them; for U = 0xF0 and
     * marker 1 the result is 0xF0 | 0x5100 = 0x51F0. Bits above 8 in the input are dropped, and
     * markers above 15 wrap.
     */
    private static int markLight(int lightU, int marker) {
        return (lightU & 0xFF) | ((0x50 | (marker & 0x0F)) << 8);
    }

    /**
     * Marked entities get a per-render-type wrapper; unmarked entities get the original source
     * back, so the caller need not check.
     */
    public static MultiBufferSource wrapEntityBuffers(Entity entity, MultiBufferSource source) {
        if (!ContentAvailability.roaringLoaded() || !shouldShiftPalette(entity)) return source;

        return renderType -> isProtectedRenderType(renderType)
                // Render types belonging to the exempt mods are passed through unchanged.
                ? source.m_6299_(renderType)
                : wrapEntityConsumer(source.m_6299_(renderType));
    }

    /**
     * Matches on the render type's string form, so any type whose description names either
     * namespace followed by a colon is protected.
     */
    private static boolean isProtectedRenderType(RenderType renderType) {
        String description = renderType.toString().toLowerCase(Locale.ROOT);
        return description.contains("chaotic_spells:") || description.contains("roaring:");
    }

    /**
     * Only the two colour calls change: their alpha is replaced by NEGATIVE_ENTITY_MARKER while
     * red, green and blue pass through.
     */
    private static VertexConsumer wrapEntityConsumer(VertexConsumer delegate) {
        return new VertexConsumer() {
            @Override
            public VertexConsumer m_5483_(double x, double y, double z) {
                delegate.m_5483_(x, y, z);
                return this;
            }

            @Override
            public VertexConsumer m_6122_(int red, int green, int blue, int alpha) {
                delegate.m_6122_(red, green, blue, NEGATIVE_ENTITY_MARKER);
                return this;
            }

            @Override
            public VertexConsumer m_7421_(float u, float v) {
                delegate.m_7421_(u, v);
                return this;
            }

            @Override
            public VertexConsumer m_7122_(int u, int v) {
                delegate.m_7122_(u, v);
                return this;
            }

            @Override
            public VertexConsumer m_7120_(int u, int v) {
                delegate.m_7120_(u, v);
                return this;
            }

            @Override
            public VertexConsumer m_5601_(float x, float y, float z) {
                delegate.m_5601_(x, y, z);
                return this;
            }

            @Override
            public void m_5752_() {
                delegate.m_5752_();
            }

            @Override
            public void m_7404_(int red, int green, int blue, int alpha) {
                delegate.m_7404_(red, green, blue, NEGATIVE_ENTITY_MARKER);
            }

            @Override
            public void m_141991_() {
                delegate.m_141991_();
            }
        };
    }

    /**
     * Entity types registered under an exempt namespace are never marked; otherwise an entity is
     * marked in the Dark World or when its bounding-box point lies inside a field.
     */
    private static boolean shouldShiftPalette(Entity entity) {
        ResourceLocation id = ForgeRegistries.ENTITY_TYPES.getKey(entity.m_6095_());
        if (id != null && isExempt(id)) return false;

        Level level = entity.m_9236_();
        return level.m_46472_().equals(DarkWorldRegistry.DARK_WORLD) || isNearPhoton(entity.m_20191_().m_82399_());
    }

    /**
     * Exactly two namespaces are exempt, compared case-sensitively.
     */
    private static boolean isExempt(ResourceLocation id) {
        String namespace = id.m_135827_();
        if ("roaring".equals(namespace)) return true;
        return "chaotic_spells".equals(namespace);
    }

    private static boolean isExemptBlock(BlockState state) {
        ResourceLocation id = ForgeRegistries.BLOCKS.getKey(state.m_60734_());
        return id != null && ("roaring".equals(id.m_135827_()) || "chaotic_spells".equals(id.m_135827_()));
    }

    private static boolean isNearPhoton(BlockPos position) {
        return isNearPhoton(Vec3.m_82512_(position));
    }

    /**
     * Compares squared distance with the squared radius, avoiding a square root; a point exactly
     * on the edge counts as inside.
     */
    private static boolean isNearPhoton(Vec3 position) {
        for (PhotonField field : nearbyPhotonFields) {
            if (field.center.m_82557_(position) <= field.radius * field.radius) return true;
        }
        return false;
    }

    /**
     * Scans a 7×7 chunk square centred on the player's chunk; shifting by 4 floors, so x = -1 lies
     * in chunk -1.
     */
    private static void refreshPhotonLights(Level level, BlockPos playerPos) {
        List<PhotonField> previous = nearbyPhotonFields;
        ArrayList<BlockPos> activeLights = new ArrayList<>();
        int playerChunkX = playerPos.m_123341_() >> 4;
        int playerChunkZ = playerPos.m_123343_() >> 4;

        for (int chunkX = playerChunkX - 3; chunkX <= playerChunkX + 3; chunkX++) {
            for (int chunkZ = playerChunkZ - 3; chunkZ <= playerChunkZ + 3; chunkZ++) {
                // Chunks failing the chunk source check are skipped before the chunk is fetched.
                if (!level.m_7726_().m_5563_(chunkX, chunkZ)) continue;
                LevelChunk chunk = level.m_6325_(chunkX, chunkZ);
                // Only positions that hold a block entity are examined, so a Photon Light is found
                // only through its block entity entry.
                for (Map.Entry<BlockPos, BlockEntity> entry : chunk.m_62954_().entrySet()) {
                    BlockPos pos = entry.getKey();
                    BlockState state = level.m_8055_(pos);
                    if (state.m_60713_(DarkWorldRegistry.PHOTON_LIGHT_BLOCK.get())
                            && state.m_61143_(PhotonLightBlock.LIT)) {
                        activeLights.add(pos.m_7949_());
                    }
                }
            }
        }

        // Sorting by packed position gives buildFields a fixed input order for the same set of
        // lights.
        activeLights.sort(Comparator.comparingLong(BlockPos::m_121878_));
        nearbyPhotonFields = buildFields(activeLights);
        // Record equality compares centres and radii, and both lists are sorted, so an unchanged
        // set of lights causes no redraw.
        if (!previous.equals(nearbyPhotonFields)) {
            // The redraw box spans 48 blocks horizontally and 32 vertically on each side of the
            // player's block.
            Minecraft.m_91087_().f_91060_.m_109494_(
                    playerPos.m_123341_() - 48, playerPos.m_123342_() - 32, playerPos.m_123343_() - 48,
                    playerPos.m_123341_() + 48, playerPos.m_123342_() + 32, playerPos.m_123343_() + 48);
        }
    }

    /**
     * Each group is the set of lights joined through face neighbours, found breadth first; its
     * field is centred on the mean of the block centres. Two lights at (0,0,0) and (1,0,0) give
     * centre (1.0, 0.5, 0.5) and radius 10. An empty input gives an empty list.
     */
    private static List<PhotonField> buildFields(List<BlockPos> activeLights) {
        Set<BlockPos> remaining = new HashSet<>(activeLights);
        ArrayList<PhotonField> fields = new ArrayList<>();

        while (!remaining.isEmpty()) {
            // Starting from the smallest packed position keeps the group order deterministic,
            // although the set itself has no order.
            BlockPos start = remaining.stream().min(Comparator.comparingLong(BlockPos::m_121878_)).orElseThrow();
            ArrayDeque<BlockPos> queue = new ArrayDeque<>();
            ArrayList<BlockPos> group = new ArrayList<>();
            remaining.remove(start);
            queue.add(start);
            while (!queue.isEmpty()) {
                BlockPos current = queue.removeFirst();
                group.add(current);
                for (Direction direction : Direction.values()) {
                    BlockPos neighbour = current.m_121945_(direction);
                    // Removing a neighbour as it is queued ensures each light joins exactly one
                    // group and is visited once.
                    if (remaining.remove(neighbour)) queue.addLast(neighbour);
                }
            }

            double x = 0.0;
            double y = 0.0;
            double z = 0.0;
            for (BlockPos pos : group) {
                x += pos.m_123341_() + 0.5;
                y += pos.m_123342_() + 0.5;
                z += pos.m_123343_() + 0.5;
            }
            double count = group.size();
            // Radius is 5 blocks for one light and grows by 5 per extra light up to 20: 1 → 5, 3 →
            // 15, 5 or more → 20.
            double radius = Math.min(20.0, 5.0 + (group.size() - 1) * 5.0);
            fields.add(new PhotonField(new Vec3(x / count, y / count, z / count), radius));
        }

        // Sorting by centre x, then y, then z makes equal field sets produce equal lists for the
        // change check.
        fields.sort(Comparator.comparingDouble((PhotonField field) -> field.center.f_82479_)
                .thenComparingDouble(field -> field.center.f_82480_)
                .thenComparingDouble(field -> field.center.f_82481_));
        return List.copyOf(fields);
    }

    private record PhotonField(Vec3 center, double radius) {
    }
}
