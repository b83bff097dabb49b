// Stand-in for Minecraft's ChatFormatting (not the real class): only the members this mod calls.
package net.minecraft;

public class ChatFormatting {
}
