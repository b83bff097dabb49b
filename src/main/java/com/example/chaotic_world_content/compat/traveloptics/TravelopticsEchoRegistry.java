package com.example.chaotic_world_content.compat.traveloptics;

import com.example.chaotic_world_content.compat.ContentAvailability;
import com.example.chaotic_world_content.relicron.RelicronMagicRegistry;
import com.example.chaotic_world_content.roaring.ShadowMagicRegistry;
import com.example.chaotic_world_content.tainted.TaintedMagicRegistry;

import net.minecraft.world.item.Item;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/** Echo items for this mod's schools, each registered only when its school is available. */
public final class TravelopticsEchoRegistry {
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, "chaotic_spells");

    /**
     * Each field is null when its condition is false, so callers must null-check. The conditions
     * are evaluated at class initialisation, so availability must already be decidable when this
     * class loads.
     */
    public static final RegistryObject<Item> SHADOW_ECHO = ContentAvailability.roaringLoaded()
        ? ITEMS.register("shadow_echo", () -> new BielggSchoolEchoItem(new Item.Properties(),
            () -> ShadowMagicRegistry.SHADOW, "shadow")) : null;
    public static final RegistryObject<Item> RELICRON_ECHO = ContentAvailability.eeeabMobsLoaded()
        ? ITEMS.register("relicron_echo", () -> new BielggSchoolEchoItem(new Item.Properties(),
            () -> RelicronMagicRegistry.RELICRON, "relicron")) : null;
    public static final RegistryObject<Item> TAINTED_ECHO = ContentAvailability.witherStormLoaded()
        ? ITEMS.register("tainted_echo", () -> new BielggSchoolEchoItem(new Item.Properties(),
            () -> TaintedMagicRegistry.TAINTED, "tainted")) : null;
    /**
     * The unstable echo takes its school from ShadowMagicRegistry, which is always registered.
     * The unstable toggle is config, not loaded yet here, so it is read where the echo is used
     * (creative tab, loot) rather than at registration.
     */
    public static final RegistryObject<Item> UNSTABLE_ECHO = ITEMS.register("unstable_echo", () -> new BielggSchoolEchoItem(new Item.Properties(),
            () -> ShadowMagicRegistry.UNSTABLE, "unstable"));

    private TravelopticsEchoRegistry() {}

    /**
     * Must be given the mod event bus, or none of the deferred items are registered.
     */
    public static void register(IEventBus modEventBus) {
        ITEMS.register(modEventBus);
    }
}
