// Stand-in for Minecraft's FluidTags (not the real class): only the members this mod calls.
package net.minecraft.tags;

public class FluidTags {
}
