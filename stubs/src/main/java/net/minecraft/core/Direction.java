// Stand-in for Minecraft's Direction (not the real class): only the members this mod calls.
package net.minecraft.core;

public class Direction {
    public static class Plane {
    }
}
