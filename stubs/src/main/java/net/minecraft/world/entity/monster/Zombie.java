// Stand-in for Minecraft's Zombie (not the real class): only the members this mod calls.
package net.minecraft.world.entity.monster;

public class Zombie {
}
