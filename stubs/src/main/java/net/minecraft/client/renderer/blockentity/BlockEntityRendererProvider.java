// Stand-in for Minecraft's BlockEntityRendererProvider (not the real class): only the members this mod calls.
package net.minecraft.client.renderer.blockentity;

public class BlockEntityRendererProvider {
    public static class Context {
    }
}
