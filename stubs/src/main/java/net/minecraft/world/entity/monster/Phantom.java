// Stand-in for Minecraft's Phantom (not the real class): only the members this mod calls.
package net.minecraft.world.entity.monster;

public class Phantom {
}
