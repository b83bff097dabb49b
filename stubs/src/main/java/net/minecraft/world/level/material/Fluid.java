// Stand-in for Minecraft's Fluid (not the real class): only the members this mod calls.
package net.minecraft.world.level.material;

public class Fluid {
}
