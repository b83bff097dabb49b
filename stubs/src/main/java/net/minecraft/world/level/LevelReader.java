// Stand-in for Minecraft's LevelReader (not the real class): only the members this mod calls.
package net.minecraft.world.level;

public class LevelReader {
}
