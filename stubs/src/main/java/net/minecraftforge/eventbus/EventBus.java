// Stand-in for Forge's EventBus (not the real class): only the members this mod calls.
package net.minecraftforge.eventbus;

public class EventBus {
}
