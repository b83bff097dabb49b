/*
 * Turns on the optional relicron integration only when eeeabMobsLoaded() is true, loading each
 * class by name so that none of them is touched otherwise. The summon registry class is
 * initialised first. Mod-bus events and two Forge-bus runtime handlers follow. On the client, a
 * mod-bus client class plus an overlay and an input handler on the Forge bus are added as well. A
 * class that fails to load or link stops setup with an IllegalStateException naming it.
 */
package com.example.chaotic_world_content.compat;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.loading.FMLEnvironment;

public final class RelicronCompatBootstrap {
    private RelicronCompatBootstrap() {
    }

    public static void register(IEventBus modEventBus) {
        if (!ContentAvailability.eeeabMobsLoaded()) {
            return;
        }
        // The registry is initialised before any handler is registered, and the calls below load
        // the remaining classes in the order written.
        initialize("com.example.chaotic_world_content.relicron.RelicronSummonRegistry");
        register(modEventBus, "com.example.chaotic_world_content.relicron.RelicronModEvents");
        register(MinecraftForge.EVENT_BUS, "com.example.chaotic_world_content.relicron.RelicronRuntime");
        register(MinecraftForge.EVENT_BUS, "com.example.chaotic_world_content.relicron.RelicronEquipmentEvents");
        // Dedicated servers skip this block, so these client classes are never loaded there.
        if (FMLEnvironment.dist == Dist.CLIENT) {
            register(modEventBus, "com.example.chaotic_world_content.client.RelicronClientModEvents");
            register(MinecraftForge.EVENT_BUS, "com.example.chaotic_world_content.client.relicron.RealmforgedLeapOverlay");
            register(MinecraftForge.EVENT_BUS, "com.example.chaotic_world_content.client.relicron.RealmforgedLeapInput");
        }
    }

    private static void register(IEventBus eventBus, String className) {
        try {
            eventBus.register(Class.forName(className, true, RelicronCompatBootstrap.class.getClassLoader()));
        } catch (ReflectiveOperationException | LinkageError exception) {
            throw new IllegalStateException("Could not enable optional EEEAB integration " + className, exception);
        }
    }

    private static void initialize(String className) {
        try {
            Class.forName(className, true, RelicronCompatBootstrap.class.getClassLoader());
        } catch (ReflectiveOperationException | LinkageError exception) {
            throw new IllegalStateException("Could not initialize optional EEEAB content " + className, exception);
        }
    }
}
