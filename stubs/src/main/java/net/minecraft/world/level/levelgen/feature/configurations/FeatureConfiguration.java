// Stand-in for Minecraft's FeatureConfiguration (not the real class): only the members this mod calls.
package net.minecraft.world.level.levelgen.feature.configurations;

public interface FeatureConfiguration {
}
