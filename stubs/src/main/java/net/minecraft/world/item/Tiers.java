// Stand-in for Minecraft's Tiers (not the real class): only the members this mod calls.
package net.minecraft.world.item;

public class Tiers {
}
