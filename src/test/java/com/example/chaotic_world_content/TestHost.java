// Test helper: starts the mod once per test JVM on the stand-in host (each test class runs in a JVM of its own).
package com.example.chaotic_world_content;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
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
}
