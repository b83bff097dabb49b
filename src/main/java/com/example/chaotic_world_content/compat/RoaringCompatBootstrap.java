/*
 * Turns on the optional Roaring content only when ContentAvailability.roaringLoaded() reports it
 * present, then wires it in a fixed order: dark-world registry, entity registry setup, sounds,
 * mod-bus events, game-bus handlers and, on the physical client only, client handlers. Handler
 * classes are named as strings and loaded reflectively, so none of them is loaded until the gate
 * passes. Any load or link failure is rethrown as IllegalStateException naming the class, which
 * stops startup rather than leaving a partial integration.
 */
package com.example.chaotic_world_content.compat;

import com.example.chaotic_world_content.darkworld.DarkWorldRegistry;
import com.example.chaotic_world_content.roaring.RoaringEntityRegistry;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.loading.FMLEnvironment;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class RoaringCompatBootstrap {
    private static final Logger LOGGER = LoggerFactory.getLogger("example_spells/roaring_compat");
    /**
     * Registered on the game-wide Forge bus on both client and server, in array order; registerAll
     * reports its length, 12.
     */
    private static final String[] COMMON_HANDLERS = {
            "com.example.chaotic_world_content.roaring.RoaringIntegrationEvents",
            "com.example.chaotic_world_content.roaring.RoaringExplosionEvents",
            "com.example.chaotic_world_content.roaring.armor.RoaringKnightArmorEvents",
            "com.example.chaotic_world_content.roaring.ShadowMantleCurioCompat",
            "com.example.chaotic_world_content.roaring.RoaringShadowBlockEvents",
            "com.example.chaotic_world_content.roaring.BeamOfFearEvents",
            "com.example.chaotic_world_content.roaring.ShadowSpellEvents",
            "com.example.chaotic_world_content.roaring.ShadowTrapEvents",
            "com.example.chaotic_world_content.roaring.kaizo.KaizoCombatEvents",
            "com.example.chaotic_world_content.roaring.kaizo.KaizoDefeatEvents",
            "com.example.chaotic_world_content.roaring.BossPedestalEvents",
            "com.example.chaotic_world_content.darkworld.DarkWorldEvents"
    };
    /**
     * Registered only when the physical side is the client, so a dedicated server never loads
     * these classes.
     */
    private static final String[] CLIENT_HANDLERS = {
            "com.example.chaotic_world_content.client.PuppetStringRenderEvents",
            "com.example.chaotic_world_content.client.RoaringKnightGuardOverlay",
            "com.example.chaotic_world_content.client.KaizoArmorParryInput",
            "com.example.chaotic_world_content.client.RoaringKnightStanceAnimations",
            "com.example.chaotic_world_content.client.RoaringKnightPlayerRenderEvents",
            "com.example.chaotic_world_content.client.roaring.kaizo.ClientKaizoEffects",
            "com.example.chaotic_world_content.client.roaring.kaizo.KaizoKnightBossBar",
            "com.example.chaotic_world_content.client.darkworld.NegativeLightClient",
            "com.example.chaotic_world_content.darkworld.FountainSmokeClient"
    };

    private RoaringCompatBootstrap() {
    }

    public static void register(IEventBus modEventBus) {
        // Returns before any registry or bus is touched, so with the mod absent nothing in this
        // class but the gate runs.
        if (!ContentAvailability.roaringLoaded()) {
            return;
        }

        DarkWorldRegistry.register(modEventBus);
        // Passing true to Class.forName runs the class's static initializers here, before
        // registerSounds is called on it on the next line.
        initialize("com.example.chaotic_world_content.roaring.RoaringEntityRegistry");
        RoaringEntityRegistry.registerSounds(modEventBus);
        register(modEventBus, "com.example.chaotic_world_content.roaring.RoaringModEvents");
        registerAll(COMMON_HANDLERS);
        // Client-only steps run after the common handlers, so a client registers the 12 common
        // classes first, then the 9 client ones and the two client mod-bus classes.
        if (FMLEnvironment.dist == Dist.CLIENT) {
            registerAll(CLIENT_HANDLERS);
            register(modEventBus, "com.example.chaotic_world_content.client.RoaringClientModEvents");
            register(modEventBus, "com.example.chaotic_world_content.darkworld.DarkWorldClientModEvents");
        }
    }

    /**
     * Registers each named class on the Forge game bus, not the mod bus passed to register.
     */
    private static void registerAll(String[] classNames) {
        for (String className : classNames) {
            register(MinecraftForge.EVENT_BUS, className);
        }
        // Reached only when every class registered, because any failure throws first; the count is
        // the array length, not a tally of successes.
        LOGGER.info("Enabled {} optional Roaring integration handlers", classNames.length);
    }

    private static void register(IEventBus eventBus, String className) {
        try {
            eventBus.register(Class.forName(className, true, RoaringCompatBootstrap.class.getClassLoader()));
        } catch (ReflectiveOperationException | LinkageError exception) {
            throw new IllegalStateException("Could not enable Roaring integration handler " + className, exception);
        }
    }

    /**
     * Loads and statically initializes the class without registering it on any bus.
     */
    private static void initialize(String className) {
        try {
            Class.forName(className, true, RoaringCompatBootstrap.class.getClassLoader());
        } catch (ReflectiveOperationException | LinkageError exception) {
            throw new IllegalStateException("Could not initialize optional Roaring content " + className, exception);
        }
    }
}
