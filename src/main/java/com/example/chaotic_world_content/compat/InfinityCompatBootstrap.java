/*
 * Turns on the optional infinity integration by loading its classes by name, and does so only when
 * avaritiaLoaded() is true. The entity registry class is initialised first. Then two handler
 * classes are registered on the Forge bus, and on the client a client class is registered on the
 * mod bus passed in. A class that fails to load or link is rethrown as IllegalStateException
 * naming it, which stops setup.
 */
package com.example.chaotic_world_content.compat;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.loading.FMLEnvironment;

public final class InfinityCompatBootstrap {
    private InfinityCompatBootstrap() {
    }

    public static void register(IEventBus modBus) {
        // Returning here means none of the named classes are loaded when the gate is off.
        if (!ContentAvailability.avaritiaLoaded()) {
            return;
        }
        initialize("com.example.chaotic_world_content.infinity.InfinityEntityRegistry");
        register(MinecraftForge.EVENT_BUS, "com.example.chaotic_world_content.infinity.InfinityRuntime");
        register(MinecraftForge.EVENT_BUS, "com.example.chaotic_world_content.infinity.InfinityEquipmentEvents");
        if (FMLEnvironment.dist == Dist.CLIENT) {
            register(modBus, "com.example.chaotic_world_content.client.InfinityClientModEvents");
        }
    }

    private static void register(IEventBus bus, String className) {
        try {
            // Passing true runs the class's static initialisers before the bus scans it.
            bus.register(Class.forName(className, true, InfinityCompatBootstrap.class.getClassLoader()));
        } catch (ReflectiveOperationException | LinkageError exception) {
            throw new IllegalStateException("Could not enable optional Avaritia integration " + className, exception);
        }
    }

    private static void initialize(String className) {
        try {
            Class.forName(className, true, InfinityCompatBootstrap.class.getClassLoader());
        } catch (ReflectiveOperationException | LinkageError exception) {
            throw new IllegalStateException("Could not initialize optional Avaritia content " + className, exception);
        }
    }
}
