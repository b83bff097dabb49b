// Stand-in for Minecraft's BossHealthOverlay (not the real class): only the members this mod calls.
package net.minecraft.client.gui.components;

public class BossHealthOverlay {
}
