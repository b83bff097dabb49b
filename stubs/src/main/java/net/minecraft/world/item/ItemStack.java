// Stand-in for Minecraft's ItemStack (not the real class): only the members this mod calls.
package net.minecraft.world.item;

public class ItemStack {
}
