// Stand-in for Minecraft's Goal (not the real class): only the members this mod calls.
package net.minecraft.world.entity.ai.goal;

public class Goal {
    public static class Flag {
    }
}
