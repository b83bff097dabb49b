// Stand-in for Minecraft's Sheets (not the real class): only the members this mod calls.
package net.minecraft.client.renderer;

public class Sheets {
    private static final RenderType TRANSLUCENT_CULL_BLOCK = new RenderType("translucent_cull_block_sheet", null);

    public static RenderType m_110791_() {
        return TRANSLUCENT_CULL_BLOCK;
    }
}
