// Stand-in for Minecraft's TextColor (not the real class): only the members this mod calls.
package net.minecraft.network.chat;

public class TextColor {
}
