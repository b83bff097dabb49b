// Stand-in for Minecraft's Overlay (not the real class): only the members this mod calls.
package net.minecraft.client.gui.screens;

public class Overlay {
}
