// Stand-in for Minecraft's QuartPos (not the real class): only the members this mod calls.
package net.minecraft.core;

public final class QuartPos {
    private QuartPos() {
    }

    public static int m_175402_(int blockCoord) {
        return blockCoord >> 2;
    }
}
