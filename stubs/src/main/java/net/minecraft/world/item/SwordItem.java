// Stand-in for Minecraft's SwordItem (not the real class): only the members this mod calls.
package net.minecraft.world.item;

public class SwordItem {
}
