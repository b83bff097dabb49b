// Stand-in for Minecraft's PackResources (not the real class): only the members this mod calls.
package net.minecraft.server.packs;

public interface PackResources extends AutoCloseable {
    @Override
    default void close() {
    }
}
