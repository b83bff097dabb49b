// Stand-in for Minecraft's InteractionResultHolder (not the real class): only the members this mod calls.
package net.minecraft.world;

public class InteractionResultHolder<T> {
}
