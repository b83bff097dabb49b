// Stand-in for Forge's CraftingHelper (not the real class): only the members this mod calls.
package net.minecraftforge.common.crafting;

public class CraftingHelper {
}
