// Stand-in for Forge's ForgeGui (not the real class): the in-game HUD, with the heights already used on the left and right.
package net.minecraftforge.client.gui.overlay;

public class ForgeGui {
    public int leftHeight = 39;
    public int rightHeight = 39;
}
