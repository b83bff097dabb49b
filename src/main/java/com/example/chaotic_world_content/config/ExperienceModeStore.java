/*
 * Keeps the first-launch mode in a properties file in the Forge config directory and caches it in
 * memory after the first read. getMode loads lazily under the class lock, contentEnabled reads the
 * volatile cache first and falls back to getMode, and setMode updates the cache and then rewrites
 * the file. A missing, unreadable or unrecognized file reads as UNSET, which both triggers
 * onboarding and still counts as content enabled.
 */
package com.example.chaotic_world_content.config;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Locale;
import java.util.Properties;

import net.minecraftforge.fml.loading.FMLPaths;

/**
 * Persisted first-launch choice between the full mod content and patches only.
 * Content is considered enabled unless the stored mode is patches only.
 */
public final class ExperienceModeStore {
    private static final Path FILE = FMLPaths.CONFIGDIR.get().resolve("bielgg_spells-experience.properties");
    private static volatile ExperienceMode cachedMode;

    private ExperienceModeStore() {}

    public static synchronized ExperienceMode getMode() {
        if (cachedMode == null) cachedMode = load();
        return cachedMode;
    }

    public static boolean needsOnboarding() {
        return getMode() == ExperienceMode.UNSET;
    }

    public static boolean contentEnabled() {
        // Reading the volatile field first avoids taking the lock once a mode is cached.
        ExperienceMode mode = cachedMode;
        if (mode == null) mode = getMode();
        return mode != ExperienceMode.PATCHES_ONLY;
    }

    public static synchronized void setMode(ExperienceMode mode) {
        if (mode == null || mode == ExperienceMode.UNSET) return;
        // The cache changes before the write, so a failed save still switches the mode for this
        // session while the file keeps its previous contents for the next launch.
        cachedMode = mode;
        Properties properties = new Properties();
        properties.setProperty("mode", mode.serializedName);
        properties.setProperty("version", "1");
        // Writing to a sibling .tmp file and then moving it over the target keeps a half-written
        // file from replacing the old one; if the file system refuses an atomic move, a plain
        // replacing move is tried instead.
        Path temporary = FILE.resolveSibling(FILE.getFileName() + ".tmp");
        try {
            Files.createDirectories(FILE.getParent());
            try (OutputStream output = Files.newOutputStream(temporary)) {
                properties.store(output, "BielGG's Spells Addon experience profile");
            }
            try {
                Files.move(temporary, FILE, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
            } catch (IOException ignored) {
                Files.move(temporary, FILE, StandardCopyOption.REPLACE_EXISTING);
            }
        } catch (IOException exception) {
            System.err.println("[BielGG Spells] Could not save experience profile: " + exception.getMessage());
        }
    }

    private static ExperienceMode load() {
        if (!Files.isRegularFile(FILE)) return ExperienceMode.UNSET;
        Properties properties = new Properties();
        try (InputStream input = Files.newInputStream(FILE)) {
            properties.load(input);
            return ExperienceMode.fromSerializedName(properties.getProperty("mode", ""));
        } catch (IOException exception) {
            System.err.println("[BielGG Spells] Could not read experience profile: " + exception.getMessage());
            return ExperienceMode.UNSET;
        }
    }

    public enum ExperienceMode {
        UNSET("unset"),
        MOD_CONTENT("mod_content"),
        PATCHES_ONLY("patches_only");

        private final String serializedName;

        ExperienceMode(String serializedName) { this.serializedName = serializedName; }

        private static ExperienceMode fromSerializedName(String name) {
            // Matching ignores case and surrounding spaces, so " Patches_Only " maps to
            // PATCHES_ONLY; a null, empty or unknown name gives UNSET.
            String normalized = name == null ? "" : name.trim().toLowerCase(Locale.ROOT);
            for (ExperienceMode mode : values()) if (mode.serializedName.equals(normalized)) return mode;
            return UNSET;
        }
    }
}
