// Stand-in for Minecraft's LevelLightEngine (not the real class): only the members this mod calls.
package net.minecraft.world.level.lighting;

public class LevelLightEngine {
}
