// Stand-in for Minecraft's Advancement (not the real class): only the members this mod calls.
package net.minecraft.advancements;

public class Advancement {
}
