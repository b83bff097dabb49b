// Stand-in for Forge's ForgeGui (not the real class): only the members this mod calls.
package net.minecraftforge.client.gui.overlay;

public class ForgeGui {
}
