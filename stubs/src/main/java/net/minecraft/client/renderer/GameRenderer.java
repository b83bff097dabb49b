// Stand-in for Minecraft's GameRenderer (not the real class): only the members this mod calls.
package net.minecraft.client.renderer;

public class GameRenderer {
}
