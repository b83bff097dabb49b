// Stand-in for Forge's ModelEvent (not the real class): only the members this mod calls.
package net.minecraftforge.client.event;

public class ModelEvent {
    public static class RegisterAdditional {
    }
}
