// Test helper for the dark world tests: puts the player into the Dark World and records the host's console lines.
package com.example.chaotic_world_content.darkworld;

import com.example.chaotic_world_content.TestHost;
import net.minecraft.server.level.ServerLevel;
import standin.Host;

final class DarkWorldTestSupport {
    private DarkWorldTestSupport() {
    }

    /** Moves the player into the Dark World at the given place with the start's {@code /tp}. */
    static ServerLevel enterDarkWorld(Host host, double x, double y, double z) {
        host.command("/tp " + DarkWorldRegistry.DARK_WORLD_ID + " " + x + " " + y + " " + z);
        return host.server.m_129880_(DarkWorldRegistry.DARK_WORLD);
    }

    /** Moves the player back to the overworld at the given place with the start's {@code /tp}. */
    static ServerLevel enterOverworld(Host host, double x, double y, double z) {
        host.command("/tp minecraft:overworld " + x + " " + y + " " + z);
        return host.server.m_129783_();
    }

    /** Runs the action and returns what the host printed meanwhile. */
    static String console(Runnable action) {
        return TestHost.console(action);
    }
}
