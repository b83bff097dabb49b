// Stand-in for Forge's ViewportEvent (not the real class): only the members this mod calls.
package net.minecraftforge.client.event;

public class ViewportEvent {
    public static class ComputeFogColor {
    }
    public static class RenderFog {
    }
}
