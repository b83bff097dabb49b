// Stand-in for Minecraft's ItemEntity (not the real class): only the members this mod calls.
package net.minecraft.world.entity.item;

public class ItemEntity {
}
