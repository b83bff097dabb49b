// Stand-in for Minecraft's Item (not the real class): only the members this mod calls.
package net.minecraft.world.item;

public class Item {
    public static class Properties {
    }
}
