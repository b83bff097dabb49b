// Stand-in for Minecraft's NoiseBasedChunkGenerator (not the real class): only the members this mod calls.
package net.minecraft.world.level.levelgen;

public class NoiseBasedChunkGenerator {
}
