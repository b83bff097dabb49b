// Stand-in for Minecraft's TagKey (not the real class): only the members this mod calls.
package net.minecraft.tags;

public class TagKey<T> {
}
