// Stand-in for Minecraft's Pack (not the real class): only the members this mod calls.
package net.minecraft.server.packs.repository;

public class Pack {
    public static class Position {
    }
    public static class ResourcesSupplier {
    }
}
