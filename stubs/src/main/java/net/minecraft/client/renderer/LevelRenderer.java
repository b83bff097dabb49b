// Stand-in for Minecraft's LevelRenderer (not the real class): only the members this mod calls.
package net.minecraft.client.renderer;

public class LevelRenderer {
    public void m_109494_(int minX, int minY, int minZ, int maxX, int maxY, int maxZ) {
    }
}
