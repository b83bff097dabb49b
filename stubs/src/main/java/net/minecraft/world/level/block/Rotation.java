// Stand-in for Minecraft's Rotation (not the real class): only the members this mod calls.
package net.minecraft.world.level.block;

public enum Rotation {
    NONE
}
