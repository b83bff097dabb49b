// Stand-in for Minecraft's ResourceLocation (not the real class): only the members this mod calls.
package net.minecraft.resources;

public class ResourceLocation {
}
