// Stand-in for Forge's ModConfigEvent (not the real class): only the members this mod calls.
package net.minecraftforge.fml.event.config;

public class ModConfigEvent {
    public static class Reloading {
    }
}
