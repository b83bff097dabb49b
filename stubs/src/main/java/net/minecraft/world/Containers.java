// Stand-in for Minecraft's Containers (not the real class): only the members this mod calls.
package net.minecraft.world;

public class Containers {
}
