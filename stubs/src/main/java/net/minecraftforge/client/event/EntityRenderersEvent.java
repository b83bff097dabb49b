// Stand-in for Forge's EntityRenderersEvent (not the real class): only the members this mod calls.
package net.minecraftforge.client.event;

public class EntityRenderersEvent {
    public static class RegisterRenderers {
    }
}
