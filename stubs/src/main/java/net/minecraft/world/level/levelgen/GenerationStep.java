// Stand-in for Minecraft's GenerationStep (not the real class): only the members this mod calls.
package net.minecraft.world.level.levelgen;

public class GenerationStep {
    public enum Carving {
        AIR
    }
}
