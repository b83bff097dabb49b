// Stand-in for Minecraft's BiomeSource (not the real class): only the members this mod calls.
package net.minecraft.world.level.biome;

public class BiomeSource {
}
