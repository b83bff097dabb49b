// Stand-in for Forge's ScreenEvent (not the real class): only the members this mod calls.
package net.minecraftforge.client.event;

public class ScreenEvent {
    public static class Opening {
    }
}
