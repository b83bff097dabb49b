// Stand-in for Minecraft's RandomLookAroundGoal (not the real class): only the members this mod calls.
package net.minecraft.world.entity.ai.goal;

public class RandomLookAroundGoal {
}
