// Stand-in for Minecraft's BlockEntityRenderDispatcher (not the real class): only the members this mod calls.
package net.minecraft.client.renderer.blockentity;

public class BlockEntityRenderDispatcher {
}
