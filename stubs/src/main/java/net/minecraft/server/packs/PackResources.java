// Stand-in for Minecraft's PackResources (not the real class): only the members this mod calls, and a file at the pack's root.
package net.minecraft.server.packs;

import java.io.InputStream;
import javax.annotation.Nullable;
import net.minecraft.server.packs.resources.IoSupplier;

public interface PackResources extends AutoCloseable {
    /** The host's view: a file at the pack's root (pack.mcmeta), or null when the pack has none. */
    @Nullable
    IoSupplier<InputStream> rootResource(String file);

    @Override
    default void close() {
    }
}
