// Stand-in for Minecraft's FormattedCharSequence (not the real class): only the members this mod calls.
package net.minecraft.util;

public interface FormattedCharSequence {
}
