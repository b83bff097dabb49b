// Stand-in for Minecraft's RenderLayerParent (not the real class): only the members this mod calls.
package net.minecraft.client.renderer.entity;

public class RenderLayerParent<T, U> {
}
