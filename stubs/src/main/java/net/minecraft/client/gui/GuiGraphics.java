// Stand-in for Minecraft's GuiGraphics (not the real class): only the members this mod calls.
package net.minecraft.client.gui;

public class GuiGraphics {
}
