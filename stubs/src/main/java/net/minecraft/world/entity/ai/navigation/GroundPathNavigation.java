// Stand-in for Minecraft's GroundPathNavigation (not the real class): only the members this mod calls.
package net.minecraft.world.entity.ai.navigation;

public class GroundPathNavigation {
}
