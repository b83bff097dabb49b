// Stand-in for Minecraft's EntityRenderDispatcher (not the real class): only the members this mod calls.
package net.minecraft.client.renderer.entity;

public class EntityRenderDispatcher {
}
