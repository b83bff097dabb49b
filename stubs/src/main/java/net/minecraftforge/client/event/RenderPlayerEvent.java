// Stand-in for Forge's RenderPlayerEvent (not the real class): only the members this mod calls.
package net.minecraftforge.client.event;

public class RenderPlayerEvent {
    public static class Post {
    }
    public static class Pre {
    }
}
