// Stand-in for Minecraft's Feature (not the real class): only the members this mod calls.
package net.minecraft.world.level.levelgen.feature;

public class Feature<T> {
}
