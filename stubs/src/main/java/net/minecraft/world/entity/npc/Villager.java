// Stand-in for Minecraft's Villager (not the real class): only the members this mod calls.
package net.minecraft.world.entity.npc;

public class Villager {
}
