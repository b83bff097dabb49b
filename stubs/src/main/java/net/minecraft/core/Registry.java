// Stand-in for Minecraft's Registry (not the real class): only the members this mod calls.
package net.minecraft.core;

public class Registry<T> {
}
