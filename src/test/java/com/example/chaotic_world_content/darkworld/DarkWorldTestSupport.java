// Test helper for the dark world tests: puts the player into the Dark World and records the host's console lines.
package com.example.chaotic_world_content.darkworld;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import net.minecraft.server.level.ServerLevel;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;
import standin.Host;

final class DarkWorldTestSupport {
    private DarkWorldTestSupport() {
    }

    /** Moves the player into the Dark World at the given place and posts the dimension change the game posts. */
    static ServerLevel enterDarkWorld(Host host, double x, double y, double z) {
        ServerLevel darkWorld = host.server.m_129880_(DarkWorldRegistry.DARK_WORLD);
        var from = host.player.m_9236_().m_46472_();
        host.player.m_8999_(darkWorld, x, y, z, 0.0F, 0.0F);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerChangedDimensionEvent(host.player, from, DarkWorldRegistry.DARK_WORLD));
        return darkWorld;
    }

    /** Runs the action and returns what the host printed meanwhile. */
    static String console(Runnable action) {
        PrintStream old = System.out;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        System.setOut(new PrintStream(bytes, true, StandardCharsets.UTF_8));
        try {
            action.run();
        } finally {
            System.setOut(old);
        }
        String out = bytes.toString(StandardCharsets.UTF_8);
        old.print(out);
        return out;
    }
}
