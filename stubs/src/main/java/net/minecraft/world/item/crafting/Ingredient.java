// Stand-in for Minecraft's Ingredient (not the real class): only the members this mod calls.
package net.minecraft.world.item.crafting;

public class Ingredient {
}
