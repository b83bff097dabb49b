/*
 * Enables optional TravelOptics echo content and adds its items to a creative tab, both only when
 * ContentAvailability.travelopticsLoaded() is true. The registry class is reached wholly through
 * reflection, so no direct reference to it is linked unless the gate passes.
 */
package com.example.chaotic_world_content.compat;

import com.example.chaotic_world_content.ExampleMod;

import net.minecraft.world.item.CreativeModeTab;
import net.minecraftforge.eventbus.api.IEventBus;

public final class TravelopticsEchoCompatBootstrap {
    private TravelopticsEchoCompatBootstrap() {
    }

    public static void register(IEventBus modEventBus) {
        if (!ContentAvailability.travelopticsLoaded()) {
            return;
        }

        try {
            // Loading by name with true runs the registry's static initializers before its
            // register method is looked up.
            Class<?> registry = Class.forName(
                    "com.example.chaotic_world_content.compat.traveloptics.TravelopticsEchoRegistry",
                    true,
                    TravelopticsEchoCompatBootstrap.class.getClassLoader()
            );
            // Invoking with a null receiver needs register(IEventBus) to be public and static; an
            // exception thrown inside it arrives as InvocationTargetException, which the catch
            // below also wraps.
            registry.getMethod("register", IEventBus.class).invoke(null, modEventBus);
        } catch (ReflectiveOperationException | LinkageError exception) {
            throw new IllegalStateException("Could not enable TravelOptics Echo integration", exception);
        }
    }

    public static void addCreativeItems(CreativeModeTab.Output output) {
        if (!ContentAvailability.travelopticsLoaded()) {
            return;
        }

        // Each id gets the "chaotic_spells:" prefix, e.g. "shadow_echo" becomes
        // "chaotic_spells:shadow_echo".
        String[] ids = {"shadow_echo", "relicron_echo", "tainted_echo", "unstable_echo"};
        for (String id : ids) {
            // Of the four ids only unstable_echo has a second gate, so three items are offered
            // when unstableEnabled() is false and four when it is true.
            if ("unstable_echo".equals(id) && !ContentAvailability.unstableEnabled()) continue;
            ExampleMod.acceptRegisteredItem(output, "chaotic_spells:" + id);
        }
    }
}
