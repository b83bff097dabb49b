// Stand-in for Forge's ChunkEvent (not the real class): only the members this mod calls.
package net.minecraftforge.event.level;

public class ChunkEvent {
    public static class Load {
    }
}
