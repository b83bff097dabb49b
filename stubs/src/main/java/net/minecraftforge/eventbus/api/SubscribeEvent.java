// Stand-in for Forge's SubscribeEvent (not the real class): only the members this mod calls.
package net.minecraftforge.eventbus.api;

public @interface SubscribeEvent {
}
