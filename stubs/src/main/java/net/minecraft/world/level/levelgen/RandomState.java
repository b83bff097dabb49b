// Stand-in for Minecraft's RandomState (not the real class): only the members this mod calls.
package net.minecraft.world.level.levelgen;

public class RandomState {
}
