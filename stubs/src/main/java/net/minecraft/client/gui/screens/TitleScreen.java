// Stand-in for Minecraft's TitleScreen (not the real class): only the members this mod calls.
package net.minecraft.client.gui.screens;

public class TitleScreen {
}
