// Stand-in for Forge's IEventBus (not the real class): only the members this mod calls.
package net.minecraftforge.eventbus.api;

public class IEventBus {
}
