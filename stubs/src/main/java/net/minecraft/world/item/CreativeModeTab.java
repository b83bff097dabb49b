// Stand-in for Minecraft's CreativeModeTab (not the real class): only the members this mod calls.
package net.minecraft.world.item;

public class CreativeModeTab {
    public static class Output {
    }
}
