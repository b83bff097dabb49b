// Stand-in for Minecraft's FoodProperties (not the real class): only the members this mod calls.
package net.minecraft.world.food;

public class FoodProperties {
}
