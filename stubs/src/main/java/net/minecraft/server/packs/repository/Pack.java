// Stand-in for Minecraft's Pack (not the real class): only the members this mod calls, and what the host's data reload reads of it.
package net.minecraft.server.packs.repository;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import net.minecraft.network.chat.Component;
import net.minecraft.server.packs.PackResources;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.resources.IoSupplier;
import standin.HostLog;

public class Pack {
    private final String id;
    private final Component title;
    private final boolean required;
    private final ResourcesSupplier resources;
    private final PackType type;
    private final Position position;
    private final PackSource source;

    private Pack(String id, Component title, boolean required, ResourcesSupplier resources, PackType type,
                 Position position, PackSource source) {
        this.id = id;
        this.title = title;
        this.required = required;
        this.resources = resources;
        this.type = type;
        this.position = position;
        this.source = source;
    }

    /** readMetaAndCreate: a pack whose resources have no pack.mcmeta with a "pack" section is no pack (null), as in the game. */
    public static Pack m_245429_(String id, Component title, boolean required, ResourcesSupplier resources,
                                 PackType type, Position position, PackSource source) {
        try (PackResources opened = resources.open(id)) {
            IoSupplier<InputStream> meta = opened.rootResource("pack.mcmeta");
            if (meta == null || !hasPackSection(meta)) {
                HostLog.log("packs", "missing metadata in pack " + id + ": left out");
                return null;
            }
        }
        return new Pack(id, title, required, resources, type, position, source);
    }

    private static boolean hasPackSection(IoSupplier<InputStream> meta) {
        try (Reader in = new InputStreamReader(meta.get(), StandardCharsets.UTF_8)) {
            JsonElement json = JsonParser.parseReader(in);
            return json.isJsonObject() && json.getAsJsonObject().has("pack");
        } catch (IOException | RuntimeException e) {
            return false;
        }
    }

    /** The host's view: the pack's resources, opened for the data reload. */
    public PackResources open() {
        return resources.open(id);
    }

    /** The host's view: where the pack goes among the others. */
    public Position position() {
        return position;
    }

    @Override
    public String toString() {
        return "Pack[" + id + " (" + title.getString() + "), " + type + ", " + position + "]";
    }

    public enum Position {
        TOP, BOTTOM
    }

    @FunctionalInterface
    public interface ResourcesSupplier {
        PackResources open(String id);
    }
}
