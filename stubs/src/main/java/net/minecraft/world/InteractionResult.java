// Stand-in for Minecraft's InteractionResult (not the real class): only the members this mod calls.
package net.minecraft.world;

public class InteractionResult {
}
