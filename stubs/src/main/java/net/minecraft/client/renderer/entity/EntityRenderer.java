// Stand-in for Minecraft's EntityRenderer (not the real class): only the members this mod calls.
package net.minecraft.client.renderer.entity;

public class EntityRenderer<T> {
}
