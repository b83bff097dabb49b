// Stand-in for Minecraft's LazyLoadedValue (not the real class): only the members this mod calls.
package net.minecraft.util;

public class LazyLoadedValue<T> {
}
