/*
 * Reports whether the avaritia mod id is loaded and which variant is present, by probing for one
 * marker class per variant. The probe loads without initializing, so no static code of the other
 * mod runs.
 */
package com.example.chaotic_world_content.compat.avaritia;

import net.minecraftforge.fml.ModList;

public final class AvaritiaBackend {
    private static final String NEO_MARKER = "net.byAqua3.avaritia.Avaritia";
    private static final String RE_MARKER = "committee.nova.mods.avaritia.Avaritia";

    private AvaritiaBackend() {
    }

    public static boolean loaded() {
        return ModList.get().isLoaded("avaritia");
    }

    public static boolean isNeo() {
        // Checks the mod id first, so the marker class is probed only when avaritia is loaded.
        return loaded() && classExists(NEO_MARKER);
    }

    public static boolean isReAvaritia() {
        return loaded() && classExists(RE_MARKER);
    }

    /**
     * Passing false to Class.forName skips static initialization; a missing class or one that
     * fails to link both give false instead of throwing.
     */
    private static boolean classExists(String name) {
        try {
            Class.forName(name, false, AvaritiaBackend.class.getClassLoader());
            return true;
        } catch (ClassNotFoundException | LinkageError ignored) {
            return false;
        }
    }
}
