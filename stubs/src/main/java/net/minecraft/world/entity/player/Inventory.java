// Stand-in for Minecraft's Inventory (not the real class): only the members this mod calls.
package net.minecraft.world.entity.player;

public class Inventory {
}
