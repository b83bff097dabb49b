// Stand-in for Minecraft's ItemRenderer (not the real class): only the members this mod calls.
package net.minecraft.client.renderer.entity;

public class ItemRenderer {
}
