// Stand-in for Minecraft's BossEvent (not the real class): only the members this mod calls.
package net.minecraft.world;

public class BossEvent {
    public static class BossBarColor {
    }
    public static class BossBarOverlay {
    }
}
