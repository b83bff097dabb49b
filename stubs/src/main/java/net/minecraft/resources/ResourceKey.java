// Stand-in for Minecraft's ResourceKey (not the real class): only the members this mod calls.
package net.minecraft.resources;

public class ResourceKey<T> {
}
