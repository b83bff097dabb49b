// Stand-in for Forge's NetworkEvent (not the real class): only the members this mod calls.
package net.minecraftforge.network;

public class NetworkEvent {
    public static class Context {
    }
}
