// Stand-in for Minecraft's Player (not the real class): only the members this mod calls.
package net.minecraft.world.entity.player;

public class Player {
}
