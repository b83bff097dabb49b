// Stand-in for Forge's EntityItemPickupEvent (not the real class): only the members this mod calls.
package net.minecraftforge.event.entity.player;

public class EntityItemPickupEvent {
}
