// Stand-in for Minecraft's Holder (not the real class): only the members this mod calls.
package net.minecraft.core;

public class Holder<T> {
    public static class Reference<T> {
    }
}
