// Stand-in for Minecraft's SpriteContents (not the real class): only the members this mod calls.
package net.minecraft.client.renderer.texture;

public class SpriteContents {
    private final int width;
    private final int height;

    public SpriteContents(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int m_246492_() {
        return width;
    }

    public int m_245330_() {
        return height;
    }
}
