// Stand-in for Forge's Event (not the real class): only the members this mod calls.
package net.minecraftforge.eventbus.api;

public class Event {
    public static class Result {
    }
}
