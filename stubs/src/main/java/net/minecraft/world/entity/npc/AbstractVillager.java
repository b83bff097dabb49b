// Stand-in for Minecraft's AbstractVillager (not the real class): only the members this mod calls.
package net.minecraft.world.entity.npc;

public class AbstractVillager {
}
