// Stand-in for Forge's RenderGuiOverlayEvent (not the real class): only the members this mod calls.
package net.minecraftforge.client.event;

public class RenderGuiOverlayEvent {
    public static class Post {
    }
    public static class Pre {
    }
}
