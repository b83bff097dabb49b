// Stand-in for Minecraft's EyeOfEnder (not the real class): only the members this mod calls.
package net.minecraft.world.entity.projectile;

public class EyeOfEnder {
}
