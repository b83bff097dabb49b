// Stand-in for Minecraft's EntityBlock (not the real class): only the members this mod calls.
package net.minecraft.world.level.block;

public interface EntityBlock {
}
