// Stand-in for Roaring's RoaringKnightBossBar (not the real class): a target of one of this mod's mixins; only the members the mixin names.
package net.mcreator.roaring.client.boss;

import java.util.UUID;

public class RoaringKnightBossBar {
    public static void update(UUID id, String name, float progress) {
    }

    public static void remove(UUID id) {
    }
}
