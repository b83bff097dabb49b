// Stand-in for Minecraft's BlockEntityRenderer (not the real class): only the members this mod calls.
package net.minecraft.client.renderer.blockentity;

public interface BlockEntityRenderer<T> {
}
