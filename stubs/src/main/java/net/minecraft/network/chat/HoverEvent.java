// Stand-in for Minecraft's HoverEvent (not the real class): only the members this mod calls.
package net.minecraft.network.chat;

public class HoverEvent {
}
