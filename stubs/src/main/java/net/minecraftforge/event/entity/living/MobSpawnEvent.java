// Stand-in for Forge's MobSpawnEvent (not the real class): only the members this mod calls.
package net.minecraftforge.event.entity.living;

public class MobSpawnEvent {
    public static class PositionCheck {
    }
}
