// Stand-in for Minecraft's Screen (not the real class): only the members this mod calls.
package net.minecraft.client.gui.screens;

public class Screen {
}
