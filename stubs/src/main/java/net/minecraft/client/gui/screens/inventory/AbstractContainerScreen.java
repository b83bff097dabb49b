// Stand-in for Minecraft's AbstractContainerScreen (not the real class): only the members this mod calls.
package net.minecraft.client.gui.screens.inventory;

public class AbstractContainerScreen<T> {
}
