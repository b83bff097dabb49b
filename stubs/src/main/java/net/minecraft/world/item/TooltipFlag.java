// Stand-in for Minecraft's TooltipFlag (not the real class): only the members this mod calls.
package net.minecraft.world.item;

public interface TooltipFlag {
}
