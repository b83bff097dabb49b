/*
 * Ends a Kaizo Knight fight by forcing the player to die from a custom damage type, then restoring
 * that player's inventory on respawn. The fight-completion path grants loot, snapshots the
 * inventory into a static map, sets a persistent marker and registers a pending kill before
 * calling die. The snowgrave path does the same without loot or a snapshot. Event handlers then
 * undo any cancelled death, strip the drops of swoon deaths, restore the snapshot when the dead
 * player is cloned, and retry the kill every server tick until it takes. Both maps are keyed by
 * player UUID and shared by all of these handlers.
 */
package com.example.chaotic_world_content.roaring.kaizo;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingDropsEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.registries.ForgeRegistries;

public final class KaizoDefeatEvents {
    private static final ResourceKey<DamageType> SWOON_DAMAGE = ResourceKey.m_135785_(Registries.f_268580_, new ResourceLocation("chaotic_spells", "kaizo_swoon"));
    private static final ResourceKey<DamageType> SNOWGRAVE_RETURN_DAMAGE = ResourceKey.m_135785_(Registries.f_268580_, new ResourceLocation("chaotic_spells", "kaizo_snowgrave_return"));
    /**
     * Inventory snapshots taken when the fight completes; each is removed by the death clone that
     * restores it.
     */
    private static final Map<UUID, ListTag> PRESERVED_INVENTORIES = new ConcurrentHashMap<>();
    /**
     * Players who must die. An entry stays until enforcePendingKills sees the player offline,
     * removed, dying or unmarked, or until a death clone removes it.
     */
    private static final Map<UUID, PendingKill> PENDING_KILLS = new ConcurrentHashMap<>();
    /**
     * Persistent-data flags that tell the handlers which forced death is under way; MARKER also
     * makes the death count as a swoon, which suppresses its drops.
     */
    private static final String MARKER = "BielGGKaizoSwoonDeath";
    private static final String SNOWGRAVE_MARKER = "BielGGKaizoSnowgraveReturnDeath";

    private KaizoDefeatEvents() {
    }

    public static void completeFight(KaizoKnightEntity kaizo, ServerPlayer player) {
        // Loot is added before the snapshot, so it is part of what gets restored after respawn.
        grantRoaringKnightPlaceholderLoot(player, kaizo.m_217043_().m_188501_());

        ListTag inventory = new ListTag();
        player.m_150109_().m_36026_(inventory);
        // A copy of the saved list is stored, so changes to the live inventory before death do not
        // alter the snapshot.
        PRESERVED_INVENTORIES.put(player.m_20148_(), inventory.m_6426_());

        player.getPersistentData().m_128379_(MARKER, true);
        // Ability invulnerability, entity invulnerability, hurt cooldown, absorption and all
        // effects are cleared, so nothing keeps the player alive once health is set to zero.
        player.m_150110_().f_35934_ = false;
        player.m_20331_(false);
        player.f_19802_ = 0;
        player.m_7911_(0F);
        player.m_21219_();

        // Uses the swoon damage type from the level's registry, with the boss as both the direct
        // and the causing entity, so isSwoonDeath matches by damage type as well as by marker.
        DamageSource source = new DamageSource(
            player.m_284548_().m_9598_().m_175515_(Registries.f_268580_).m_246971_(SWOON_DAMAGE),
            kaizo,
            kaizo
        );
        // Registered before die is called, so if the death is cancelled elsewhere, the next server
        // tick retries it.
        PENDING_KILLS.put(player.m_20148_(), new PendingKill(player, source, MARKER));
        player.m_21153_(0F);
        player.m_6667_(source);
    }

    /**
     * Same forced death but with the snowgrave damage type and no loot or snapshot. Unless MARKER
     * is also set, its drops are not suppressed and nothing is restored on respawn.
     */
    public static void forceSnowgraveReturnDeath(KaizoKnightEntity kaizo, ServerPlayer player) {
        player.getPersistentData().m_128379_(SNOWGRAVE_MARKER, true);
        player.m_150110_().f_35934_ = false;
        player.m_20331_(false);
        player.f_19802_ = 0;
        player.m_7911_(0F);
        player.m_21219_();

        DamageSource source = new DamageSource(
            player.m_284548_().m_9598_().m_175515_(Registries.f_268580_).m_246971_(SNOWGRAVE_RETURN_DAMAGE),
            kaizo,
            kaizo
        );
        PENDING_KILLS.put(player.m_20148_(), new PendingKill(player, source, SNOWGRAVE_MARKER));
        player.m_21153_(0F);
        player.m_6667_(source);
    }

    private static void grantRoaringKnightPlaceholderLoot(ServerPlayer player, float rareRoll) {
        give(player, "chaotic_spells:pure_crystal", 1);
        // 6 plus a random 0 to 8, so 6 to 14 living shadows.
        give(player, "roaring:living_shadow", 6 + player.m_217043_().m_188503_(9));
        // The boss's random float gives a 50% chance of the knife, and the disc is a coin flip on
        // the player's random.
        if (rareRoll < 0.5F) {
            give(player, "roaring:black_knife_tool", 1);
        }
        give(player, player.m_217043_().m_188499_()
            ? "chaotic_spells:music_disc_kaizo"
            : "chaotic_spells:music_disc_nuzlocke", 1);
    }

    private static void give(ServerPlayer player, String id, int count) {
        Item item = ForgeRegistries.ITEMS.getValue(new ResourceLocation(id));
        // Ids missing from the item registry are skipped silently.
        if (item == null) {
            return;
        }
        player.m_150109_().m_150079_(new ItemStack(item, count));
    }

    /**
     * Runs last and also receives cancelled events, so any cancellation from another listener is
     * undone for forced deaths and the protections are stripped again.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST, receiveCanceled = true)
    public static void forceDeathPastImmunity(LivingDeathEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player) || !isForcedDeath(player, event.getSource())) {
            return;
        }
        event.setCanceled(false);
        player.m_150110_().f_35934_ = false;
        player.m_20331_(false);
        player.m_7911_(0F);
        player.m_21153_(0F);
    }

    @SubscribeEvent(priority = EventPriority.LOWEST, receiveCanceled = true)
    public static void suppressSwoonDrops(LivingDropsEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player) || !isSwoonDeath(player, event.getSource())) {
            return;
        }
        // Swoon deaths drop nothing: the drop list is emptied and the event is cancelled, and the
        // inventory comes back from the snapshot instead.
        event.getDrops().clear();
        event.setCanceled(true);
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void restoreSwoonInventory(PlayerEvent.Clone event) {
        if (!event.isWasDeath() || !(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }
        // Removing the pending kill by the old player's UUID stops the retry loop once the death
        // has gone through.
        UUID playerId = event.getOriginal().m_20148_();
        PENDING_KILLS.remove(playerId);
        ListTag inventory = PRESERVED_INVENTORIES.remove(playerId);
        // Without a snapshot, as after a snowgrave or a normal death, only the snowgrave marker is
        // cleared, and MARKER is left as it is.
        if (inventory == null) {
            player.getPersistentData().m_128473_(SNOWGRAVE_MARKER);
            return;
        }
        // Capabilities of the dead player are revived for the restore and invalidated again afterwards.
        event.getOriginal().reviveCaps();
        Inventory targetInventory = player.m_150109_();
        // The new player's inventory is cleared before loading, so its starting contents do not
        // mix with the restored items.
        targetInventory.m_6211_();
        targetInventory.m_36035_(inventory.m_6426_());
        player.getPersistentData().m_128473_(MARKER);
        event.getOriginal().invalidateCaps();
    }

    @SubscribeEvent
    public static void cleanupOnLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        // Entries are kept through logout while either marker is set, so the inventory snapshot is
        // still there when the player returns.
        if (!event.getEntity().getPersistentData().m_128471_(MARKER) && !event.getEntity().getPersistentData().m_128471_(SNOWGRAVE_MARKER)) {
            PRESERVED_INVENTORIES.remove(event.getEntity().m_20148_());
            PENDING_KILLS.remove(event.getEntity().m_20148_());
        }
    }

    @SubscribeEvent
    public static void enforcePendingKills(TickEvent.ServerTickEvent event) {
        if (event.phase != TickEvent.Phase.END || PENDING_KILLS.isEmpty()) {
            return;
        }
        // Each entry is retried at every tick end. The player is found by UUID through the
        // server's player list, and the entry is dropped once that player is offline, removed,
        // already dying or no longer marked. Otherwise the protections are stripped and die is
        // called again.
        PENDING_KILLS.entrySet().removeIf(entry -> {
            PendingKill pending = entry.getValue();
            ServerPlayer current = pending.seed.m_284548_().m_7654_().m_6846_().m_11259_(entry.getKey());
            if (current == null || current.m_213877_() || current.m_21224_() || !current.getPersistentData().m_128471_(pending.marker)) {
                return true;
            }
            current.m_150110_().f_35934_ = false;
            current.m_20331_(false);
            current.f_19802_ = 0;
            current.m_7911_(0F);
            current.m_21153_(0F);
            current.m_6667_(pending.source);
            return false;
        });
    }

    private static boolean isSwoonDeath(ServerPlayer player, DamageSource source) {
        // Either the marker or the damage type identifies a swoon death.
        return player.getPersistentData().m_128471_(MARKER) || source.m_276093_(SWOON_DAMAGE);
    }

    /**
     * A null player always gives false here.
     */
    public static boolean shouldSuppressDarkWorldDropRedirect(ServerPlayer player, DamageSource source) {
        return player != null && isSwoonDeath(player, source);
    }

    private static boolean isForcedDeath(ServerPlayer player, DamageSource source) {
        return isSwoonDeath(player, source)
            || player.getPersistentData().m_128471_(SNOWGRAVE_MARKER)
            || source.m_276093_(SNOWGRAVE_RETURN_DAMAGE);
    }

    /**
     * seed is used only to reach the server; the current player object is looked up by UUID on
     * each tick.
     */
    private static final class PendingKill {
        private final ServerPlayer seed;
        private final DamageSource source;
        private final String marker;

        private PendingKill(ServerPlayer seed, DamageSource source, String marker) {
            this.seed = seed;
            this.source = source;
            this.marker = marker;
        }
    }
}
