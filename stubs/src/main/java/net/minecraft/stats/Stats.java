// Stand-in for Minecraft's Stats (not the real class): only the members this mod calls.
package net.minecraft.stats;

public class Stats {
}
