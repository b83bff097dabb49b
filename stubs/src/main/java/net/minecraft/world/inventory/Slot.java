// Stand-in for Minecraft's Slot (not the real class): only the members this mod calls.
package net.minecraft.world.inventory;

public class Slot {
}
