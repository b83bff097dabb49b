// Stand-in for Minecraft's EntityRendererProvider (not the real class): only the members this mod calls.
package net.minecraft.client.renderer.entity;

public class EntityRendererProvider {
    public static class Context {
    }
}
