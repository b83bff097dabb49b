// Stand-in for Minecraft's ConfiguredFeature (not the real class): only the members this mod calls.
package net.minecraft.world.level.levelgen.feature;

public class ConfiguredFeature<T, U> {
}
