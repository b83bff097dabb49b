// Stand-in for Minecraft's ClickEvent (not the real class): only the members this mod calls.
package net.minecraft.network.chat;

public class ClickEvent {
    public static class Action {
    }
}
