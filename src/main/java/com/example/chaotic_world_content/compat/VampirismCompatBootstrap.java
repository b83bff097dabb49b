/*
 * Enables the optional Vampirism blood content when ContentAvailability.vampirismBloodLoaded() is
 * true. The order is fixed: the blood registry's static register(IEventBus) is invoked
 * reflectively, the entity registry is statically initialized, mod-bus events and the game-bus
 * runtime are subscribed, and client events are added on the physical client only. Every class is
 * named by string and every failure is rethrown as IllegalStateException naming it.
 */
package com.example.chaotic_world_content.compat;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.loading.FMLEnvironment;

public final class VampirismCompatBootstrap {
    private VampirismCompatBootstrap() {
    }

    public static void register(IEventBus modBus) {
        if (!ContentAvailability.vampirismBloodLoaded()) {
            return;
        }
        // Runs first so the registry's register method has been handed the mod bus before the
        // other classes are loaded.
        registerDeferred(modBus, "com.example.chaotic_world_content.vampirism.VampirismBloodRegistry");
        initialize("com.example.chaotic_world_content.vampirism.VampirismBloodEntityRegistry");
        register(modBus, "com.example.chaotic_world_content.vampirism.VampirismBloodModEvents");
        // The runtime class goes on the game-wide Forge bus; the mod-bus and client classes go on
        // modBus.
        register(MinecraftForge.EVENT_BUS, "com.example.chaotic_world_content.vampirism.VampirismBloodRuntime");
        if (FMLEnvironment.dist == Dist.CLIENT) {
            register(modBus, "com.example.chaotic_world_content.vampirism.client.VampirismBloodClientEvents");
        }
    }

    /**
     * Runs the class's static initializers without registering it on any bus.
     */
    private static void initialize(String name) {
        try {
            Class.forName(name, true, VampirismCompatBootstrap.class.getClassLoader());
        } catch (ReflectiveOperationException | LinkageError error) {
            throw new IllegalStateException("Could not initialize optional Vampirism blood content " + name, error);
        }
    }

    /**
     * Calls the class's public static register(IEventBus) with the given bus; an exception thrown
     * inside that method is wrapped along with lookup and link failures.
     */
    private static void registerDeferred(IEventBus bus, String name) {
        try {
            Class<?> type = Class.forName(name, true, VampirismCompatBootstrap.class.getClassLoader());
            type.getMethod("register", IEventBus.class).invoke(null, bus);
        } catch (ReflectiveOperationException | LinkageError error) {
            throw new IllegalStateException("Could not register optional Vampirism blood content " + name, error);
        }
    }

    /**
     * Subscribes the class's static event methods after loading and initializing it.
     */
    private static void register(IEventBus bus, String name) {
        try {
            bus.register(Class.forName(name, true, VampirismCompatBootstrap.class.getClassLoader()));
        } catch (ReflectiveOperationException | LinkageError error) {
            throw new IllegalStateException("Could not enable optional Vampirism blood content " + name, error);
        }
    }
}
