// Test helper: starts the mod once per test JVM on the stand-in host (each test class runs in a JVM of its own).
package com.example.chaotic_world_content;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraftforge.registries.ForgeRegistries;
import standin.Host;

public final class TestHost {
    private static Host host;

    private TestHost() {
    }

    /**
     * Starts the host on the given dist, with the experience mode written first when not null, and
     * each further pair (path under the game dir, content) written as a file before the start.
     */
    public static synchronized Host start(String dist, String experienceMode, String... files) {
        if (host == null) {
            try {
                Path game = Files.createTempDirectory("chaotic_spells");
                System.setProperty("standin.gameDir", game.toString());
                System.setProperty("standin.dist", dist);
                if (experienceMode != null) {
                    Files.createDirectories(game.resolve("config"));
                    Files.writeString(game.resolve("config/bielgg_spells-experience.properties"), "mode=" + experienceMode + "\n");
                }
                for (int i = 0; i + 1 < files.length; i += 2) {
                    Files.createDirectories(game.resolve(files[i]).getParent());
                    Files.writeString(game.resolve(files[i]), files[i + 1]);
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            host = Host.start();
        }
        return host;
    }

    public static Host server() {
        return start("DEDICATED_SERVER", null);
    }

    /** Runs the action and returns what the host printed meanwhile. */
    public static String console(Runnable action) {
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

    /** Removes every entity of the host's overworld but the player, for a clean stage between tests. */
    public static void clearLevel(Host host) {
        List<Entity> all = new ArrayList<>();
        host.level.m_8583_().forEach(all::add);
        all.stream().filter(e -> e != host.player).forEach(Entity::m_146870_);
    }

    /** Summons the entity at the place with the start's {@code /summon} and returns it. */
    @SuppressWarnings("unchecked")
    public static <T extends Entity> T summon(Host host, EntityType<T> type, double x, double y, double z) {
        host.command("/summon " + ForgeRegistries.ENTITY_TYPES.getKey(type) + " " + x + " " + y + " " + z);
        Entity newest = null;
        for (Entity entity : host.player.m_284548_().m_8583_()) {
            if (entity.m_6095_() == type && (newest == null || entity.m_19879_() > newest.m_19879_())) newest = entity;
        }
        return (T) newest;
    }

    /**
     * A hit as the game lets it through the target's armour: the armour, less a share of the hit that its toughness
     * lessens, at least a fifth of it and at most 20, takes 4% a point.
     */
    public static float throughArmor(LivingEntity target, float amount) {
        float armor = (float) Math.floor(target.m_21133_(Attributes.f_22284_));
        float toughness = (float) target.m_21133_(Attributes.f_22285_);
        return amount * (1.0F - Math.max(armor * 0.2F, Math.min(armor - amount / (2.0F + toughness / 4.0F), 20.0F)) / 25.0F);
    }

    /** Runs a {@code /damage} line and tells whether its target took the hit (the host says when it takes none). */
    public static boolean hurts(Host host, String damage) {
        return !console(() -> host.command(damage)).contains("takes no damage");
    }

    /** The lines a console command prints under one kind, e.g. the {@code [tooltip]} lines of {@code /tooltip}. */
    public static List<String> printed(Host host, String command, String kind) {
        return console(() -> host.command(command)).lines().filter(l -> l.startsWith("[" + kind + "] "))
                .map(l -> l.substring(kind.length() + 3)).toList();
    }
}
