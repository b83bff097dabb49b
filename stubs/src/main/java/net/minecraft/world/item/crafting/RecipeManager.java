// Stand-in for Minecraft's RecipeManager (not the real class): only the members this mod calls.
package net.minecraft.world.item.crafting;

public class RecipeManager {
}
