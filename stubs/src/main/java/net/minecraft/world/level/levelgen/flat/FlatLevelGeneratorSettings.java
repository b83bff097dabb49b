// Stand-in for Minecraft's FlatLevelGeneratorSettings (not the real class): only the members this mod calls.
package net.minecraft.world.level.levelgen.flat;

public class FlatLevelGeneratorSettings {
}
