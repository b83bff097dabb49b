/*
 * Turns a fraction of loaded village structures built from zombie templates into frozen ruins. On
 * a chunk load, a matching structure start is queued once on the server executor. There it gets a
 * seeded roll and, if it passes, a marker entity that holds the padded bounds, the seed and a
 * column cursor. processConversion then freezes COLUMNS_PER_TICK columns per call from that
 * cursor, and once the last column is done it removes zombies, places statues and records the
 * chunk in FrozenVillageSavedData. upgradeStatueLayout adds statues that are missing around an
 * existing marker.
 */
package com.example.chaotic_world_content.worldgen;

import com.example.chaotic_world_content.ExampleMod;
import com.example.chaotic_world_content.config.ExperienceModeStore;
import com.example.chaotic_world_content.roaring.ShadowMagicRegistry;
import com.mojang.datafixers.util.Either;

import io.redspace.ironsspellbooks.api.registry.SpellRegistry;
import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import io.redspace.ironsspellbooks.api.spells.ISpellContainer;
import io.redspace.ironsspellbooks.entity.mobs.frozen_humanoid.FrozenHumanoid;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Container;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.animal.IronGolem;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.npc.VillagerType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.EmptyBlockGetter;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.RandomizableContainerBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.PoolElementStructurePiece;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.StructureStart;
import net.minecraft.world.level.levelgen.structure.pools.SinglePoolElement;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.event.level.ChunkEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Turns abandoned zombie villages into frozen ruins when their chunks load.
 * Blocks are frozen over, containers are refilled with frost-themed loot,
 * and frozen villager and iron golem statues are placed around the village.
 */
@Mod.EventBusSubscriber(modid = "chaotic_spells", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class FrozenVillageEvents
{
    /**
     * Probability that an eligible village is converted; the seeded roll in evaluateConversion is
     * compared against it, so roughly 35% pass.
     */
    private static final float REPLACEMENT_CHANCE = 0.35F;
    private static final ResourceLocation SCROLL = new ResourceLocation("irons_spellbooks", "scroll");
    /**
     * Looked up once when the class loads; when it is null, readSinglePoolTemplate returns null
     * and isAbandoned never reports a village.
     */
    private static final Field SINGLE_POOL_TEMPLATE_FIELD = findSinglePoolTemplateField();
    /**
     * Keys of checks already queued on the executor, held in a concurrent set so adding and
     * removing keys from the load handler and from the queued task do not race.
     */
    private static final Set<String> PENDING_CONVERSIONS = ConcurrentHashMap.newKeySet();
    /**
     * Caps the work per processConversion call; a 50 by 60 box (3000 columns) takes 188 calls.
     */
    private static final int COLUMNS_PER_TICK = 16;

    private FrozenVillageEvents()
    {
    }

    @SubscribeEvent
    public static void onChunkLoad(ChunkEvent.Load event)
    {
        // Only transform chunks while the mod's content is enabled.
        if (!ExperienceModeStore.contentEnabled()) return;
        // Client levels and chunks that are not a LevelChunk are ignored, so only loaded server
        // chunks are inspected.
        if (!(event.getLevel() instanceof ServerLevel level)
            || !(event.getChunk() instanceof LevelChunk chunk)) return;

        // Walks the structure starts stored in this chunk and stops at the first that qualifies,
        // so each load queues at most one evaluation.
        for (Map.Entry<Structure, StructureStart> entry
            : chunk.m_6633_().entrySet())
        {
            StructureStart start = entry.getValue();
            if (!start.m_73603_() || !isVillage(level, entry.getKey()) || !isAbandoned(start)) continue;

            long structureChunk = chunk.m_7697_().m_45588_();
            String pendingKey = level.m_46472_().m_135782_() + ":" + structureChunk;
            // Returning here, rather than continuing, means a chunk whose check is still queued
            // adds nothing new.
            if (!PENDING_CONVERSIONS.add(pendingKey)) return; // A check for this chunk is already queued.

            // Multiplication binds before XOR, so the chunk key is scrambled by the constant first
            // and then mixed with the level-supplied long; the same chunk always gets the same
            // seed.
            long seed = level.m_7328_() ^ structureChunk * 0x9E3779B97F4A7C15L;
            // Defers the decision to a later executor task instead of running it inside the load
            // event.
            level.m_7654_().execute(() ->
            {
                try
                {
                    evaluateConversion(level, start, seed, structureChunk);
                }
                finally
                {
                    // Releasing the key in finally keeps a throwing evaluation from leaving the
                    // chunk queued forever.
                    PENDING_CONVERSIONS.remove(pendingKey);
                }
            });
            return;
        }
    }

    private static boolean isVillage(ServerLevel level, Structure structure)
    {
        ResourceLocation id = level.m_9598_().m_175515_(Registries.f_256944_).m_7981_(structure);
        // Accepts only ids in the minecraft namespace whose path starts with "village_", such as
        // minecraft:village_plains; an unregistered structure gives a null id and is rejected.
        return id != null && "minecraft".equals(id.m_135827_()) && id.m_135815_().startsWith("village_");
    }

    /**
     * A village counts as abandoned when any single-element jigsaw piece references a template
     * whose path contains "/zombie/".
     */
    private static boolean isAbandoned(StructureStart start)
    {
        for (StructurePiece piece : start.m_73602_())
        {
            if (piece instanceof PoolElementStructurePiece poolPiece
                && poolPiece.m_209918_() instanceof SinglePoolElement single)
            {
                Either<ResourceLocation, StructureTemplate> template = readSinglePoolTemplate(single);
                if (template == null) continue;
                // Only the left side, a template id, is examined; a piece holding a template
                // object directly yields null and is skipped.
                ResourceLocation id = template.left().orElse(null);
                if (id != null && id.m_135815_().contains("/zombie/")) return true;
            }
        }
        return false;
    }

    private static Field findSinglePoolTemplateField()
    {
        // Takes the first instance field whose declared type is Either or a subtype, on the
        // assumption that this is the template reference; it is made accessible for reflective
        // reads.
        for (Field field : SinglePoolElement.class.getDeclaredFields())
        {
            if (!Modifier.isStatic(field.getModifiers()) && Either.class.isAssignableFrom(field.getType()))
            {
                field.setAccessible(true);
                return field;
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static Either<ResourceLocation, StructureTemplate> readSinglePoolTemplate(SinglePoolElement element)
    {
        // Any failure to read gives null, which the caller treats as "not a zombie piece" rather
        // than an error.
        if (SINGLE_POOL_TEMPLATE_FIELD == null) return null;
        try
        {
            return (Either<ResourceLocation, StructureTemplate>) SINGLE_POOL_TEMPLATE_FIELD.get(element);
        }
        catch (IllegalAccessException | RuntimeException ignored)
        {
            return null;
        }
    }

    private static void evaluateConversion(ServerLevel level, StructureStart start, long seed, long structureChunk)
    {
        FrozenVillageSavedData data = FrozenVillageSavedData.get(level);
        // A chunk already decided, whether converted or rolled out, is never rolled again.
        if (data.isChecked(structureChunk)) return;

        BoundingBox raw = start.m_73601_();
        // Pad the structure box so blocks just outside it are frozen too.
        int minX = raw.m_162395_() - 5;
        int maxX = raw.m_162399_() + 5;
        int minZ = raw.m_162398_() - 5;
        int maxZ = raw.m_162401_() + 5;
        // Integer division rounds the center toward zero; a padded span of 0 to 41 gives 20.
        int centerX = (minX + maxX) / 2;
        int centerZ = (minZ + maxZ) / 2;
        // The marker's height comes from the surface at the center column, not from the structure
        // box.
        int centerY = level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, centerX, centerZ);
        // Half the larger padded span plus 7, clamped to 28 through 60: a 40-wide box gives 27,
        // raised to 28, and a 100-wide box gives 57.
        int radius = Mth.m_14045_(Math.max(maxX - minX, maxZ - minZ) / 2 + 7, 28, 60);

        BlockPos center = new BlockPos(centerX, centerY, centerZ);
        // Searches a box of radius plus 8 around the center for an existing marker; finding one
        // records the chunk so it is not re-rolled.
        if (!level.m_45976_(FrozenVillageMarkerEntity.class, new AABB(center).m_82400_(radius + 8)).isEmpty())
        {
            data.markChecked(structureChunk);
            return; // Overlapping village pieces share one storm.
        }

        // The roll depends only on the seed, so reloading the chunk reaches the same verdict.
        if (RandomSource.m_216335_(seed).m_188501_() > REPLACEMENT_CHANCE)
        {
            data.markChecked(structureChunk);
            return;
        }

        // Vertical range spans 5 below to 12 above the structure box, kept inside the level's
        // buildable height.
        int minY = Math.max(level.m_141937_(), raw.m_162396_() - 5);
        int maxY = Math.min(level.m_151558_() - 1, raw.m_162400_() + 12);
        FrozenVillageMarkerEntity marker = new FrozenVillageMarkerEntity(ExampleMod.FROZEN_VILLAGE_MARKER.get(), level);
        marker.m_6034_(centerX + 0.5, centerY, centerZ + 0.5);
        marker.setStormRadius(radius);
        // The chunk is not marked checked here; that happens only after the last column is
        // processed.
        marker.beginConversion(minX, maxX, minY, maxY, minZ, maxZ, seed, structureChunk);
        level.m_7967_(marker);
    }

    /** Runs one server-tick slice of a deferred freeze; statues appear only after every block is frozen. */
    static void processConversion(FrozenVillageMarkerEntity marker, ServerLevel level)
    {
        // Columns are numbered x-major: with a depth of 4, column 5 maps to minX + 1, minZ + 1.
        int depth = marker.conversionMaxZ() - marker.conversionMinZ() + 1;
        int width = marker.conversionMaxX() - marker.conversionMinX() + 1;
        int totalColumns = width * depth;
        BlockPos.MutableBlockPos mutable = new BlockPos.MutableBlockPos();

        for (int processed = 0; processed < COLUMNS_PER_TICK
            && marker.nextConversionColumn() < totalColumns; processed++)
        {
            int column = marker.nextConversionColumn();
            int x = marker.conversionMinX() + column / depth;
            int z = marker.conversionMinZ() + column % depth;
            // Each column gets its own RNG seeded from the conversion seed and the column's base
            // position, so the result does not depend on how the columns are split across ticks.
            RandomSource random = RandomSource.m_216335_(marker.conversionSeed()
                ^ BlockPos.m_121882_(x, marker.conversionMinY(), z) * -3335678366873096957L);

            for (int y = marker.conversionMinY(); y <= marker.conversionMaxY(); y++)
            {
                mutable.m_122178_(x, y, z);
                BlockState oldState = level.m_8055_(mutable);
                // A randomizable container is refilled instead of frozen, and the continue keeps
                // its block from being swapped out.
                if (oldState.m_155947_()
                    && level.m_7702_(mutable) instanceof RandomizableContainerBlockEntity container)
                {
                    fillFrozenLoot(container, random);
                    continue;
                }

                BlockState frozen = frozenState(oldState, random);
                // frozenState returns the same instance when nothing changes, so an identity check
                // skips unneeded writes; flag 2 updates clients without triggering neighbor
                // updates.
                if (frozen != oldState) level.m_7731_(mutable, frozen, 2);
            }

            // Surface is read after the column is rewritten, so the top block may come from the
            // freeze itself.
            int surface = level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);
            BlockPos snowPos = new BlockPos(x, surface, z);
            BlockState below = level.m_8055_(snowPos.m_7495_());
            // The 88% roll uses the same column RNG after the freeze draws, whose count varies
            // with the blocks met, so it shifts with the column's contents.
            if (level.m_46859_(snowPos) && below.m_60838_(level, snowPos.m_7495_())
                && !below.m_60713_(Blocks.f_50126_) && !below.m_60713_(Blocks.f_50354_)
                && random.m_188501_() < 0.88F)
            {
                level.m_7731_(snowPos, Blocks.f_50125_.m_49966_(), 2);
            }
            // Advancing the cursor after each column lets an interrupted run resume at the next
            // unprocessed column.
            marker.advanceConversionColumn();
        }

        // Cleanup and statues run only once the cursor has passed the last column.
        if (marker.nextConversionColumn() < totalColumns) return;

        // The box is made inclusive of the maximum coordinates by adding 1, since AABB maxima are
        // exclusive.
        AABB dangerArea = new AABB(
            marker.conversionMinX(), marker.conversionMinY(), marker.conversionMinZ(),
            marker.conversionMaxX() + 1, marker.conversionMaxY() + 1, marker.conversionMaxZ() + 1);
        for (Zombie zombie : level.m_45976_(Zombie.class, dangerArea)) zombie.m_146870_();

        // A separate constant gives statue placement its own stream, independent of the per-column
        // rolls.
        RandomSource random = RandomSource.m_216335_(marker.conversionSeed() ^ 0xF20A3D19C65B4E71L);
        spawnStatues(level, marker.m_20183_(), marker.getStormRadius(), random);
        // Recording layout version 1 marks these statues as the current layout, the one
        // upgradeStatueLayout also produces.
        marker.setStatueLayoutVersion(1);
        FrozenVillageSavedData.get(level).markChecked(marker.structureChunk());
        marker.finishConversion();
    }

    /** Adds the statues missing from an older layout around this marker. */
    static void upgradeStatueLayout(FrozenVillageMarkerEntity marker, ServerLevel level)
    {
        // The search extends the storm radius horizontally and 28 blocks up and down from the
        // marker.
        AABB area = new AABB(marker.m_20183_())
            .m_82377_(marker.getStormRadius(), 28.0D, marker.getStormRadius());
        List<FrozenHumanoid> existing = level.m_6443_(FrozenHumanoid.class, area,
            frozen -> frozen.getPersistentData().m_128471_("ExampleModFrozenVillageStatue"));
        // Existing statue positions seed the used list, so new statues keep their distance from
        // them.
        List<BlockPos> used = new ArrayList<>();
        existing.forEach(statue -> used.add(statue.m_20183_()));
        int taggedVillagers = 0;
        int unknown = 0;
        boolean hasGolem = false;
        for (FrozenHumanoid statue : existing)
        {
            String kind = statue.getPersistentData().m_128461_("ExampleModFrozenVillageStatueKind");
            if ("golem".equals(kind)) hasGolem = true;
            else if ("villager".equals(kind)) taggedVillagers++;
            else unknown++;
        }
        // For example, 10 tagged villagers and 2 untagged statues with no golem become a golem
        // plus 11 villagers.
        if (!hasGolem && unknown > 0)
        {
            // Count one statue without a kind tag as the golem.
            hasGolem = true;
            unknown--;
        }
        RandomSource random = RandomSource.m_216335_(marker.conversionSeed() ^ 0x19E3779B97F4A7C1L);
        BlockPos center = marker.m_20183_();

        if (!hasGolem)
        {
            BlockPos golemPos = findStatuePositionNear(level, center, used, 8);
            IronGolem golem = EntityType.f_20460_.m_20615_(level);
            if (golemPos != null && golem != null)
            {
                spawnFrozen(level, golem, golemPos, random.m_188501_() * 360.0F, "golem");
                used.add(golemPos);
            }
        }

        // Slots from villagerCount to 29 are filled, so with 11 existing villagers, indices 11
        // through 29 (19 statues) are attempted; the new ones take the later ring slots, not the
        // ones left empty.
        int villagerCount = taggedVillagers + unknown;
        double outerRadius = Math.max(12.0D, marker.getStormRadius() - 6.0D);
        // Ring geometry matches spawnStatues, so both methods aim at the same 30 target points.
        for (int i = villagerCount; i < 30; i++)
        {
            int ring = i / 6;
            int point = i % 6;
            double distance = 6.0D + (outerRadius - 6.0D) * (ring + 0.5D) / 5.0D;
            double angle = point * Math.PI / 3.0D + ring % 2 * Math.PI / 6.0D;
            BlockPos desired = new BlockPos(
                Mth.m_14107_(center.m_123341_() + Math.cos(angle) * distance),
                center.m_123342_(),
                Mth.m_14107_(center.m_123343_() + Math.sin(angle) * distance));
            BlockPos pos = findStatuePositionNear(level, desired, used, 6);
            if (pos == null) continue;
            Villager villager = EntityType.f_20492_.m_20615_(level);
            if (villager == null) continue;
            villager.m_34375_(villager.m_7141_().m_35567_(VillagerType.f_35823_));
            spawnFrozen(level, villager, pos, random.m_188501_() * 360.0F, "villager");
            used.add(pos);
        }
        marker.setStatueLayoutVersion(1);
    }

    /**
     * Air passes through unchanged; each explicit block group maps to a fixed replacement, and
     * only some branches draw from random, so the number of draws depends on the input block.
     */
    private static BlockState frozenState(BlockState state, RandomSource random)
    {
        Block block = state.m_60734_();
        if (state.m_60795_()) return state;
        if (block == Blocks.f_49990_) return Blocks.f_50126_.m_49966_();
        if (block == Blocks.f_50093_ || block == Blocks.f_152481_
            || block == Blocks.f_50493_ || block == Blocks.f_50546_
            || block == Blocks.f_152549_ || block == Blocks.f_220864_)
            return Blocks.f_50127_.m_49966_();
        // Blocks in this group become the second replacement 88% of the time and the first 12% of
        // the time.
        if (block == Blocks.f_50652_ || block == Blocks.f_50069_ || block == Blocks.f_50222_)
            return (random.m_188501_() < 0.12F ? Blocks.f_50568_ : Blocks.f_50354_).m_49966_();
        if (block == Blocks.f_50079_ || block == Blocks.f_50223_ || block == Blocks.f_50335_)
            return Blocks.f_50568_.m_49966_();
        if (block == Blocks.f_50185_) return Blocks.f_50306_.m_49966_();
        if (block == Blocks.f_50092_ || block == Blocks.f_50249_ || block == Blocks.f_50250_
            || block == Blocks.f_50444_ || block == Blocks.f_50190_ || block == Blocks.f_50189_)
            return Blocks.f_50016_.m_49966_();
        // Any other block that passes the full-shape check at the origin of an empty getter and
        // has no block entity is replaced 3.5% of the time.
        if (state.m_60838_(EmptyBlockGetter.INSTANCE, BlockPos.f_121853_)
            && random.m_188501_() < 0.035F && !state.m_155947_())
            return Blocks.f_50354_.m_49966_();
        return state;
    }

    /**
     * One golem near the center, then 30 villager slots in five rings of six; for radius 28 the
     * outer radius is 22 and the ring distances run from 7.6 to 20.4 blocks.
     */
    private static void spawnStatues(ServerLevel level, BlockPos center, int radius, RandomSource random)
    {
        List<BlockPos> used = new ArrayList<>();
        BlockPos golemPos = findStatuePositionNear(level, center, used, 8);
        IronGolem golem = EntityType.f_20460_.m_20615_(level);
        if (golemPos != null && golem != null)
        {
            spawnFrozen(level, golem, golemPos, random.m_188501_() * 360.0F, "golem");
            used.add(golemPos);
        }

        double outerRadius = Math.max(12.0D, radius - 6.0D);
        for (int i = 0; i < 30; i++)
        {
            int ring = i / 6;
            int point = i % 6;
            double distance = 6.0D + (outerRadius - 6.0D) * (ring + 0.5D) / 5.0D;
            // Points are 60 degrees apart, and odd rings are turned 30 degrees so neighbouring
            // rings interleave.
            double angle = point * Math.PI / 3.0D + ring % 2 * Math.PI / 6.0D;
            BlockPos desired = new BlockPos(
                Mth.m_14107_(center.m_123341_() + Math.cos(angle) * distance),
                center.m_123342_(),
                Mth.m_14107_(center.m_123343_() + Math.sin(angle) * distance));
            BlockPos pos = findStatuePositionNear(level, desired, used, 6);
            if (pos == null) continue;
            Villager villager = EntityType.f_20492_.m_20615_(level);
            if (villager == null) continue;
            // Every villager statue gets the same fixed VillagerType before freezing.
            villager.m_34375_(villager.m_7141_().m_35567_(VillagerType.f_35823_));
            spawnFrozen(level, villager, pos, random.m_188501_() * 360.0F, "villager");
            used.add(pos);
        }
    }

    /**
     * Searches square rings around the desired spot for a clear surface position, preferring one
     * at least four blocks from every used position and otherwise returning the first clear one.
     */
    private static BlockPos findStatuePositionNear(
        ServerLevel level, BlockPos desired, List<BlockPos> used, int searchRadius)
    {
        // The first clear spot is kept as a fallback even if it sits close to a used position.
        BlockPos fallback = null;
        for (int distance = 0; distance <= searchRadius; distance++)
        {
            for (int dx = -distance; dx <= distance; dx++)
            {
                for (int dz = -distance; dz <= distance; dz++)
                {
                    // From distance 1 onward only the perimeter of each square is tested, so no
                    // cell is checked twice.
                    if (distance > 0 && Math.abs(dx) != distance && Math.abs(dz) != distance) continue;
                    int x = desired.m_123341_() + dx;
                    int z = desired.m_123343_() + dz;
                    // The height always comes from the surface heightmap, so the desired Y is
                    // ignored.
                    int y = level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);
                    BlockPos pos = new BlockPos(x, y, z);
                    if (!level.m_46859_(pos) || !level.m_46859_(pos.m_7494_())
                        || !level.m_8055_(pos.m_7495_()).m_60838_(level, pos.m_7495_())
                        || used.contains(pos)) continue;
                    if (fallback == null) fallback = pos;
                    // A squared distance under 16 means closer than 4 blocks, which rules the spot
                    // out as a first choice.
                    if (used.stream().anyMatch(other -> other.m_123331_(pos) < 16.0D)) continue;
                    return pos;
                }
            }
        }
        // Returns null when no clear spot exists within searchRadius; callers then skip that
        // statue.
        return fallback;
    }

    /**
     * The victim entity only supplies the statue's appearance and position; only the
     * FrozenHumanoid is added to the level.
     */
    private static void spawnFrozen(ServerLevel level, LivingEntity victim, BlockPos pos, float yaw, String kind)
    {
        victim.m_7678_(pos.m_123341_() + 0.5D, pos.m_123342_(), pos.m_123343_() + 0.5D, yaw, 0.0F);
        FrozenHumanoid frozen = new FrozenHumanoid(level, victim);
        frozen.m_7678_(victim.m_20185_(), victim.m_20186_(), victim.m_20189_(), yaw, 0.0F);
        // The maximum death timer and zero shatter damage keep the statue standing.
        frozen.setDeathTimer(Integer.MAX_VALUE);
        frozen.setShatterDamage(0.0F);
        // These persistent-data tags are what upgradeStatueLayout filters and counts by.
        frozen.getPersistentData().m_128379_("ExampleModFrozenVillageStatue", true);
        frozen.getPersistentData().m_128359_("ExampleModFrozenVillageStatueKind", kind);
        level.m_7967_(frozen);
    }

    private static void fillFrozenLoot(RandomizableContainerBlockEntity container, RandomSource random)
    {
        // Clearing the loot table and emptying the container leaves only the items added below.
        container.m_59640_(null);
        container.m_6211_();
        // Every roll below is drawn in a fixed order, and add draws slot picks from the same RNG,
        // so skipping a roll would change every later result for this container.
        add(container, random, new ItemStack(Items.f_41980_, 2 + random.m_188503_(7)));
        add(container, random, new ItemStack(random.m_188499_() ? Items.f_42201_ : Items.f_41981_, 2 + random.m_188503_(8)));
        if (random.m_188501_() < 0.38F) add(container, random, new ItemStack(Items.f_151055_));
        if (random.m_188501_() < 0.62F) add(container, random, randomInk(random));
        if (random.m_188501_() < 0.58F) add(container, random, makeScroll("chaotic_spells:ice_shock", 3 + random.m_188503_(8)));
        if (random.m_188501_() < 0.24F) add(container, random, makeScroll("irons_spellbooks:frost_step", 1 + random.m_188503_(5)));
        if (random.m_188501_() < 0.065F) add(container, random, makeScroll("chaotic_spells:snowgrave", 1));
        if (random.m_188501_() < 0.004F)
            add(container, random, new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation("chaotic_spells", "white_cloak"))));
        if (random.m_188501_() < 0.30F) add(container, random, new ItemStack(ShadowMagicRegistry.BONE_RING.get()));
        // The disc exists only with roaring; without it the roll is still drawn, so the order stays.
        if (random.m_188501_() < 0.20F && ShadowMagicRegistry.MUSIC_DISC_SNOWGRAVE != null) add(container, random, new ItemStack(ShadowMagicRegistry.MUSIC_DISC_SNOWGRAVE.get()));
        // The two extra rolls are drawn only when that mod is loaded, which changes the RNG
        // sequence for nothing after them since they come last.
        if (ModList.get().isLoaded("irons_restrictions"))
        {
            var fragment = ForgeRegistries.ITEMS.getValue(new ResourceLocation("irons_restrictions", "fragment"));
            var manuscript = ForgeRegistries.ITEMS.getValue(new ResourceLocation("irons_restrictions", "unfinished_manuscript"));
            if (random.m_188501_() < 0.48F) add(container, random, new ItemStack(fragment, 1 + random.m_188503_(3)));
            if (random.m_188501_() < 0.16F) add(container, random, new ItemStack(manuscript));
        }
    }

    private static ItemStack randomInk(RandomSource random)
    {
        // The cumulative thresholds give 48% common, 27% uncommon, 15% rare, 8% epic and 2%
        // legendary; a roll of 0.80 picks rare.
        float roll = random.m_188501_();
        String id = roll < 0.48F ? "common_ink" : roll < 0.75F ? "uncommon_ink"
            : roll < 0.90F ? "rare_ink" : roll < 0.98F ? "epic_ink" : "legendary_ink";
        var item = ForgeRegistries.ITEMS.getValue(new ResourceLocation("irons_spellbooks", id));
        // A missing item yields an empty stack, which add ignores, and the count roll is then
        // never drawn.
        return item == null ? ItemStack.f_41583_ : new ItemStack(item, 1 + random.m_188503_(3));
    }

    private static ItemStack makeScroll(String spellId, int level)
    {
        var spell = SpellRegistry.getSpell(new ResourceLocation(spellId));
        var item = ForgeRegistries.ITEMS.getValue(SCROLL);
        // An unknown scroll item or an id that resolves to the empty spell produces an empty stack
        // instead of a broken scroll.
        if (item == null || spell == SpellRegistry.none()) return ItemStack.f_41583_;
        ItemStack stack = new ItemStack(item);
        ISpellContainer.createScrollContainer(spell,
            Mth.m_14045_(level, spell.getMinLevel(), spell.getMaxLevel()), stack);
        return stack;
    }

    /**
     * Tries random slots up to twice the slot count, for example 54 tries for 27 slots, and puts
     * the stack in the first empty one; if all tries hit occupied slots the stack is not added.
     */
    private static void add(Container container, RandomSource random, ItemStack stack)
    {
        if (stack.m_41619_()) return;
        for (int attempt = 0; attempt < container.m_6643_() * 2; attempt++)
        {
            int slot = random.m_188503_(container.m_6643_());
            if (container.m_8020_(slot).m_41619_())
            {
                container.m_6836_(slot, stack);
                return;
            }
        }
    }
}
