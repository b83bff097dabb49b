// Stand-in for Forge's ClientPlayerNetworkEvent (not the real class): only the members this mod calls.
package net.minecraftforge.client.event;

public class ClientPlayerNetworkEvent {
    public static class LoggingOut {
    }
}
