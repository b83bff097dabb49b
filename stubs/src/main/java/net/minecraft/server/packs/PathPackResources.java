// Stand-in for Minecraft's PathPackResources (not the real class): only the members this mod calls, and the pack's folder.
package net.minecraft.server.packs;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import net.minecraft.server.packs.resources.IoSupplier;

public class PathPackResources implements PackResources {
    private final String name;
    private final Path root;
    private final boolean builtin;

    public PathPackResources(String name, Path root, boolean builtin) {
        this.name = name;
        this.root = root;
        this.builtin = builtin;
    }

    /** The host's view: the pack's folder. */
    public Path root() {
        return root;
    }

    @Override
    public IoSupplier<InputStream> rootResource(String file) {
        Path path = root.resolve(file);
        return Files.isRegularFile(path) ? () -> Files.newInputStream(path) : null;
    }

    @Override
    public String toString() {
        return "PathPackResources[" + name + " at " + root + "]";
    }
}
