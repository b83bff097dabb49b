/*
 * Marks one frozen village area and drives its effects each tick. On the client it only sprays
 * blizzard particles inside the storm radius. On the server it hands block conversion to
 * FrozenVillageEvents.processConversion, which reads the bounds and seed stored by beginConversion
 * and steps through columns using the package-private accessors. After that it tries
 * upgradeStatueLayout, then adjusts a per-player value for every player inside the storm, using a
 * cached heat flag per player. The conversion bounds are saved and loaded only while a conversion
 * is running.
 */
package com.example.chaotic_world_content.worldgen;

import com.example.chaotic_world_content.ExampleMod;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CampfireBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.network.NetworkHooks;

public final class FrozenVillageMarkerEntity extends Entity {
    /**
     * Synced storm radius, starting at 40 (m_8097_) and always stored clamped by setStormRadius.
     */
    private static final EntityDataAccessor<Integer> RADIUS = SynchedEntityData.m_135353_(FrozenVillageMarkerEntity.class, EntityDataSerializers.f_135028_);
    private boolean converting;
    private int conversionMinX;
    private int conversionMaxX;
    private int conversionMinY;
    private int conversionMaxY;
    private int conversionMinZ;
    private int conversionMaxZ;
    private int nextConversionColumn;
    private long conversionSeed;
    private long structureChunk;
    private int statueLayoutVersion;
    /**
     * Cached heat flag per player UUID, refreshed every 10 ticks and pruned every 20, so a
     * player's flag can be up to 10 ticks old.
     */
    private final Map<UUID, Boolean> heatProtection = new HashMap<>();

    public FrozenVillageMarkerEntity(EntityType<?> type, Level level) {
        super((EntityType<FrozenVillageMarkerEntity>) type, level);
        this.f_19794_ = true;
        this.f_19811_ = true;
        m_20331_(true);
    }

    public int getStormRadius() {
        return this.f_19804_.m_135370_(RADIUS);
    }

    public void setStormRadius(int radius) {
        // Clamps to 20..64, so 100 becomes 64 and 5 becomes 20; a tag with no Radius reads 0 and
        // loads as 20.
        this.f_19804_.m_135381_(RADIUS, Math.max(20, Math.min(64, radius)));
    }

    public boolean contains(Entity entity) {
        double radius = getStormRadius();
        // The middle argument is this marker's own coordinate, so the squared distance only covers
        // the other two axes, and the first test bounds the third to 28; with radius 40, offsets
        // of 30 and 20 give 900 + 400 = 1300 <= 1600, which is inside.
        return Math.abs(entity.m_20186_() - m_20186_()) <= 28.0 && m_20275_(entity.m_20185_(), m_20186_(), entity.m_20189_()) <= radius * radius;
    }

    public void beginConversion(int minX, int maxX, int minY, int maxY, int minZ, int maxZ, long seed, long structureChunk) {
        this.conversionMinX = minX;
        this.conversionMaxX = maxX;
        this.conversionMinY = minY;
        this.conversionMaxY = maxY;
        this.conversionMinZ = minZ;
        this.conversionMaxZ = maxZ;
        this.conversionSeed = seed;
        this.structureChunk = structureChunk;
        // Restarting the column counter means a second call starts the new region from its first
        // column.
        this.nextConversionColumn = 0;
        this.converting = true;
    }

    boolean isConverting() { return converting; }
    int conversionMinX() { return conversionMinX; }
    int conversionMaxX() { return conversionMaxX; }
    int conversionMinY() { return conversionMinY; }
    int conversionMaxY() { return conversionMaxY; }
    int conversionMinZ() { return conversionMinZ; }
    int conversionMaxZ() { return conversionMaxZ; }
    int nextConversionColumn() { return nextConversionColumn; }
    long conversionSeed() { return conversionSeed; }
    long structureChunk() { return structureChunk; }
    void advanceConversionColumn() { nextConversionColumn++; }
    void finishConversion() { converting = false; }
    void setStatueLayoutVersion(int version) { statueLayoutVersion = version; }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (m_9236_().f_46443_) {
            spawnVillageSnowstorm();
            return;
        }
        if (!(m_9236_() instanceof ServerLevel serverLevel)) return;
        // Conversion runs before the statue check, so a conversion that finishes this tick lets
        // the upgrade run on the same tick.
        if (converting) FrozenVillageEvents.processConversion(this, serverLevel);
        // Retried every 20 ticks until statueLayoutVersion reaches 1; a tag without
        // StatueLayoutVersion loads 0, which triggers it.
        if (!converting && statueLayoutVersion < 1 && f_19797_ % 20 == 0) FrozenVillageEvents.upgradeStatueLayout(this, serverLevel);
        // The box matches the reach of contains (radius on the horizontal axes, 28 vertically),
        // and the query then filters it down to the cylinder.
        AABB area = new AABB(m_20183_()).m_82377_(getStormRadius(), 28.0, getStormRadius());
        List<ServerPlayer> players = serverLevel.m_6443_(ServerPlayer.class, area, this::contains);
        if (f_19797_ % 10 == 0) {
            for (ServerPlayer player : players) heatProtection.put(player.m_20148_(), hasNearbyHeat(serverLevel, player.m_20183_()));
        }
        // Drops flags for UUIDs not in this tick's player list; tick 20 is also a multiple of 10,
        // so a refresh runs first on those ticks.
        if (f_19797_ % 20 == 0) heatProtection.keySet().removeIf(id -> players.stream().noneMatch(player -> player.m_20148_().equals(id)));
        for (ServerPlayer player : players) {
            // A player who entered since the last refresh has no entry and counts as unheated
            // until the next multiple of 10.
            if (heatProtection.getOrDefault(player.m_20148_(), false)) {
                // With heat the value drops by 12, floored at 0 (100 becomes 88); without heat it
                // rises by 3, capped at m_146891_ (100 becomes 103).
                player.m_146917_(Math.max(0, player.m_146888_() - 12));
            } else {
                player.m_146917_(Math.min(player.m_146891_(), player.m_146888_() + 3));
            }
        }
    }

    private void spawnVillageSnowstorm() {
        // Runs only on even ticks, halving the particle rate.
        if (f_19797_ % 2 != 0) return;
        double radius = getStormRadius() * 0.96;
        for (int i = 0; i < 48; i++) {
            double angle = f_19796_.m_188500_() * Math.PI * 2.0;
            // Taking the square root of a uniform value spreads points evenly over the disc's area
            // instead of bunching them at the center.
            double distance = Math.sqrt(f_19796_.m_188500_()) * radius;
            double x = m_20185_() + Math.cos(angle) * distance;
            double y = m_20186_() + 1.5 + f_19796_.m_188500_() * 19.0;
            double z = m_20189_() + Math.sin(angle) * distance;
            m_9236_().m_7106_((ParticleOptions) ExampleMod.SNOWGRAVE_BLIZZARD.get(), x, y, z, 0.8, -0.8, (f_19796_.m_188500_() - 0.5) * 0.3);
        }
        for (int i = 0; i < 36; i++) {
            double angle = f_19796_.m_188500_() * Math.PI * 2.0;
            double distance = Math.sqrt(f_19796_.m_188500_()) * radius;
            double x = m_20185_() + Math.cos(angle) * distance;
            double y = m_20186_() + 2.0 + f_19796_.m_188500_() * 20.0;
            double z = m_20189_() + Math.sin(angle) * distance;
            m_9236_().m_7106_(ParticleTypes.f_175821_, x, y, z, 0.45 + f_19796_.m_188500_() * 0.45, -0.65 - f_19796_.m_188500_() * 0.35, (f_19796_.m_188500_() - 0.5) * 0.25);
        }
    }

    private static boolean hasNearbyHeat(ServerLevel level, BlockPos center) {
        // Scans an 11 by 7 by 11 box, which is 847 positions, and stops at the first heat source.
        for (BlockPos pos : BlockPos.m_121940_(center.m_7918_(-5, -3, -5), center.m_7918_(5, 3, 5))) {
            BlockState state = level.m_8055_(pos);
            // The two campfire blocks count only if they carry the CampfireBlock boolean property
            // and it is true.
            if ((state.m_60713_(Blocks.f_50683_) || state.m_60713_(Blocks.f_50684_)) && state.m_61138_(CampfireBlock.f_51227_) && state.m_61143_(CampfireBlock.f_51227_)) return true;
            // The other three listed blocks count in any state.
            if (state.m_60713_(Blocks.f_50083_) || state.m_60713_(Blocks.f_50084_) || state.m_60713_(Blocks.f_49991_)) return true;
        }
        return false;
    }

    @Override protected void m_8097_() { this.f_19804_.m_135372_(RADIUS, 40); }
    @Override protected void m_7378_(CompoundTag tag) {
        setStormRadius(tag.m_128451_("Radius"));
        converting = tag.m_128471_("Converting");
        statueLayoutVersion = tag.m_128451_("StatueLayoutVersion");
        // Bounds are read only when Converting is true, matching m_7380_; otherwise the fields
        // keep their current values.
        if (converting) {
            conversionMinX = tag.m_128451_("ConversionMinX");
            conversionMaxX = tag.m_128451_("ConversionMaxX");
            conversionMinY = tag.m_128451_("ConversionMinY");
            conversionMaxY = tag.m_128451_("ConversionMaxY");
            conversionMinZ = tag.m_128451_("ConversionMinZ");
            conversionMaxZ = tag.m_128451_("ConversionMaxZ");
            nextConversionColumn = tag.m_128451_("NextConversionColumn");
            conversionSeed = tag.m_128454_("ConversionSeed");
            structureChunk = tag.m_128454_("StructureChunk");
        }
    }
    @Override protected void m_7380_(CompoundTag tag) {
        tag.m_128405_("Radius", getStormRadius());
        tag.m_128379_("Converting", converting);
        tag.m_128405_("StatueLayoutVersion", statueLayoutVersion);
        if (converting) {
            tag.m_128405_("ConversionMinX", conversionMinX);
            tag.m_128405_("ConversionMaxX", conversionMaxX);
            tag.m_128405_("ConversionMinY", conversionMinY);
            tag.m_128405_("ConversionMaxY", conversionMaxY);
            tag.m_128405_("ConversionMinZ", conversionMinZ);
            tag.m_128405_("ConversionMaxZ", conversionMaxZ);
            tag.m_128405_("NextConversionColumn", nextConversionColumn);
            tag.m_128356_("ConversionSeed", conversionSeed);
            tag.m_128356_("StructureChunk", structureChunk);
        }
    }
    /**
     * Uses Forge's spawning packet so the client can create this custom entity.
     */
    @Override public Packet<ClientGamePacketListener> m_5654_() { return NetworkHooks.getEntitySpawningPacket(this); }
}
