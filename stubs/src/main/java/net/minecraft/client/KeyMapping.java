// Stand-in for Minecraft's KeyMapping (not the real class): only the members this mod calls.
package net.minecraft.client;

import java.util.HashMap;
import java.util.Map;

public class KeyMapping {
    private static final Map<String, KeyMapping> ALL = new HashMap<>();
    private final String name;
    private boolean down;

    public KeyMapping(String name) {
        this.name = name;
        ALL.put(name, this);
    }

    public boolean m_90857_() {
        return down;
    }

    public void m_7249_(boolean down) {
        this.down = down;
    }

    /** The key of this name ("key.use"), as the game's key list holds it; null for none. */
    public static KeyMapping byName(String name) {
        return ALL.get(name);
    }

    /** Lets go of every key, as the game does when a screen opens. */
    public static void releaseAll() {
        ALL.values().forEach(key -> key.down = false);
    }
}
