/*
 * Runs the puzzle and fight logic of registered ice-palace dungeons by pairing each dungeon's
 * saved state from GlaceirDungeonData with template cells from IcePalaceTemplateCache, which are
 * offsets added to the dungeon origin. The level tick works every other game tick, and only for
 * dungeons with a player within 24 blocks of their bounds. For each such dungeon it reapplies
 * forcefield walls from the saved flags, then checks the pressure-plate gate, the event-5 touch
 * trigger, missing event gloams and the shade fight. Callbacks for a special chest, broken
 * spawners and goner buttons set the other flags, and each flag change calls data.changed() so it
 * is saved.
 */
package com.example.chaotic_world_content.darkworld.world;

import com.example.chaotic_world_content.darkworld.DarkWorldRegistry;
import com.example.chaotic_world_content.darkworld.GlaceirDungeonData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Vec3i;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.registries.ForgeRegistries;

public final class GlaceirDungeonManager {
    /**
     * Boolean persistent-data key that marks the shades of the fight; ENCOUNTER_ORIGIN holds the
     * dungeon origin packed as a long, so mobs can be matched to one dungeon when several exist.
     */
    private static final String ENCOUNTER_TAG = "QuillonGlaceirShadeEncounter";
    private static final String ENCOUNTER_ORIGIN = "QuillonGlaceirOrigin";
    private static final ResourceLocation SHADE = new ResourceLocation("roaring", "shade");

    private GlaceirDungeonManager() {
    }

    /**
     * Adds the origin to the level's saved dungeon data and returns its state; the tick loop and
     * the callbacks act only on dungeons that are registered this way.
     */
    public static GlaceirDungeonData.DungeonState register(ServerLevel level, BlockPos origin) {
        return GlaceirDungeonData.get(level).register(origin);
    }

    public static void tick(ServerLevel level) {
        // Runs every other tick and only while players are in the level.
        if ((level.m_46467_() & 1L) != 0L || level.m_6907_().isEmpty()) {
            return;
        }
        IcePalaceTemplateCache template = IcePalaceTemplateCache.get(level);
        GlaceirDungeonData data = GlaceirDungeonData.get(level);
        // Iterates over a copy of the dungeon collection, so the steps below do not work on the
        // live collection while they run.
        for (GlaceirDungeonData.DungeonState dungeon : List.copyOf(data.all())) {
            if (!hasNearbyPlayer(level, dungeon.origin())) {
                continue;
            }
            // Walls are first restored from the saved flags, so a forcefield cell that was removed
            // or an unloaded cell that has since loaded is brought back in line before any trigger
            // acts.
            syncPersistentGates(level, dungeon, template);
            tickPressureGate(level, data, dungeon, template);
            tickZombieTrigger(level, data, dungeon, template);
            ensureEventGloams(level, dungeon, template);
            tickShadeTrigger(level, data, dungeon, template);
        }
    }

    /**
     * Finds the first dungeon whose event-6 cell, offset by its origin, equals chestPos, records
     * the flag once, and returns; this flag is a precondition for the shade fight.
     */
    public static void onSpecialChestUsed(ServerLevel level, BlockPos chestPos) {
        GlaceirDungeonData data = GlaceirDungeonData.get(level);
        IcePalaceTemplateCache template = IcePalaceTemplateCache.get(level);
        for (GlaceirDungeonData.DungeonState dungeon : data.all()) {
            for (BlockPos local : template.event(6)) {
                if (!dungeon.origin().m_121955_(local).equals(chestPos)) {
                    continue;
                }
                if (!dungeon.specialChestOpened()) {
                    dungeon.setSpecialChestOpened();
                    data.changed();
                }
                return;
            }
        }
    }

    /**
     * Destroyed spawners are stored as packed local offsets, so breaking the same spawner twice
     * does not count twice; for example, with four template spawners the gate opens on the fourth
     * distinct break.
     */
    public static void onSpawnerBroken(ServerLevel level, BlockPos worldPos) {
        GlaceirDungeonData data = GlaceirDungeonData.get(level);
        IcePalaceTemplateCache template = IcePalaceTemplateCache.get(level);
        for (GlaceirDungeonData.DungeonState dungeon : data.all()) {
            for (BlockPos local : template.spawners()) {
                if (!dungeon.origin().m_121955_(local).equals(worldPos)) {
                    continue;
                }
                if (dungeon.destroyedSpawners().add(local.m_121878_())) {
                    data.changed();
                }
                // Opening is one-way; the event-1 walls are removed and the opening sound plays
                // only the first time the count is reached.
                if (!dungeon.spawnerGateOpen() && dungeon.destroyedSpawners().size() >= template.spawners().size()) {
                    dungeon.setSpawnerGateOpen();
                    data.changed();
                    setForcefields(level, dungeon.origin(), template.event(1), false);
                    playGateSound(level, dungeon.origin(), template.event(1), true);
                }
                return;
            }
        }
    }

    /**
     * Returns true for any goner button of a registered dungeon, even if its gate is already open;
     * it returns false only when the position matches no dungeon's button.
     */
    public static boolean onGonerPressed(ServerLevel level, BlockPos buttonPos) {
        GlaceirDungeonData data = GlaceirDungeonData.get(level);
        IcePalaceTemplateCache template = IcePalaceTemplateCache.get(level);
        for (GlaceirDungeonData.DungeonState dungeon : data.all()) {
            for (BlockPos local : template.gonerButtons()) {
                if (!dungeon.origin().m_121955_(local).equals(buttonPos)) {
                    continue;
                }
                if (!dungeon.gonerGateOpen()) {
                    dungeon.setGonerGateOpen();
                    data.changed();
                    setForcefields(level, dungeon.origin(), template.event(3), false);
                    playGateSound(level, dungeon.origin(), template.event(3), true);
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Uses the same packed local-offset key that onSpawnerBroken stores.
     */
    static boolean isSpawnerDestroyed(GlaceirDungeonData.DungeonState dungeon, BlockPos local) {
        return dungeon.destroyedSpawners().contains(local.m_121878_());
    }

    /**
     * Needs at least two plates. Unlike the other gates, this one follows the plates both ways: it
     * opens while GlaceirGloamRuntime reports a frozen gloam on them and closes again otherwise,
     * and it acts only when that result differs from the saved flag.
     */
    private static void tickPressureGate(ServerLevel level, GlaceirDungeonData data, GlaceirDungeonData.DungeonState dungeon, IcePalaceTemplateCache template) {
        List<BlockPos> plates = template.pressurePlates();
        if (plates.size() < 2) {
            return;
        }
        boolean powered = GlaceirGloamRuntime.hasFrozenGloamOnPlates(level, dungeon.origin(), plates);
        if (powered == dungeon.pressureGateOpen()) {
            return;
        }
        dungeon.setPressureGateOpen(powered);
        data.changed();
        setForcefields(level, dungeon.origin(), template.event(7), !powered);
        playGateSound(level, dungeon.origin(), template.event(7), powered);
    }

    private static void tickZombieTrigger(ServerLevel level, GlaceirDungeonData data, GlaceirDungeonData.DungeonState dungeon, IcePalaceTemplateCache template) {
        // Fires once: after the flag is set, this method returns early, and the event-4 gloams are
        // spawned a single time here.
        if (dungeon.zombieEncounterStarted() || !anyPlayerTouches(level, dungeon.origin(), template.event(5))) {
            return;
        }
        dungeon.setZombieEncounterStarted();
        data.changed();
        for (BlockPos local : template.event(4)) {
            spawnEventGloam(level, dungeon.origin(), local);
        }
    }

    /**
     * After the event-4 spawn, keeps one gloam per event-4 cell. A cell counts as filled if a
     * living entity within bounds inflated by 12 carries this origin and the cell's slot key and
     * is still an event or frozen gloam; any other cell gets a new one on this tick.
     */
    private static void ensureEventGloams(ServerLevel level, GlaceirDungeonData.DungeonState dungeon, IcePalaceTemplateCache template) {
        if (!dungeon.zombieEncounterStarted()) {
            return;
        }
        AABB search = dungeonBounds(dungeon.origin()).m_82400_(12.0D);
        for (BlockPos local : template.event(4)) {
            long slot = local.m_121878_();
            boolean present = !level.m_6443_(LivingEntity.class, search, entity -> entity.getPersistentData().m_128454_(ENCOUNTER_ORIGIN) == dungeon.origin().m_121878_()
                    && entity.getPersistentData().m_128454_("QuillonGlaceirEvent4Slot") == slot
                    && (GlaceirGloamRuntime.isEventGloam(entity) || GlaceirGloamRuntime.isFrozenGloam(entity))).isEmpty();
            if (!present) {
                spawnEventGloam(level, dungeon.origin(), local);
            }
        }
    }

    /**
     * When spawnMob returns null (unknown type or unloaded position), no slot is written, so
     * ensureEventGloams retries on a later tick.
     */
    private static void spawnEventGloam(ServerLevel level, BlockPos origin, BlockPos local) {
        Entity entity = spawnMob(level, GlaceirGloamRuntime.GLOAM, origin.m_121955_(local), "QuillonGlaceirEvent4Gloam", origin);
        if (entity == null) {
            return;
        }
        entity.getPersistentData().m_128356_("QuillonGlaceirEvent4Slot", local.m_121878_());
        if (entity instanceof LivingEntity living) {
            // The effect lasts Integer.MAX_VALUE ticks, is not ambient, hides its particles and
            // shows its icon.
            living.m_7292_(new MobEffectInstance(MobEffects.f_19619_, Integer.MAX_VALUE, 0, false, false, true));
        }
    }

    private static void tickShadeTrigger(ServerLevel level, GlaceirDungeonData data, GlaceirDungeonData.DungeonState dungeon, IcePalaceTemplateCache template) {
        if (!dungeon.shadeEncounterStarted()) {
            // The fight starts only after the special chest has been opened and a player touches
            // an event-2 cell; starting it closes the event-8 walls with the closing sound.
            if (!dungeon.specialChestOpened() || !anyPlayerTouches(level, dungeon.origin(), template.event(2))) {
                return;
            }
            dungeon.setShadeEncounterStarted();
            data.changed();
            setForcefields(level, dungeon.origin(), template.event(8), true);
            playGateSound(level, dungeon.origin(), template.event(8), false);
            // Shades spawn on up to five random cells of the trigger area's lowest layer.
            List<BlockPos> candidates = new ArrayList<>();
            // orElse(0) covers an empty event-2 list, which leaves no candidates and spawns
            // nothing; for cells at y 3, 3 and 4, lowestY is 3 and two shades spawn.
            int lowestY = template.event(2).stream().mapToInt(Vec3i::m_123342_).min().orElse(0);
            for (BlockPos local : template.event(2)) {
                if (local.m_123342_() == lowestY) {
                    candidates.add(local);
                }
            }
            Collections.shuffle(candidates, new Random(level.f_46441_.m_188505_()));
            for (int index = 0; index < Math.min(5, candidates.size()); index++) {
                BlockPos spawn = dungeon.origin().m_121955_(candidates.get(index));
                // A failed spawn is skipped while the started flag stays set, so with no shades
                // alive the fight completes on the next pass and the walls reopen.
                spawnMob(level, SHADE, spawn, ENCOUNTER_TAG, dungeon.origin());
            }
            return;
        }

        if (dungeon.shadeEncounterComplete()) {
            return;
        }

        // The fight ends when no living tagged mob of this origin remains within bounds inflated
        // by 8, so a shade that leaves that box counts as gone.
        AABB area = dungeonBounds(dungeon.origin()).m_82400_(8.0D);
        boolean alive = !level.m_6443_(Mob.class, area, mob -> mob.getPersistentData().m_128471_(ENCOUNTER_TAG)
                && mob.getPersistentData().m_128454_(ENCOUNTER_ORIGIN) == dungeon.origin().m_121878_()
                && mob.m_6084_()).isEmpty();
        if (alive) {
            return;
        }
        dungeon.setShadeEncounterComplete();
        data.changed();
        setForcefields(level, dungeon.origin(), template.event(8), false);
        playGateSound(level, dungeon.origin(), template.event(8), true);
    }

    /**
     * The walls of events 1, 3 and 7 stand while their gates are closed, and the event-8 walls
     * stand only between the start and the end of the shade fight.
     */
    private static void syncPersistentGates(ServerLevel level, GlaceirDungeonData.DungeonState dungeon, IcePalaceTemplateCache template) {
        setForcefields(level, dungeon.origin(), template.event(1), !dungeon.spawnerGateOpen());
        setForcefields(level, dungeon.origin(), template.event(3), !dungeon.gonerGateOpen());
        setForcefields(level, dungeon.origin(), template.event(7), !dungeon.pressureGateOpen());
        setForcefields(level, dungeon.origin(), template.event(8), dungeon.shadeEncounterStarted() && !dungeon.shadeEncounterComplete());
    }

    /**
     * Returns null without spawning when the type is not registered or the position is not loaded.
     */
    private static Entity spawnMob(ServerLevel level, ResourceLocation typeId, BlockPos pos, String encounterTag, BlockPos origin) {
        EntityType<?> type = ForgeRegistries.ENTITY_TYPES.getValue(typeId);
        if (type == null || !level.m_46805_(pos)) {
            return null;
        }
        Entity entity = type.m_20615_(level);
        if (entity == null) {
            return null;
        }
        // Centres the entity on the block horizontally and gives it a random yaw from 0 to 360.
        entity.m_7678_(pos.m_123341_() + 0.5D, pos.m_123342_(), pos.m_123343_() + 0.5D, level.f_46441_.m_188501_() * 360.0F, 0.0F);
        entity.getPersistentData().m_128356_(ENCOUNTER_ORIGIN, origin.m_121878_());
        if (encounterTag != null) {
            entity.getPersistentData().m_128379_(encounterTag, true);
        }
        if (entity instanceof Mob mob) {
            // Mobs are finalized as TRIGGERED spawns and made persistent, so they do not despawn
            // while the encounter tracks them.
            mob.m_6518_(level, level.m_6436_(pos), MobSpawnType.TRIGGERED, null, null);
            mob.m_21530_();
        }
        level.m_47205_(entity);
        return entity;
    }

    /**
     * The player's box, inflated by 0.12, must intersect the unit cube of a cell, so standing next
     * to or on top of a cell also counts.
     */
    private static boolean anyPlayerTouches(ServerLevel level, BlockPos origin, List<BlockPos> locals) {
        for (ServerPlayer player : level.m_6907_()) {
            for (BlockPos local : locals) {
                if (player.m_20191_().m_82400_(0.12D).m_82381_(new AABB(origin.m_121955_(local)))) {
                    return true;
                }
            }
        }
        return false;
    }

    private static boolean hasNearbyPlayer(ServerLevel level, BlockPos origin) {
        // Tests the player's position, not the player's whole box, against the bounds inflated by
        // 24 blocks.
        AABB area = dungeonBounds(origin).m_82400_(24.0D);
        return level.m_6907_().stream().anyMatch(player -> area.m_82390_(player.m_20182_()));
    }

    private static AABB dungeonBounds(BlockPos origin) {
        // The box spans 181 by 22 by 203 blocks from the origin corner.
        return new AABB(origin.m_123341_(), origin.m_123342_(), origin.m_123343_(), origin.m_123341_() + 181, origin.m_123342_() + 22, origin.m_123343_() + 203);
    }

    /**
     * Unloaded cells are skipped; syncPersistentGates sets them on a later tick once they load.
     */
    private static void setForcefields(ServerLevel level, BlockPos origin, List<BlockPos> locals, boolean active) {
        BlockState desired = active ? DarkWorldRegistry.ROOTS_FORCEFIELD.get().m_49966_() : Blocks.f_50016_.m_49966_();
        for (BlockPos local : locals) {
            BlockPos pos = origin.m_121955_(local);
            if (!level.m_46805_(pos)) {
                continue;
            }
            BlockState current = level.m_8055_(pos);
            if (active) {
                // Only place into air or an existing forcefield, never over other blocks.
                if (!current.m_60795_() && !current.m_60713_(DarkWorldRegistry.ROOTS_FORCEFIELD.get())) {
                    continue;
                }
                level.m_7731_(pos, desired, 3);
            } else if (current.m_60713_(DarkWorldRegistry.ROOTS_FORCEFIELD.get())) {
                level.m_7731_(pos, desired, 3);
            }
        }
    }

    /**
     * Plays at the first cell of the list, at volume 1.25, with pitch 0.82 when opening and 1.15
     * when closing.
     */
    private static void playGateSound(ServerLevel level, BlockPos origin, List<BlockPos> locals, boolean opening) {
        if (locals.isEmpty()) {
            return;
        }
        level.m_5594_(null, origin.m_121955_(locals.get(0)), opening ? SoundEvents.f_11738_ : SoundEvents.f_11736_, SoundSource.BLOCKS, 1.25F, opening ? 0.82F : 1.15F);
    }
}
