// Stand-in for Minecraft's BlockHitResult (not the real class): only the members this mod calls.
package net.minecraft.world.phys;

public class BlockHitResult {
}
