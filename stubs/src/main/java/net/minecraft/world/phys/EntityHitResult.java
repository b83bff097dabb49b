// Stand-in for Minecraft's EntityHitResult (not the real class): only the members this mod calls.
package net.minecraft.world.phys;

public class EntityHitResult {
}
