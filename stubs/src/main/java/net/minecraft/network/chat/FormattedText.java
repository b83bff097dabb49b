// Stand-in for Minecraft's FormattedText (not the real class): only the members this mod calls.
package net.minecraft.network.chat;

public interface FormattedText {
    String getString();
}
