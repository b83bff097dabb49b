// Stand-in for Minecraft's ServerLevel (not the real class): only the members this mod calls.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;
import net.minecraft.world.level.storage.DimensionDataStorage;
import standin.HostLog;

public class ServerLevel extends Level implements WorldGenLevel {
    private final MinecraftServer server;
    private final long seed;
    private final ServerChunkCache chunkSource = new ServerChunkCache(this);
    private final DimensionDataStorage dataStorage = new DimensionDataStorage();
    /** The block ticks blocks scheduled: position, block and the game time they are due. */
    private final List<Object[]> blockTicks = new ArrayList<>();
    /** The blocks changed since the last broadcast, as the game's chunk holders collect them. */
    private final Set<BlockPos> changedBlocks = new LinkedHashSet<>();
    /** Whether the level's dimension type has sky light, read from the server's data when first asked. */
    private Boolean hasSkyLight;

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, RegistryAccess registryAccess, long seed) {
        super(dimension, registryAccess, false);
        this.server = server;
        this.seed = seed;
    }

    @Override
    public MinecraftServer m_7654_() {
        return server;
    }

    @Override
    public boolean hasSkyLight() {
        if (hasSkyLight == null) {
            hasSkyLight = server.data().hasSkyLight(m_46472_());
        }
        return hasSkyLight;
    }

    @Override
    public ServerChunkCache m_7726_() {
        return chunkSource;
    }

    @Override
    public long m_7328_() {
        return seed;
    }

    @Override
    public ServerLevel m_6018_() {
        return this;
    }

    public DimensionDataStorage m_8895_() {
        return dataStorage;
    }

    /** The server's template manager, one for all its levels. */
    public StructureTemplateManager m_215082_() {
        return server.structureManager();
    }

    /** scheduleTick: the block at pos gets a block tick after delay ticks, if it is still there. */
    public void m_186460_(BlockPos pos, net.minecraft.world.level.block.Block block, int delay) {
        blockTicks.add(new Object[] {pos.m_7949_(), block, m_46467_() + delay});
    }

    /** The level's tick runs the block ticks that are due. */
    public void runBlockTicks() {
        List<Object[]> due = blockTicks.stream().filter(t -> (long) t[2] <= m_46467_()).toList();
        blockTicks.removeAll(due);
        for (Object[] tick : due) {
            BlockState state = m_8055_((BlockPos) tick[0]);
            if (state.m_60734_() == tick[1]) state.m_60734_().m_213897_(state, this, (BlockPos) tick[0], f_46441_);
        }
    }

    /**
     * The level's random ticks, as the game's chunk tick gives them at the default random tick speed: three random
     * positions in each 16x16x16 section of a chunk within 128 blocks of a player (only sections where a block was set:
     * the ground has no block that ticks); a block there that ticks randomly gets its random tick.
     */
    public void runRandomTicks() {
        List<ServerPlayer> players = m_6907_();
        for (BlockPos corner : setSections()) {
            if (players.stream().noneMatch(p -> Math.pow(corner.m_123341_() + 8 - p.m_20185_(), 2) + Math.pow(corner.m_123343_() + 8 - p.m_20189_(), 2) < 16384.0D)) {
                continue;
            }
            for (int i = 0; i < 3; i++) {
                BlockPos pos = corner.m_7918_(f_46441_.m_188503_(16), f_46441_.m_188503_(16), f_46441_.m_188503_(16));
                BlockState state = m_8055_(pos);
                if (state.m_60734_().m_6724_(state)) state.m_60734_().m_213898_(state, this, pos, f_46441_);
            }
        }
    }

    /** sendBlockUpdated: the block is marked for the next broadcast to the players, its block entity's data with it. */
    @Override
    public void m_7260_(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
        changedBlocks.add(pos.m_7949_());
    }

    /** The host's broadcast: the blocks changed since the last one, which it then forgets. */
    public List<BlockPos> takeChangedBlocks() {
        List<BlockPos> changed = new ArrayList<>(changedBlocks);
        changedBlocks.clear();
        return changed;
    }

    public Entity m_8791_(UUID id) {
        for (Entity entity : liveEntities()) {
            if (entity.m_20148_().equals(id)) return entity;
        }
        return null;
    }

    @Override
    public List<ServerPlayer> m_6907_() {
        List<ServerPlayer> players = new ArrayList<>();
        for (Entity entity : liveEntities()) {
            if (entity instanceof ServerPlayer player) players.add(player);
        }
        return players;
    }

    public Iterable<Entity> m_8583_() {
        return liveEntities();
    }

    public <T extends ParticleOptions> int m_8767_(T particle, double x, double y, double z, int count,
            double dx, double dy, double dz, double speed) {
        Object id = net.minecraftforge.registries.ForgeRegistries.PARTICLE_TYPES.getKey(particle.m_6012_());
        HostLog.log("particles", count + " x " + (id != null ? id : particle) + " at " + String.format("%.1f,%.1f,%.1f", x, y, z));
        return count;
    }
}
