// Stand-in for Forge's VanillaGuiOverlay (not the real class): only the members this mod calls.
package net.minecraftforge.client.gui.overlay;

public class VanillaGuiOverlay {
}
