// Stand-in for Minecraft's Blaze (not the real class): only the members this mod calls.
package net.minecraft.world.entity.monster;

public class Blaze {
}
