// Stand-in for Minecraft's AbstractClientPlayer (not the real class): only the members this mod calls.
package net.minecraft.client.player;

public class AbstractClientPlayer {
}
