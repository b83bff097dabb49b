// Stand-in for Minecraft's RenderShape (not the real class): only the members this mod calls.
package net.minecraft.world.level.block;

public enum RenderShape {
    MODEL
}
