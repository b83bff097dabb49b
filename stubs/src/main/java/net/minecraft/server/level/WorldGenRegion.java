// Stand-in for Minecraft's WorldGenRegion (not the real class): only the members this mod calls.
package net.minecraft.server.level;

public class WorldGenRegion {
}
