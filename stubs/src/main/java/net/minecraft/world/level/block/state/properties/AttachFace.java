// Stand-in for Minecraft's AttachFace (not the real class): only the members this mod calls.
package net.minecraft.world.level.block.state.properties;

public enum AttachFace {
    FLOOR, WALL, CEILING
}
