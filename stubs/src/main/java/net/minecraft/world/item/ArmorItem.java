// Stand-in for Minecraft's ArmorItem (not the real class): only the members this mod calls.
package net.minecraft.world.item;

public class ArmorItem {
    public static class Type {
    }
}
