// Stand-in for Minecraft's GameEvent (not the real class): only the members this mod calls.
package net.minecraft.world.level.gameevent;

public class GameEvent {
    public static class Context {
    }
}
