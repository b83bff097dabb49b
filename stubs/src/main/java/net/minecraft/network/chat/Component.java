// Stand-in for Minecraft's Component (not the real class): only the members this mod calls.
package net.minecraft.network.chat;

public interface Component extends FormattedText {
    MutableComponent m_6881_();

    static MutableComponent m_237113_(String text) {
        return new MutableComponent(text, null, null, new Object[0]);
    }

    static MutableComponent m_237115_(String key) {
        return new MutableComponent(null, key, null, new Object[0]);
    }

    static MutableComponent m_237110_(String key, Object... args) {
        return new MutableComponent(null, key, null, args);
    }

    static MutableComponent m_264568_(String key, String fallback) {
        return new MutableComponent(null, key, fallback, new Object[0]);
    }

    /**
     * Here this is a literal with empty text; the game uses separate empty contents.
     */
    static MutableComponent m_237119_() {
        return m_237113_("");
    }
}
