// Stand-in for Minecraft's LerpingBossEvent (not the real class): only the members this mod calls.
package net.minecraft.client.gui.components;

public class LerpingBossEvent {
}
