// Stand-in for Minecraft's Style (not the real class): only the members this mod calls.
package net.minecraft.network.chat;

import java.util.LinkedHashSet;
import java.util.Set;
import net.minecraft.ChatFormatting;

public class Style {
    public static final Style f_131099_ = new Style(null, Set.of(), null, null, false, false);

    private final TextColor color;
    private final Set<ChatFormatting> formats;
    private final ClickEvent clickEvent;
    private final HoverEvent hoverEvent;
    private final boolean bold;
    private final boolean underlined;

    private Style(TextColor color, Set<ChatFormatting> formats, ClickEvent clickEvent, HoverEvent hoverEvent,
                  boolean bold, boolean underlined) {
        this.color = color;
        this.formats = formats;
        this.clickEvent = clickEvent;
        this.hoverEvent = hoverEvent;
        this.bold = bold;
        this.underlined = underlined;
    }

    public Style m_131148_(TextColor color) {
        return new Style(color, formats, clickEvent, hoverEvent, bold, underlined);
    }

    /**
     * The game's Style keeps bold and underlined as nullable Booleans; here a null is unboxed into
     * a boolean and throws.
     */
    public Style m_131136_(Boolean bold) {
        return new Style(color, formats, clickEvent, hoverEvent, bold, underlined);
    }

    public Style m_131162_(Boolean underlined) {
        return new Style(color, formats, clickEvent, hoverEvent, bold, underlined);
    }

    /**
     * The game maps a format onto colour, bold and the like, and RESET clears the style; this stub
     * only adds it to a set.
     */
    public Style m_131140_(ChatFormatting format) {
        Set<ChatFormatting> next = new LinkedHashSet<>(formats);
        next.add(format);
        return new Style(color, next, clickEvent, hoverEvent, bold, underlined);
    }

    public Style m_131142_(ClickEvent event) {
        return new Style(color, formats, event, hoverEvent, bold, underlined);
    }

    public Style m_131144_(HoverEvent event) {
        return new Style(color, formats, clickEvent, event, bold, underlined);
    }
}
