// Stand-in for Minecraft's BiomeGenerationSettings (not the real class): only the members this mod calls.
package net.minecraft.world.level.biome;

public class BiomeGenerationSettings {
}
