// Stand-in for Minecraft's PathPackResources (not the real class): only the members this mod calls.
package net.minecraft.server.packs;

import java.nio.file.Path;

public class PathPackResources implements PackResources {
    private final String name;
    private final Path root;
    private final boolean builtin;

    public PathPackResources(String name, Path root, boolean builtin) {
        this.name = name;
        this.root = root;
        this.builtin = builtin;
    }

    @Override
    public String toString() {
        return "PathPackResources[" + name + " at " + root + "]";
    }
}
