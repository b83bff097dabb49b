// Stand-in for Forge's PathPackResources (not the real class): a pack read from a folder, with Forge's argument order.
package net.minecraftforge.resource;

import java.nio.file.Path;

public class PathPackResources extends net.minecraft.server.packs.PathPackResources {
    public PathPackResources(String packId, boolean isBuiltin, Path source) {
        super(packId, source, isBuiltin);
    }
}
