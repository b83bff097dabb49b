// Stand-in for Minecraft's AbstractArrow (not the real class): only the members this mod calls.
package net.minecraft.world.entity.projectile;

public class AbstractArrow {
    public static class Pickup {
    }
}
