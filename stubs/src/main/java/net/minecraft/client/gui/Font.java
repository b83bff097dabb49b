// Stand-in for Minecraft's Font (not the real class): only the members this mod calls.
package net.minecraft.client.gui;

import java.util.List;

import net.minecraft.network.chat.FormattedText;
import net.minecraft.util.FormattedCharSequence;

public class Font {
    public final int f_92710_ = 9;

    public int m_92895_(String text) {
        return text.length() * 6;
    }

    public List<FormattedCharSequence> m_92923_(FormattedText text, int maxWidth) {
        return List.of();
    }
}
