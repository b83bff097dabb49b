// Stand-in for Minecraft's DifficultyInstance (not the real class): only the members this mod calls.
package net.minecraft.world;

public class DifficultyInstance {
}
