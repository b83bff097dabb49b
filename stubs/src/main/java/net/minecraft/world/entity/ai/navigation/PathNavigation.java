// Stand-in for Minecraft's PathNavigation (not the real class): only the members this mod calls.
package net.minecraft.world.entity.ai.navigation;

public class PathNavigation {
}
