// Stand-in for Forge's BlockEvent (not the real class): only the members this mod calls.
package net.minecraftforge.event.level;

public class BlockEvent {
    public static class BreakEvent {
    }
}
