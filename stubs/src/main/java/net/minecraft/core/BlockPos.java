// Stand-in for Minecraft's BlockPos (not the real class): only the members this mod calls.
package net.minecraft.core;

public class BlockPos {
    public static class MutableBlockPos {
    }
}
