// Stand-in for Minecraft's Mirror (not the real class): only the members this mod calls.
package net.minecraft.world.level.block;

public enum Mirror {
    NONE
}
