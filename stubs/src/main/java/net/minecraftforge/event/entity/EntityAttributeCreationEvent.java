// Stand-in for Forge's EntityAttributeCreationEvent (not the real class): only the members this mod calls.
package net.minecraftforge.event.entity;

public class EntityAttributeCreationEvent {
}
