// Stand-in for Minecraft's Level (not the real class): only the members this mod calls.
package net.minecraft.world.level;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.level.ExplosionEvent;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.EntityLeaveLevelEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Difficulty;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkSource;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.lighting.LevelLightEngine;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import standin.HostLog;

public class Level implements LevelAccessor {
    public static final ResourceKey<Level> f_46428_ = ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("overworld"));
    /** The host's flat ground: the height of its surface. */
    public static final int GROUND = 64;

    public final RandomSource f_46441_ = RandomSource.m_216327_();
    public final boolean f_46443_;
    private final ResourceKey<Level> dimension;
    private final RegistryAccess registryAccess;
    private final DamageSources damageSources;
    private final LevelLightEngine lightEngine = new LevelLightEngine();
    protected final List<Entity> entities = new ArrayList<>();
    private final Map<Key, BlockState> blocks = new HashMap<>();
    private final Map<Key, BlockEntity> blockEntities = new HashMap<>();
    /** The blocks that give off light, with their emission. */
    private final Map<Key, Integer> lightSources = new HashMap<>();
    private final Set<Key> sections = new LinkedHashSet<>();
    private long gameTime;

    private record Key(int x, int y, int z) {
        static Key of(BlockPos pos) {
            return new Key(pos.m_123341_(), pos.m_123342_(), pos.m_123343_());
        }
    }

    public Level(ResourceKey<Level> dimension, RegistryAccess registryAccess, boolean clientSide) {
        this.dimension = dimension;
        this.registryAccess = registryAccess;
        this.damageSources = new DamageSources(registryAccess);
        this.f_46443_ = clientSide;
    }

    public boolean m_5776_() {
        return f_46443_;
    }

    public ResourceKey<Level> m_46472_() {
        return dimension;
    }

    @Override
    public RegistryAccess m_9598_() {
        return registryAccess;
    }

    public DamageSources m_269111_() {
        return damageSources;
    }

    public MinecraftServer m_7654_() {
        return null;
    }

    public ChunkSource m_7726_() {
        return new ChunkSource(this);
    }

    public LevelChunk m_6325_(int chunkX, int chunkZ) {
        return m_7726_().m_7131_(chunkX, chunkZ);
    }

    public LevelLightEngine m_5518_() {
        return lightEngine;
    }

    @Override
    public RandomSource m_213780_() {
        return f_46441_;
    }

    public Difficulty m_46791_() {
        return Difficulty.NORMAL;
    }

    public DifficultyInstance m_6436_(BlockPos pos) {
        return null;
    }

    public long m_46467_() {
        return gameTime;
    }

    public void tickTime() {
        gameTime++;
    }

    // Entities

    public boolean m_7967_(Entity entity) {
        if (!entities.contains(entity)) {
            // Forge's hook: a cancelled join keeps the entity out of the level.
            if (!f_46443_ && MinecraftForge.EVENT_BUS.post(new EntityJoinLevelEvent(entity, this))) {
                HostLog.log("spawn", entity.getClass().getSimpleName() + " was kept out of " + dimension.m_135782_());
                return false;
            }
            entities.add(entity);
            HostLog.log("spawn", entity.getClass().getSimpleName() + " at " + entity.m_20182_() + " in " + dimension + (f_46443_ ? " (client)" : ""));
        }
        return true;
    }

    public void m_47205_(Entity entity) {
        m_7967_(entity);
    }

    /**
     * The level's callback when one of its entities is removed (killed, discarded, changing dimension, unloaded): it
     * leaves the level's entities and Forge's leave event fires, on a server level as on a client's.
     */
    public void entityRemoved(Entity entity) {
        if (entities.remove(entity)) {
            MinecraftForge.EVENT_BUS.post(new EntityLeaveLevelEvent(entity, this));
        }
    }

    protected List<Entity> liveEntities() {
        entities.removeIf(Entity::m_213877_);
        return new ArrayList<>(entities);
    }

    public Entity m_6815_(int id) {
        for (Entity entity : liveEntities()) {
            if (entity.m_19879_() == id) return entity;
        }
        return null;
    }

    public Player m_46003_(UUID id) {
        for (Entity entity : liveEntities()) {
            if (entity instanceof Player player && player.m_20148_().equals(id)) return player;
        }
        return null;
    }

    public List<? extends Player> m_6907_() {
        List<Player> players = new ArrayList<>();
        for (Entity entity : liveEntities()) {
            if (entity instanceof Player player) players.add(player);
        }
        return players;
    }

    public Player m_45924_(double x, double y, double z, double maxDistance, boolean creativeOnly) {
        Vec3 point = new Vec3(x, y, z);
        Player nearest = null;
        double best = maxDistance < 0 ? Double.MAX_VALUE : maxDistance * maxDistance;
        for (Player player : m_6907_()) {
            double distance = player.m_20182_().m_82557_(point);
            if (distance <= best) {
                best = distance;
                nearest = player;
            }
        }
        return nearest;
    }

    public Player m_45930_(Entity entity, double maxDistance) {
        Vec3 pos = entity.m_20182_();
        return m_45924_(pos.f_82479_, pos.f_82480_, pos.f_82481_, maxDistance, false);
    }

    /** The entities in the box of the class that pass the filter; as Forge's level, a multipart entity in the box brings its parts in the box too. */
    public <T extends Entity> List<T> m_6443_(Class<T> type, AABB box, Predicate<? super T> filter) {
        List<T> result = new ArrayList<>();
        for (Entity entity : liveEntities()) {
            if (!entity.m_20191_().m_82381_(box)) continue;
            if (type.isInstance(entity) && filter.test(type.cast(entity))) result.add(type.cast(entity));
            if (!entity.isMultipartEntity()) continue;
            for (Entity part : entity.getParts()) {
                if (type.isInstance(part) && part.m_20191_().m_82381_(box) && filter.test(type.cast(part))) result.add(type.cast(part));
            }
        }
        return result;
    }

    public <T extends Entity> List<T> m_45976_(Class<T> type, AABB box) {
        return m_6443_(type, box, entity -> true);
    }

    public List<Entity> m_6249_(Entity except, AABB box, Predicate<? super Entity> filter) {
        return m_6443_(Entity.class, box, entity -> entity != except && filter.test(entity));
    }

    // Blocks

    /** The flat ground of the start's levels, where no block was set: stone below this height, air from it up. */
    private static BlockState ground(BlockPos pos) {
        return pos.m_123342_() < GROUND ? Blocks.f_50069_.m_49966_() : Blocks.f_50016_.m_49966_();
    }

    @Override
    public BlockState m_8055_(BlockPos pos) {
        BlockState state = blocks.get(Key.of(pos));
        return state != null ? state : ground(pos);
    }

    @Override
    public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        return m_6933_(pos, state, flags, 512);
    }

    /** setBlock with the depth of neighbour updates left: the block is set, then (unless flag 16) its six neighbours' shapes update. */
    public boolean m_6933_(BlockPos pos, BlockState state, int flags, int recursionLeft) {
        Key key = Key.of(pos);
        BlockState old = m_8055_(pos);
        if (old == state) {
            // As the game's chunk: the same state again changes nothing.
            return false;
        }
        if (state == ground(pos)) {
            blocks.remove(key);
        } else {
            blocks.put(key, state);
        }
        sections.add(new Key(key.x() >> 4, key.y() >> 4, key.z() >> 4));
        if (state.m_60791_() > 0) {
            lightSources.put(key, state.m_60791_());
        } else {
            lightSources.remove(key);
        }
        // As Minecraft's chunk does: the old block hears of its removal while its block entity is still there.
        old.m_60734_().m_6810_(old, this, pos, state, false);
        if (old.m_60734_() != state.m_60734_()) {
            blockEntities.remove(key);
            if (state.m_60734_() instanceof EntityBlock entityBlock) {
                BlockEntity blockEntity = entityBlock.m_142194_(pos.m_7949_(), state);
                if (blockEntity != null) {
                    blockEntity.setLevel(this);
                    blockEntities.put(key, blockEntity);
                }
            }
        } else if (blockEntities.get(key) != null) {
            blockEntities.get(key).setBlockState(state);
        }
        HostLog.log("block", key.x() + "," + key.y() + "," + key.z() + " set to " + state + " in " + dimension + (f_46443_ ? " (client)" : ""));
        if ((flags & 2) != 0) {
            // As the game's setBlock with the update-clients flag: the change goes out to the clients.
            m_7260_(pos, old, state, flags);
        }
        if ((flags & 16) == 0 && recursionLeft > 0) {
            for (Direction direction : new Direction[] {Direction.WEST, Direction.EAST, Direction.NORTH, Direction.SOUTH, Direction.DOWN, Direction.UP}) {
                BlockPos neighbour = pos.m_121945_(direction);
                BlockState before = m_8055_(neighbour);
                BlockState shaped = before.m_60734_().m_7417_(before, direction.m_122424_(), state, this, neighbour, pos);
                // As the game's updateOrDestroy: a neighbour whose shape is now air is destroyed, any other change is set.
                if (shaped != before && shaped.m_60795_()) {
                    m_46953_(neighbour, (flags & 32) == 0, null);
                } else if (shaped != before) {
                    m_6933_(neighbour, shaped, flags & -34, recursionLeft - 1);
                }
            }
        }
        return true;
    }

    /** destroyBlock: the block becomes air; with drops, its loot (for no tool) falls where it stood. */
    public boolean m_46953_(BlockPos pos, boolean dropBlock, Entity breaker) {
        BlockState state = m_8055_(pos);
        if (state.m_60795_()) return false;
        if (dropBlock && this instanceof ServerLevel server) {
            Block.dropResources(state, server, pos, ItemStack.f_41583_);
        }
        return m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
    }

    public void m_7260_(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
    }

    /** The host's view: whether the level's dimension type has sky light (the overworld's does). */
    public boolean hasSkyLight() {
        return true;
    }

    /**
     * getMaxLocalRawBrightness: the greater of the sky light (15 where the dimension type has sky light) and the block
     * light, the strongest emitting block's emission less its distance in blocks, as the game's light spreads; plain:
     * no shading by blocks, no day and night.
     */
    @Override
    public int m_46803_(BlockPos pos) {
        int light = hasSkyLight() ? 15 : 0;
        for (Map.Entry<Key, Integer> source : lightSources.entrySet()) {
            if (light >= 15) {
                break;
            }
            Key at = source.getKey();
            int distance = Math.abs(at.x() - pos.m_123341_()) + Math.abs(at.y() - pos.m_123342_()) + Math.abs(at.z() - pos.m_123343_());
            light = Math.max(light, source.getValue() - distance);
        }
        return light;
    }

    @Override
    public BlockEntity m_7702_(BlockPos pos) {
        return blockEntities.get(Key.of(pos));
    }

    /** The host's view: where each block stands, for the chunks it sends a client. */
    public List<BlockPos> allBlockPositions() {
        return blocks.keySet().stream().map(key -> new BlockPos(key.x(), key.y(), key.z())).toList();
    }

    /** The host's view: every block entity of the level, for its tick. */
    public List<BlockEntity> allBlockEntities() {
        return new ArrayList<>(blockEntities.values());
    }

    public Map<BlockPos, BlockEntity> blockEntitiesInChunk(int chunkX, int chunkZ) {
        Map<BlockPos, BlockEntity> result = new HashMap<>();
        blockEntities.forEach((key, blockEntity) -> {
            if (key.x() >> 4 == chunkX && key.z() >> 4 == chunkZ) result.put(blockEntity.m_58899_(), blockEntity);
        });
        return result;
    }

    /** The height above the column's highest block that is not air (the ground's, where nothing was set or broken). */
    @Override
    public int m_6924_(Heightmap.Types type, int x, int z) {
        int top = GROUND;
        for (Key key : blocks.keySet()) {
            if (key.x() == x && key.z() == z) top = Math.max(top, key.y() + 1);
        }
        while (top > m_141937_() && m_8055_(new BlockPos(x, top - 1, z)).m_60795_()) top--;
        return top;
    }

    /** The host's view: the 16x16x16 sections where a block was ever set; elsewhere there is only the ground. */
    public List<BlockPos> setSections() {
        return sections.stream().map(key -> new BlockPos(key.x() << 4, key.y() << 4, key.z() << 4)).toList();
    }

    // Effects a player would see or hear

    public void m_5594_(Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        HostLog.log("sound", sound + " at " + pos.m_123341_() + "," + pos.m_123342_() + "," + pos.m_123343_());
    }

    public void m_6263_(Player player, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        HostLog.log("sound", sound + " at " + String.format("%.1f,%.1f,%.1f", x, y, z));
    }

    public void m_7785_(double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch, boolean distanceDelay) {
        HostLog.log("sound", sound + " at " + String.format("%.1f,%.1f,%.1f", x, y, z));
    }

    public void m_7106_(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz) {
    }

    public void m_7605_(Entity entity, byte event) {
    }

    public void m_46796_(int event, BlockPos pos, int data) {
    }

    public void m_214171_(GameEvent event, Vec3 pos, GameEvent.Context context) {
    }

    /** The game's explosion: Forge's start event may cancel it; else the blast hurts, pushes and breaks. */
    public Explosion explode(Entity source, double x, double y, double z, float radius, boolean breakBlocks) {
        Explosion explosion = new Explosion(this, source, new Vec3(x, y, z), radius, breakBlocks);
        if (!MinecraftForge.EVENT_BUS.post(new ExplosionEvent.Start(this, explosion))) explosion.explode();
        return explosion;
    }
}
