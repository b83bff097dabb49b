// Stand-in for Forge's EventPriority (not the real class): only the members this mod calls.
package net.minecraftforge.eventbus.api;

public class EventPriority {
}
