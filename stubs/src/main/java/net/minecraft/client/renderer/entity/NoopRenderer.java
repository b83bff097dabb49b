// Stand-in for Minecraft's NoopRenderer (not the real class): only the members this mod calls.
package net.minecraft.client.renderer.entity;

public class NoopRenderer {
}
