// Stand-in for Minecraft's Tier (not the real class): only the members this mod calls.
package net.minecraft.world.item;

public interface Tier {
}
