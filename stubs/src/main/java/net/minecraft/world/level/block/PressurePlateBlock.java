// Stand-in for Minecraft's PressurePlateBlock (not the real class): only the members this mod calls.
package net.minecraft.world.level.block;

public class PressurePlateBlock {
    public static class Sensitivity {
    }
}
