// Stand-in for Minecraft's LocalPlayer (not the real class): only the members this mod calls.
package net.minecraft.client.player;

public class LocalPlayer {
}
