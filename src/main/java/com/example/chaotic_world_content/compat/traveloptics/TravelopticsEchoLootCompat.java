/*
 * Adds one extra pool to the Traveloptics random echo chest table when that mod is loaded. The
 * pool holds each of this mod's echo items found in the item registry plus a heavily weighted
 * empty entry. Echoes whose school was unavailable were never registered, so addIfRegistered skips
 * them, and the pool is left out entirely when none remain.
 */
package com.example.chaotic_world_content.compat.traveloptics;

import com.example.chaotic_world_content.compat.ContentAvailability;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.storage.loot.LootPool;
import net.minecraft.world.level.storage.loot.entries.EmptyLootItem;
import net.minecraft.world.level.storage.loot.entries.LootItem;
import net.minecraft.world.level.storage.loot.providers.number.ConstantValue;
import net.minecraftforge.event.LootTableLoadEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

@Mod.EventBusSubscriber(modid = "chaotic_spells", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class TravelopticsEchoLootCompat {
    private static final ResourceLocation RANDOM_ECHO_LOOT =
        new ResourceLocation("traveloptics", "chests/random_imbue_curio_loot");

    private TravelopticsEchoLootCompat() {
    }

    @SubscribeEvent
    public static void onLootTableLoad(LootTableLoadEvent event) {
        if (!ContentAvailability.travelopticsLoaded()) return;
        // This handler runs for every loot table load, so any table other than the echo chest
        // returns here untouched.
        if (!RANDOM_ECHO_LOOT.equals(event.getName())) return;

        LootPool.Builder additions = LootPool.m_79043_()
            .name("bielgg_spells_custom_echoes")
            .m_165133_(ConstantValue.m_165692_(1.0f));

        int added = 0;
        added += addIfRegistered(additions, "shadow_echo");
        added += addIfRegistered(additions, "relicron_echo");
        added += addIfRegistered(additions, "tainted_echo");
        added += addIfRegistered(additions, "unstable_echo");

        if (added > 0) {
            // With all four echoes at the default weight of 1, each roll gives a given echo 1 time
            // in 239 and nothing 235 times in 239.
            additions.m_79076_(EmptyLootItem.m_79533_().m_79707_(235));
            event.getTable().addPool(additions.m_79082_());
        }
    }

    /**
     * Returns 1 or 0 so the caller can count how many entries went into the pool.
     */
    private static int addIfRegistered(LootPool.Builder pool, String path) {
        ResourceLocation id = new ResourceLocation("chaotic_spells", path);
        if (!ForgeRegistries.ITEMS.containsKey(id)) return 0;
        pool.m_79076_(LootItem.m_79579_((ItemLike) ForgeRegistries.ITEMS.getValue(id)));
        return 1;
    }
}
