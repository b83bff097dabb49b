// Stand-in for Minecraft's NoiseGeneratorSettings (not the real class): only the members this mod calls.
package net.minecraft.world.level.levelgen;

public class NoiseGeneratorSettings {
}
