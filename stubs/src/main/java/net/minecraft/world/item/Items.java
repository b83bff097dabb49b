// Stand-in for Minecraft's Items (not the real class): only the members this mod calls.
package net.minecraft.world.item;

public class Items {
}
