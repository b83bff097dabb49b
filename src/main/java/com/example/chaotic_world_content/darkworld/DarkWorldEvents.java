/*
 * Server-side Forge event handlers that drive the Dark World dimension: they keep roots blocks
 * from being broken, hold players on the great board until the knight is beaten, migrate older
 * chunks' terrain, run a two-step Roots teleport, and keep the shade and knight populations in
 * check. Chunk keys flow from onChunkLoad into PENDING_TERRAIN and QUEUED_TERRAIN,
 * prioritizePlayerChunk reorders them, and onLevelTick drains one every fourth tick.
 * teleportToRoots stores a chunk-loading job that processRootsTeleports finishes later, and it
 * marks ROOTS_DIMENSION_ARRIVALS so onPlayerChangedDimension skips the board spawn. Knight defeat
 * is stored in DarkWorldProgressData and copied into each player's persistent data keys.
 */
package com.example.chaotic_world_content.darkworld;

import com.example.chaotic_world_content.darkworld.block.IndestructibleBlock;
import com.example.chaotic_world_content.darkworld.block.IndestructibleStairBlock;
import com.example.chaotic_world_content.darkworld.world.ChalkyCliffsTerrain;
import com.example.chaotic_world_content.darkworld.world.GlaceirDungeonManager;
import com.example.chaotic_world_content.darkworld.world.GreatBoardLandmarkManager;
import com.example.chaotic_world_content.darkworld.world.IcePalaceEditorCommands;
import com.example.chaotic_world_content.darkworld.world.RootsDeferredEntitySpawner;
import com.example.chaotic_world_content.darkworld.world.ScarletDecoration;
import com.example.chaotic_world_content.darkworld.world.ScarletTerrain;
import com.example.chaotic_world_content.roaring.BossPedestalEvents;
import com.example.chaotic_world_content.roaring.kaizo.KaizoKnightEntity;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.datafixers.util.Either;
import com.mojang.datafixers.util.Pair;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedDeque;

import net.mcreator.roaring.entity.RoaringKnightEntity;
import net.mcreator.roaring.entity.RoaringKnightIntroEntity;
import net.mcreator.roaring.system.RoaringKnightDarkWorldSpawnData;
import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderSet;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundBlockUpdatePacket;
import net.minecraft.network.protocol.game.ClientboundLevelChunkWithLightPacket;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ChunkHolder;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.level.TicketType;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.ChunkStatus;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.MobSpawnEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.event.level.ChunkEvent;
import net.minecraftforge.event.level.LevelEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.registries.ForgeRegistries;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Only static handlers and static state; the private constructor prevents instances, so all
 * per-player and per-chunk state lives in the maps below.
 */
public final class DarkWorldEvents {
    private static final Logger LOGGER = LoggerFactory.getLogger("bielgg_spells/dark_world");
    private static final String KNIGHT_DEFEATED_KEY = "bielgg_spells_roaring_knight_defeated";
    private static final String BOARD_ENCOUNTER_ACTIVE_KEY = "bielgg_spells_board_encounter_active";
    private static final ResourceLocation ROARING_KNIGHT = new ResourceLocation("roaring", "roaring_knight");
    private static final ResourceLocation SHADE = new ResourceLocation("roaring", "shade");
    private static final int BOARD_Y = 64;
    private static final int BOARD_RADIUS = 224;
    private static final int BOARD_RADIUS_SQR = BOARD_RADIUS * BOARD_RADIUS;
    /**
     * Game time of the last "board locked" message per player, used to show it at most once every
     * 80 ticks.
     */
    private static final Map<UUID, Long> LAST_LOCK_MESSAGE = new HashMap<>();
    /**
     * Game time at which the board lock first applied to a player; putIfAbsent keeps the earliest
     * value until one of the clearing paths removes it.
     */
    private static final Map<UUID, Long> DARK_WORLD_ENTRY_TICK = new HashMap<>();
    /**
     * Players already checked for a below-board position since they last entered; set.add
     * returning true is what lets that check run once per stay.
     */
    private static final Set<UUID> ENTRY_RECONCILED = ConcurrentHashMap.newKeySet();
    /**
     * Ordered queue of packed chunk keys waiting for terrain migration; the front is processed
     * next.
     */
    private static final ConcurrentLinkedDeque<Long> PENDING_TERRAIN = new ConcurrentLinkedDeque<>();
    /**
     * Mirrors PENDING_TERRAIN's contents so a chunk is queued only once and membership can be
     * tested without scanning the deque.
     */
    private static final Set<Long> QUEUED_TERRAIN = ConcurrentHashMap.newKeySet();
    /**
     * One pending Roots teleport per player UUID; a second command before completion replaces the
     * earlier job.
     */
    private static final Map<UUID, RootsTeleportJob> ROOTS_TELEPORTS = new ConcurrentHashMap<>();
    /**
     * Players being moved by a Roots teleport, so the dimension-change handler does not send them
     * to the board spawn.
     */
    private static final Set<UUID> ROOTS_DIMENSION_ARRIVALS = ConcurrentHashMap.newKeySet();

    private DarkWorldEvents() {
    }

    /**
     * Cancels left-clicks on roots blocks unless the player passes m_7500_, at highest priority so
     * later handlers see the event already cancelled.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onRootsLeftClick(PlayerInteractEvent.LeftClickBlock event) {
        BlockPos pos = event.getPos();
        BlockState state = event.getLevel().m_8055_(pos);
        if (isRootsBlock(state.m_60734_()) && !event.getEntity().m_7500_()) {
            event.setCanceled(true);
            if (event.getEntity() instanceof net.minecraft.server.level.ServerPlayer player) {
                // Resending the real block state makes the client undo the breaking it already
                // showed.
                player.f_8906_.m_9829_(new ClientboundBlockUpdatePacket(pos, state));
            }
        }
    }

    /**
     * The spawner notification runs first and in the Dark World only, while the roots protection
     * below runs in any level; cancelling here does not undo the notification.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onRootsBreak(BlockEvent.BreakEvent event) {
        if (event.getLevel() instanceof ServerLevel level && isDarkWorld(level)
                && event.getState().m_60713_(Blocks.f_50085_)) {
            GlaceirDungeonManager.onSpawnerBroken(level, event.getPos());
        }
        if (isRootsBlock(event.getState().m_60734_()) && !event.getPlayer().m_7500_()) {
            event.setCanceled(true);
            if (event.getPlayer() instanceof net.minecraft.server.level.ServerPlayer player) {
                player.f_8906_.m_9829_(new ClientboundBlockUpdatePacket(event.getPos(), event.getState()));
            }
        }
    }

    /**
     * Every right-click on a block in the Dark World is passed on; GlaceirDungeonManager decides
     * whether the position matters, and the event is never cancelled here.
     */
    @SubscribeEvent
    public static void onGlaceirChestUsed(PlayerInteractEvent.RightClickBlock event) {
        if (event.getLevel() instanceof ServerLevel level && isDarkWorld(level)) {
            GlaceirDungeonManager.onSpecialChestUsed(level, event.getPos());
        }
    }

    /**
     * Setting DENY on the position check rejects a shade's spawn when kaizoned bricks sit at its
     * feet or directly below; other entity types return straight away.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onShadeSpawnOnKaizonedBrick(MobSpawnEvent.PositionCheck event) {
        ResourceLocation entityId = ForgeRegistries.ENTITY_TYPES
                .getKey(event.getEntity().m_6095_());
        if (!SHADE.equals(entityId)) {
            return;
        }

        BlockPos spawn = BlockPos.m_274561_(event.getX(), event.getY(), event.getZ());
        BlockState atFeet = event.getLevel().m_8055_(spawn);
        BlockState belowFeet = event.getLevel().m_8055_(spawn.m_7495_());
        if (atFeet.m_60713_(DarkWorldRegistry.KAIZONED_BRICKS.get())
                || belowFeet.m_60713_(DarkWorldRegistry.KAIZONED_BRICKS.get())) {
            event.setResult(Event.Result.DENY);
        }
    }

    /**
     * Both indestructible block classes count as roots, including stairs.
     */
    private static boolean isRootsBlock(Block block) {
        return block instanceof IndestructibleBlock || block instanceof IndestructibleStairBlock;
    }

    /**
     * Runs at lowest priority, in the END phase only, so other handlers have already acted on the
     * player this tick.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END || !(event.player instanceof ServerPlayer player)) {
            return;
        }

        // Leaving the Dark World drops every per-player lock marker, so nothing from an earlier
        // visit carries over.
        if (!isDarkWorld(player.m_284548_())) {
            DARK_WORLD_ENTRY_TICK.remove(player.m_20148_());
            ENTRY_RECONCILED.remove(player.m_20148_());
            player.getPersistentData().m_128473_(BOARD_ENCOUNTER_ACTIVE_KEY);
            removeBoundHands(player);
            return;
        }

        long now = player.m_284548_().m_46467_();
        DarkWorldProgressData progress = DarkWorldProgressData.get(player.m_284548_());
        // The board is locked while the knight is undefeated or while a pedestal encounter is
        // flagged active; standing inside it then arms the encounter flag.
        boolean boardLocked = !progress.isKnightDefeated() || progress.isPedestalKnightActive();
        if (boardLocked && ScarletTerrain.isInsideBoard(player.m_20185_(), player.m_20189_())) {
            player.getPersistentData().m_128379_(BOARD_ENCOUNTER_ACTIVE_KEY, true);
            DARK_WORLD_ENTRY_TICK.putIfAbsent(player.m_20148_(), now);
        }

        // add is evaluated first and succeeds only once per entry, so a player inside the board
        // below y 64.5 is moved to the spawn at most once per stay.
        if (ENTRY_RECONCILED.add(player.m_20148_())
                && ScarletTerrain.isInsideBoard(player.m_20185_(), player.m_20189_())
                && player.m_20186_() < BOARD_Y + 0.5D) {
            moveToGreatBoardSpawn(player);
        }
        prioritizePlayerChunk(player);

        // Poll pedestal knights for a started death animation every other tick.
        if (now % 2L == 0L) {
            detectKnightDefeat(player.m_284548_());
        }

        // Once the level records a defeat, the player's lock is cleared for good and the spawner
        // is disabled again on each such tick.
        if (hasDefeatedKnight(player)) {
            DARK_WORLD_ENTRY_TICK.remove(player.m_20148_());
            player.getPersistentData().m_128473_(BOARD_ENCOUNTER_ACTIVE_KEY);
            player.getPersistentData().m_128379_(KNIGHT_DEFEATED_KEY, true);
            removeBoundHands(player);
            disableRoaringSpawner(player.m_284548_());
            return;
        }
        // Players who never stood on the locked board roam freely.
        if (!player.getPersistentData().m_128471_(BOARD_ENCOUNTER_ACTIVE_KEY)) {
            DARK_WORLD_ENTRY_TICK.remove(player.m_20148_());
            return;
        }
        // Horizontal distance is measured from the world origin, where the board is centred.
        double distanceSquared = player.m_20185_() * player.m_20185_()
                + player.m_20189_() * player.m_20189_();
        // Within radius 224 and no lower than y 56 the player is left alone.
        if (distanceSquared <= BOARD_RADIUS_SQR && player.m_20186_() >= BOARD_Y - 8.0D) {
            return;
        }

        // The 0.001 floor keeps the square root away from zero before it is used as a divisor.
        double distance = Math.sqrt(Math.max(0.001D, distanceSquared));
        double targetRadius = BOARD_RADIUS - 12.0D;
        // The player is projected onto a circle of radius 212; for example, at x 300, z 0 the
        // distance is 300, so x becomes 212 and the player lands at 212.5, 65, 0.5.
        double x = distance > 1.0D ? player.m_20185_() / distance * targetRadius : 0.0D;
        double z = distance > 1.0D ? player.m_20189_() / distance * targetRadius : 0.0D;
        player.m_8999_(player.m_284548_(), x + 0.5D, BOARD_Y + 1.0D, z + 0.5D,
                player.m_146908_(), player.m_146909_());
        // With no earlier entry, last is 0, so the first message appears once game time passes 80.
        long last = LAST_LOCK_MESSAGE.getOrDefault(player.m_20148_(), 0L);
        if (now - last > 80L) {
            player.m_5661_(Component.m_237115_("message.chaotic_spells.board_locked")
                    .m_130940_(net.minecraft.ChatFormatting.DARK_PURPLE), true);
            LAST_LOCK_MESSAGE.put(player.m_20148_(), now);
        }
    }

    /**
     * Only roaring knights in the Dark World carrying the pedestal tag count;
     * completePedestalKnightDefeat's flag stops this path and detectKnightDefeat from both
     * completing the same knight.
     */
    @SubscribeEvent
    public static void onLivingDeath(LivingDeathEvent event) {
        LivingEntity entity = event.getEntity();
        ResourceLocation typeId = ForgeRegistries.ENTITY_TYPES.getKey(entity.m_6095_());
        if (!ROARING_KNIGHT.equals(typeId)
                || !(entity.m_9236_() instanceof ServerLevel level)
                || !isDarkWorld(level)
                || !entity.getPersistentData().m_128441_("BielGGBossPedestalPos")) {
            return;
        }
        completePedestalKnightDefeat(level, entity);
    }

    /**
     * Every loaded Dark World chunk is passed to the deferred spawner; new chunks only get biomes
     * and are marked shaped, so only older unshaped chunks enter the migration queue.
     */
    @SubscribeEvent
    public static void onChunkLoad(ChunkEvent.Load event) {
        if (!(event.getLevel() instanceof ServerLevel level) || !isDarkWorld(level)) {
            return;
        }
        ChunkAccess chunk = event.getChunk();
        RootsDeferredEntitySpawner.queue(chunk.m_7697_());
        DarkWorldProgressData progress = DarkWorldProgressData.get(level);
        long chunkKey = chunk.m_7697_().m_45588_();
        if (event.isNewChunk()) {
            ScarletTerrain.assignBiomes(level, chunk);
            progress.markChunkShaped(chunkKey);
            return;
        }
        if (progress.isChunkShaped(chunkKey)) {
            return;
        }
        // QUEUED_TERRAIN.add returns false for a chunk already waiting, so reloading it does not
        // queue it twice.
        if (!progress.isChunkShaped(chunkKey) && QUEUED_TERRAIN.add(chunkKey)) {
            PENDING_TERRAIN.addLast(chunkKey);
        }
    }

    /**
     * Work is split by game time: some steps every tick, landmark, spawner and knight checks every
     * 20 ticks, grass and shade upkeep every 100.
     */
    @SubscribeEvent
    public static void onLevelTick(TickEvent.LevelTickEvent event) {
        if (event.phase != TickEvent.Phase.END || !(event.level instanceof ServerLevel level)
                || !isDarkWorld(level)) {
            return;
        }

        RootsDeferredEntitySpawner.process(level);
        GlaceirDungeonManager.tick(level);
        if (level.m_46467_() % 20L == 0L) {
            GreatBoardLandmarkManager.ensure(level);
            disableRoaringSpawner(level);
            purgeUnmarkedKnightEntities(level);
        }

        if (level.m_46467_() % 100L == 0L) {
            cleanupRunawayGrassDrops(level);
            maintainNaturalShades(level);
        }

        processRootsTeleports(level);

        // Terrain migration runs only on ticks divisible by 4, which is one chunk at most every
        // four ticks.
        if ((level.m_46467_() & 3L) != 0L) {
            return;
        }
        processOneTerrainChunk(level);
    }

    /**
     * Highest priority so the board spawn happens before other arrival handlers run.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onPlayerChangedDimension(PlayerEvent.PlayerChangedDimensionEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }
        UUID playerId = player.m_20148_();
        if (event.getTo().equals(DarkWorldRegistry.DARK_WORLD)) {
            // Clearing ENTRY_RECONCILED re-arms the one-time below-board check for this visit.
            ENTRY_RECONCILED.remove(playerId);
            DARK_WORLD_ENTRY_TICK.remove(playerId);
            GreatBoardLandmarkManager.ensure(player.m_284548_());
            // remove both tests and consumes the Roots marker, so only a teleport-driven arrival
            // skips the board spawn.
            if (!ROOTS_DIMENSION_ARRIVALS.remove(playerId)) {
                moveToGreatBoardSpawn(player);
            }
        } else if (event.getFrom().equals(DarkWorldRegistry.DARK_WORLD)) {
            ENTRY_RECONCILED.remove(playerId);
            DARK_WORLD_ENTRY_TICK.remove(playerId);
            ROOTS_DIMENSION_ARRIVALS.remove(playerId);
        }
    }

    /**
     * A ticket keyed by the player's entity id loads chunk 0,0 with radius 1 before the player is
     * placed at 0.5, 65, -12.5 facing yaw 0, with motion zeroed and m_183634_ called as the other
     * teleports here do.
     */
    private static void moveToGreatBoardSpawn(ServerPlayer player) {
        ServerLevel level = player.m_284548_();
        ChunkPos spawnChunk = new ChunkPos(0, 0);
        level.m_7726_().m_8387_(TicketType.f_9448_, spawnChunk, 1, player.m_19879_());
        player.m_8999_(level, 0.5D, BOARD_Y + 1.0D, -12.5D, 0.0F, 0.0F);
        player.m_20256_(Vec3.f_82478_);
        player.m_183634_();
    }

    /**
     * Scans every entity in the level for tall purple grass items, but removes them only when more
     * than 64 exist, and then removes all of them: 65 drops are all deleted, 64 are left.
     */
    private static void cleanupRunawayGrassDrops(ServerLevel level) {
        List<ItemEntity> grassDrops = new ArrayList<>();
        for (Entity entity : level.m_8583_()) {
            if (entity instanceof ItemEntity item
                    && item.m_32055_().m_150930_(DarkWorldRegistry.TALL_PURPLE_GRASS.get().m_5456_())) {
                grassDrops.add(item);
            }
        }
        if (grassDrops.size() > 64) {
            grassDrops.forEach(Entity::m_146870_);
            LOGGER.warn("Removed {} runaway Tall Purple Grass drops from the Dark World", grassDrops.size());
        }
    }

    /**
     * Skipped when the difficulty reports 0 or the shade type is not registered; players failing
     * m_5833_ and players outside the board are the ones considered.
     */
    private static void maintainNaturalShades(ServerLevel level) {
        if (level.m_46791_().m_19028_() == 0) {
            return;
        }
        net.minecraft.world.entity.EntityType<?> shadeType = ForgeRegistries.ENTITY_TYPES.getValue(SHADE);
        if (shadeType == null) {
            return;
        }
        for (ServerPlayer player : level.m_6907_()) {
            if (player.m_5833_() || ScarletTerrain.isInsideBoard(player.m_20185_(), player.m_20189_())) {
                continue;
            }
            // Shades are counted in a box reaching 88 blocks out horizontally and 48 vertically
            // from the player.
            AABB area = player.m_20191_().m_82377_(88.0D, 48.0D, 88.0D);
            int nearby = level.m_6443_(Mob.class, area,
                    mob -> SHADE.equals(ForgeRegistries.ENTITY_TYPES.getKey(mob.m_6095_()))).size();
            // A player is skipped at six or more nearby shades, and also on a random roll above
            // 0.72, so roughly 28% of checks add nothing.
            if (nearby >= 6 || level.m_213780_().m_188501_() > 0.72F) {
                continue;
            }
            int groupSize = 1 + level.m_213780_().m_188503_(2);
            // One or two attempts, capped so the count stays under six: with 5 nearby and a group
            // of 2, only member 0 is tried.
            for (int member = 0; member < groupSize && nearby + member < 6; member++) {
                double angle = level.m_213780_().m_188500_() * Math.PI * 2.0D;
                // Candidates lie 26 to 50 blocks from the player at a random angle.
                double distance = 26.0D + level.m_213780_().m_188500_() * 24.0D;
                int x = (int) Math.floor(player.m_20185_() + Math.cos(angle) * distance);
                int z = (int) Math.floor(player.m_20189_() + Math.sin(angle) * distance);
                // Positions on the board, or in chalky cliffs but off a path, are dropped without
                // retrying.
                if (ScarletTerrain.isInsideBoard(x, z)
                        || (ChalkyCliffsTerrain.isBiome(x, z)
                        && !ChalkyCliffsTerrain.isPath(level.m_7328_(), x, z))) {
                    continue;
                }
                // Height is the biome's surface plus 2 to 5, since m_188503_(4) adds 0 to 3.
                int y = (ChalkyCliffsTerrain.isBiome(x, z)
                        ? ChalkyCliffsTerrain.surfaceHeight(level.m_7328_(), x, z)
                        : ScarletTerrain.heightAt(level.m_7328_(), x, z)) + 2 + level.m_213780_().m_188503_(4);
                BlockPos spawnPos = new BlockPos(x, y, z);
                if (!level.m_46805_(spawnPos)) {
                    continue;
                }
                Entity created = shadeType.m_20615_(level);
                if (!(created instanceof Mob shade)) {
                    continue;
                }
                shade.m_7678_(x + 0.5D, y, z + 0.5D,
                        level.m_213780_().m_188501_() * 360.0F, 0.0F);
                // A shade failing m_45786_ at that spot is discarded before m_6518_ prepares it as
                // a natural spawn and it is added to the level.
                if (!level.m_45786_(shade)) {
                    shade.m_146870_();
                    continue;
                }
                shade.m_6518_(level, level.m_6436_(spawnPos),
                        MobSpawnType.NATURAL, null, null);
                level.m_47205_(shade);
            }
        }
    }

    /**
     * Adds /roots locate and /roots teleport behind m_6761_(2), and merges roots entries into the
     * /locate tree with the check on the new children only, so other /locate branches are
     * untouched.
     */
    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        IcePalaceEditorCommands.register(event.getDispatcher());

        event.getDispatcher().register(Commands.m_82127_("roots")
                .requires(source -> source.m_6761_(2))
                .then(Commands.m_82127_("locate")
                        .executes(context -> locateRoots(context.getSource())))
                .then(Commands.m_82127_("teleport")
                        .executes(context -> teleportToRoots(context.getSource()))));
        event.getDispatcher().register(Commands.m_82127_("locate")
                .then(Commands.m_82127_("roots")
                        .requires(source -> source.m_6761_(2))
                        .executes(context -> locateRoots(context.getSource())))
                .then(Commands.m_82127_("structure")
                        .then(Commands.m_82127_("chaotic_spells:roots")
                                .requires(source -> source.m_6761_(2))
                                .executes(context -> locateRoots(context.getSource())))));
    }

    /**
     * Searches from the caller's position when it is in the Dark World, and replies with green
     * coordinates whose click suggests /roots teleport; returns 1 on success and 0 on any failure.
     */
    private static int locateRoots(CommandSourceStack source) {
        ServerLevel darkWorld = source.m_81377_().m_129880_(DarkWorldRegistry.DARK_WORLD);
        if (darkWorld == null) {
            source.m_81352_(Component.m_237113_("The Dark World is not available."));
            return 0;
        }
        BlockPos entrance = findNearestRoots(darkWorld, searchOrigin(source, darkWorld));
        if (entrance == null) {
            source.m_81352_(Component.m_237113_("No Roots structure was found in the search radius."));
            return 0;
        }
        String teleport = "/roots teleport";
        Component coordinates = Component.m_237113_("[" + entrance.m_123341_() + ", " + entrance.m_123342_()
                        + ", " + entrance.m_123343_() + "]")
                .m_130938_(style -> style.m_131140_(net.minecraft.ChatFormatting.GREEN)
                        .m_131142_(new ClickEvent(ClickEvent.Action.SUGGEST_COMMAND, teleport)));
        source.m_288197_(() -> Component.m_237113_("Roots entrance: ")
                .m_7220_(coordinates)
                .m_7220_(Component.m_237113_(" in the Dark World")
                        .m_130940_(net.minecraft.ChatFormatting.DARK_PURPLE)), false);
        return 1;
    }

    /**
     * Queued chunk keys and teleport jobs belong to this level instance, so they are dropped on
     * unload; unshaped chunks queue again on their next load because they were never marked
     * shaped.
     */
    @SubscribeEvent
    public static void onLevelUnload(LevelEvent.Unload event) {
        if (event.getLevel() instanceof ServerLevel level && isDarkWorld(level)) {
            PENDING_TERRAIN.clear();
            QUEUED_TERRAIN.clear();
            ROOTS_TELEPORTS.clear();
            ROOTS_DIMENSION_ARRIVALS.clear();
            RootsDeferredEntitySpawner.clear();
        }
    }

    /**
     * Only queues the move: it adds a ticket, asks for the entrance chunk at status f_62326_
     * asynchronously, and stores the future, while processRootsTeleports teleports later on a Dark
     * World tick.
     */
    private static int teleportToRoots(CommandSourceStack source) {
        net.minecraft.server.level.ServerPlayer player;
        try {
            player = source.m_81375_();
        } catch (CommandSyntaxException exception) {
            source.m_81352_(Component.m_237113_("Only a player can teleport to the Roots."));
            return 0;
        }
        ServerLevel darkWorld = source.m_81377_().m_129880_(DarkWorldRegistry.DARK_WORLD);
        if (darkWorld == null) {
            source.m_81352_(Component.m_237113_("The Dark World is not available."));
            return 0;
        }
        // The search uses the player's coordinates even when the player is in another dimension.
        BlockPos entrance = findNearestRoots(darkWorld, player.m_20183_());
        if (entrance == null) {
            source.m_81352_(Component.m_237113_("No Roots structure was found in the search radius."));
            return 0;
        }
        ChunkPos chunkPos = new ChunkPos(entrance);
        darkWorld.m_7726_().m_8387_(TicketType.f_9448_, chunkPos, 1, player.m_19879_());
        CompletableFuture<Either<ChunkAccess, ChunkHolder.ChunkLoadingFailure>> future =
                darkWorld.m_7726_().m_8431_(
                        chunkPos.f_45578_, chunkPos.f_45579_, ChunkStatus.f_62326_, true);
        ROOTS_TELEPORTS.put(player.m_20148_(), new RootsTeleportJob(entrance, future));
        source.m_288197_(() -> Component.m_237113_("Preparing the Roots safely...")
                .m_130940_(net.minecraft.ChatFormatting.DARK_PURPLE), false);
        return 1;
    }

    /**
     * Iterates over a copy of the entries so finished jobs can be removed during the loop;
     * unfinished futures wait for a later tick.
     */
    private static void processRootsTeleports(ServerLevel level) {
        if (ROOTS_TELEPORTS.isEmpty()) {
            return;
        }
        for (Map.Entry<UUID, RootsTeleportJob> entry : List.copyOf(ROOTS_TELEPORTS.entrySet())) {
            RootsTeleportJob job = entry.getValue();
            if (!job.future.isDone()) {
                continue;
            }
            ServerPlayer player = level.m_7654_().m_6846_().m_11259_(entry.getKey());
            // Offline players and futures that completed exceptionally or with a loading failure
            // are dropped without a teleport.
            if (player == null || job.future.isCompletedExceptionally()) {
                ROOTS_TELEPORTS.remove(entry.getKey());
                continue;
            }
            Either<ChunkAccess, ChunkHolder.ChunkLoadingFailure> result = job.future.getNow(null);
            if (result == null || result.left().isEmpty()) {
                ROOTS_TELEPORTS.remove(entry.getKey());
                continue;
            }
            // The marker is set before the teleport so the dimension-change handler fired by a
            // cross-dimension move finds it.
            ROOTS_DIMENSION_ARRIVALS.add(player.m_20148_());
            player.m_8999_(level, job.entrance.m_123341_() + 0.5D,
                    job.entrance.m_123342_() + 0.2D, job.entrance.m_123343_() + 0.5D,
                    player.m_146908_(), player.m_146909_());
            player.m_183634_();
            ROOTS_TELEPORTS.remove(entry.getKey());
        }
    }

    /**
     * Pairs the entrance to land on with the future for its chunk.
     */
    private record RootsTeleportJob(BlockPos entrance,
                                    CompletableFuture<Either<ChunkAccess, ChunkHolder.ChunkLoadingFailure>> future) {
    }

    /**
     * A caller's coordinates mean nothing in another dimension, so the search then starts from
     * BlockPos.f_121853_.
     */
    private static BlockPos searchOrigin(CommandSourceStack source, ServerLevel darkWorld) {
        return source.m_81372_() == darkWorld
                ? BlockPos.m_274446_(source.m_81371_())
                : BlockPos.f_121853_;
    }

    /**
     * Returns null when the chaotic_spells:roots structure is not registered or none is found
     * within the 512 search radius; otherwise it keeps the found X and Z and sets Y to 33, so a
     * find at 160, -48 gives 160, 33, -48.
     */
    private static BlockPos findNearestRoots(ServerLevel level, BlockPos around) {
        Registry<Structure> registry = level.m_9598_().m_175515_(Registries.f_256944_);
        ResourceKey<Structure> key = ResourceKey.m_135785_(Registries.f_256944_,
                new ResourceLocation("chaotic_spells", "roots"));
        var roots = registry.m_203636_(key).orElse(null);
        if (roots == null) {
            return null;
        }
        Pair<BlockPos, Holder<Structure>> found = level.m_7726_()
                .m_8481_()
                .m_223037_(level, HolderSet.m_205809_(roots), around, 512, false);
        if (found == null) {
            return null;
        }
        BlockPos locate = found.getFirst();
        return new BlockPos(locate.m_123341_(), 33, locate.m_123343_());
    }

    /**
     * Moves the player's own chunk to the front when it is still waiting; the contains check
     * avoids a linear deque removal each tick for chunks not queued.
     */
    private static void prioritizePlayerChunk(ServerPlayer player) {
        long chunkKey = player.m_146902_().m_45588_();
        if (QUEUED_TERRAIN.contains(chunkKey) && PENDING_TERRAIN.remove(chunkKey)) {
            PENDING_TERRAIN.addFirst(chunkKey);
        }
    }

    /**
     * The key leaves QUEUED_TERRAIN as soon as it is polled, so a chunk not loaded now, or one
     * whose migration throws, is only queued again on its next load event.
     */
    private static void processOneTerrainChunk(ServerLevel level) {
        Long chunkKey = PENDING_TERRAIN.pollFirst();
        if (chunkKey == null) {
            return;
        }
        QUEUED_TERRAIN.remove(chunkKey);
        DarkWorldProgressData progress = DarkWorldProgressData.get(level);
        if (progress.isChunkShaped(chunkKey)) {
            return;
        }
        ChunkPos chunkPos = new ChunkPos(chunkKey);
        LevelChunk chunk = level.m_7726_().m_7131_(chunkPos.f_45578_, chunkPos.f_45579_);
        if (chunk == null) {
            return;
        }
        try {
            boolean biomesChanged = ScarletTerrain.assignBiomes(level, chunk);
            ScarletTerrain.shapeChunk(chunk, level.m_7328_());
            ScarletDecoration.decorate(level, chunk);
            // Marked shaped only after shaping and decoration succeed, so a failure leaves it
            // eligible for a later attempt.
            progress.markChunkShaped(chunkKey);
            if (biomesChanged) {
                // Biomes are resent only when assignBiomes reports a change; the full chunk packet
                // then goes to every player tracking the chunk.
                level.m_7726_().f_8325_.m_274524_(List.of(chunk));
            }
            ClientboundLevelChunkWithLightPacket packet = new ClientboundLevelChunkWithLightPacket(
                    chunk, level.m_5518_(), null, null);
            level.m_7726_().f_8325_.m_183262_(chunkPos, false)
                    .forEach(player -> player.f_8906_.m_9829_(packet));
            rescueVoidPlayers(level, chunkPos);
        } catch (RuntimeException exception) {
            LOGGER.error("Could not migrate Dark World chunk {},{}", chunkPos.f_45578_, chunkPos.f_45579_, exception);
        }
    }

    /**
     * Players in the migrated chunk who are less than 8 blocks above m_141937_ are lifted out:
     * onto the nearest path within 48 blocks in chalky cliffs, otherwise one block above the
     * surface.
     */
    private static void rescueVoidPlayers(ServerLevel level, ChunkPos migratedChunk) {
        for (ServerPlayer player : level.m_6907_()) {
            if (player.m_146902_().equals(migratedChunk)
                    && player.m_20186_() < level.m_141937_() + 8) {
                int x = player.m_146903_();
                int z = player.m_146907_();
                BlockPos safe = ChalkyCliffsTerrain.isBiome(x, z)
                        ? ChalkyCliffsTerrain.nearestPath(level.m_7328_(), x, z, 48)
                        : new BlockPos(x, ScarletTerrain.heightAt(level.m_7328_(), x, z) + 1, z);
                player.m_8999_(level, safe.m_123341_() + 0.5D, safe.m_123342_(), safe.m_123343_() + 0.5D,
                        player.m_146908_(), player.m_146909_());
                player.m_183634_();
            }
        }
    }

    /**
     * Shades that enter the board are moved out to radius 227 on the surface, with their target
     * cleared and motion cut to 15%; a shade at 100, 0 goes to 227.5, 0.5.
     */
    @SubscribeEvent
    public static void onLivingTick(LivingEvent.LivingTickEvent event) {
        LivingEntity entity = event.getEntity();
        if (!(entity.m_9236_() instanceof ServerLevel level) || !isDarkWorld(level)) {
            return;
        }
        ResourceLocation id = ForgeRegistries.ENTITY_TYPES.getKey(entity.m_6095_());
        if (!SHADE.equals(id) || !ScarletTerrain.isInsideBoard(entity.m_20185_(), entity.m_20189_())) {
            return;
        }
        double distance = Math.sqrt(Math.max(0.001D, entity.m_20185_() * entity.m_20185_()
                + entity.m_20189_() * entity.m_20189_()));
        // Within one block of the centre there is no direction to project along, so the shade is
        // placed at x 227, z 0.
        double x = distance > 1.0D ? entity.m_20185_() / distance * (BOARD_RADIUS + 3.0D)
                : BOARD_RADIUS + 3.0D;
        double z = distance > 1.0D ? entity.m_20189_() / distance * (BOARD_RADIUS + 3.0D) : 0.0D;
        entity.m_6021_(x + 0.5D, ScarletTerrain.heightAt(level.m_7328_(), (int) x, (int) z) + 1.0D, z + 0.5D);
        if (entity instanceof Mob mob) {
            mob.m_6710_(null);
            mob.m_20256_(mob.m_20184_().m_82490_(0.15D));
        }
    }

    /**
     * Called from outside this class; the board is locked only when active is true and the knight
     * is still undefeated.
     */
    public static void setPedestalKnightEncounterActive(ServerLevel level, boolean active) {
        if (!isDarkWorld(level)) {
            return;
        }
        DarkWorldProgressData progress = DarkWorldProgressData.get(level);
        boolean shouldLockBoard = active && !progress.isKnightDefeated();
        progress.setPedestalKnightActive(shouldLockBoard);
        long now = level.m_46467_();
        for (ServerPlayer player : level.m_6907_()) {
            if (shouldLockBoard && ScarletTerrain.isInsideBoard(player.m_20185_(), player.m_20189_())) {
                player.getPersistentData().m_128379_(BOARD_ENCOUNTER_ACTIVE_KEY, true);
                DARK_WORLD_ENTRY_TICK.putIfAbsent(player.m_20148_(), now);
            } else if (!shouldLockBoard && progress.isKnightDefeated()) {
                player.getPersistentData().m_128473_(BOARD_ENCOUNTER_ACTIVE_KEY);
                DARK_WORLD_ENTRY_TICK.remove(player.m_20148_());
                removeBoundHands(player);
            }
        }
    }

    /**
     * Stops at the first pedestal knight whose death animation has started, so at most one is
     * completed per poll and others are handled on later polls.
     */
    private static void detectKnightDefeat(ServerLevel level) {
        for (Entity entity : level.m_8583_()) {
            if (entity instanceof RoaringKnightEntity knight
                    && knight.getPersistentData().m_128441_("BielGGBossPedestalPos")
                    && knight.m_20088_().m_135370_(RoaringKnightEntity.RK_DEATH_ANIM_STARTED)) {
                completePedestalKnightDefeat(level, knight);
                return;
            }
        }
    }

    /**
     * The persistent flag makes completion happen once per knight, whichever path reaches it
     * first.
     */
    private static void completePedestalKnightDefeat(ServerLevel level, Entity knight) {
        if (knight.getPersistentData().m_128471_("BielGGBossPedestalDefeatHandled")) {
            return;
        }
        knight.getPersistentData().m_128379_("BielGGBossPedestalDefeatHandled", true);
        completeKnightEncounter(level, knight);
        BossPedestalEvents.notifyPedestal(knight);
    }

    private static void completeKnightEncounter(ServerLevel level, Entity defeatedKnight) {
        DarkWorldProgressData progress = DarkWorldProgressData.get(level);
        // Read before setKnightDefeated, so the defeat message is sent only on the world's first
        // completion.
        boolean firstCompletion = !progress.isKnightDefeated();
        progress.setKnightDefeated();
        progress.setPedestalKnightActive(false);
        disableRoaringSpawner(level);

        for (ServerPlayer player : level.m_6907_()) {
            player.getPersistentData().m_128379_(KNIGHT_DEFEATED_KEY, true);
            player.getPersistentData().m_128473_(BOARD_ENCOUNTER_ACTIVE_KEY);
            DARK_WORLD_ENTRY_TICK.remove(player.m_20148_());
            removeBoundHands(player);
            if (firstCompletion) {
                player.m_5661_(Component.m_237115_("message.chaotic_spells.knight_defeated")
                        .m_130940_(net.minecraft.ChatFormatting.DARK_GRAY), false);
            }
        }
    }

    /**
     * Gets or creates the "roaring_knight_dark_world_spawn" data, clears its lock and sequence,
     * and sets the cooldown to Long.MAX_VALUE; the level tick runs this every 20 ticks whether or
     * not the knight is defeated.
     */
    private static void disableRoaringSpawner(ServerLevel level) {
        RoaringKnightDarkWorldSpawnData data = level.m_8895_().m_164861_(
                RoaringKnightDarkWorldSpawnData::load,
                RoaringKnightDarkWorldSpawnData::new,
                "roaring_knight_dark_world_spawn");
        data.clearBossLock();
        data.resetSequenceOnly();
        data.cooldownUntilOverworldDay = Long.MAX_VALUE;
        data.m_77762_();
    }

    /**
     * Removes intro entities and knights other than KaizoKnightEntity that lack the pedestal tag;
     * they are collected first so the level's entity list is not changed during iteration.
     */
    private static void purgeUnmarkedKnightEntities(ServerLevel level) {
        List<Entity> invalid = new ArrayList<>();
        for (Entity entity : level.m_8583_()) {
            boolean nativeIntro = entity instanceof RoaringKnightIntroEntity;
            boolean nativeKnight = entity instanceof RoaringKnightEntity
                    && !(entity instanceof KaizoKnightEntity);
            if ((nativeIntro || nativeKnight)
                    && !entity.getPersistentData().m_128441_("BielGGBossPedestalPos")) {
                invalid.add(entity);
            }
        }
        invalid.forEach(Entity::m_146870_);
    }

    /**
     * Does nothing when the "roaring" mod's bound_hands effect is not registered.
     */
    private static void removeBoundHands(ServerPlayer player) {
        MobEffect effect = ForgeRegistries.MOB_EFFECTS.getValue(
                new ResourceLocation("roaring", "bound_hands"));
        if (effect != null) {
            player.m_21195_(effect);
        }
    }

    /**
     * Progress is stored per level, so this answers for the level the player is in now.
     */
    private static boolean hasDefeatedKnight(Player player) {
        return player.m_9236_() instanceof ServerLevel level
                && DarkWorldProgressData.get(level).isKnightDefeated();
    }

    /**
     * Matches on the dimension's location equalling DARK_WORLD_ID.
     */
    private static boolean isDarkWorld(ServerLevel level) {
        return level.m_46472_().m_135782_().equals(DarkWorldRegistry.DARK_WORLD_ID);
    }
}
