// Stand-in for Minecraft's Climate (not the real class): only the members this mod calls.
package net.minecraft.world.level.biome;

public class Climate {
    public static class Sampler {
    }
}
