// Stand-in for Minecraft's HitResult (not the real class): only the members this mod calls.
package net.minecraft.world.phys;

public class HitResult {
    public static class Type {
    }
}
