// Stand-in for Minecraft's RenderLayer (not the real class): only the members this mod calls.
package net.minecraft.client.renderer.entity.layers;

public class RenderLayer<T, U> {
}
