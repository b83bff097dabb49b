// Stand-in for Minecraft's Button (not the real class): only the members this mod calls.
package net.minecraft.client.gui.components;

public class Button {
}
