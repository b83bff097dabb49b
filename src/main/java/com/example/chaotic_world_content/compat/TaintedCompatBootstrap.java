/*
 * Enables the optional Wither Storm content when ContentAvailability.witherStormLoaded() is true:
 * forces static setup of the entity registry, then subscribes the mod-bus events, the game-bus
 * runtime and, on the physical client only, the client mod-bus events. Classes are loaded by name
 * so nothing is loaded before the gate passes, and any load or link failure becomes an
 * IllegalStateException that names the class.
 */
package com.example.chaotic_world_content.compat;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.loading.FMLEnvironment;

public final class TaintedCompatBootstrap {
    private TaintedCompatBootstrap() {
    }

    public static void register(IEventBus modEventBus) {
        if (!ContentAvailability.witherStormLoaded()) {
            return;
        }

        // Runs before the event classes are registered, so the registry's static initializers have
        // run by the time TaintedModEvents is subscribed.
        initialize("com.example.chaotic_world_content.tainted.TaintedEntityRegistry");
        register(modEventBus, "com.example.chaotic_world_content.tainted.TaintedModEvents");
        // TaintedRuntime goes on the game-wide Forge bus; the other two classes go on the mod bus.
        register(MinecraftForge.EVENT_BUS, "com.example.chaotic_world_content.tainted.TaintedRuntime");
        if (FMLEnvironment.dist == Dist.CLIENT) {
            register(modEventBus, "com.example.chaotic_world_content.client.TaintedClientModEvents");
        }
    }

    private static void register(IEventBus eventBus, String className) {
        try {
            // Class.forName with true initializes the class, then the bus subscribes its static
            // handler methods.
            eventBus.register(Class.forName(className, true, TaintedCompatBootstrap.class.getClassLoader()));
        } catch (ReflectiveOperationException | LinkageError exception) {
            throw new IllegalStateException("Could not enable optional Wither Storm integration " + className, exception);
        }
    }

    private static void initialize(String className) {
        try {
            Class.forName(className, true, TaintedCompatBootstrap.class.getClassLoader());
        } catch (ReflectiveOperationException | LinkageError exception) {
            throw new IllegalStateException("Could not initialize optional Wither Storm content " + className, exception);
        }
    }
}
