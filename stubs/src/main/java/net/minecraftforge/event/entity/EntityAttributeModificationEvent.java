// Stand-in for Forge's EntityAttributeModificationEvent (not the real class): only the members this mod calls.
package net.minecraftforge.event.entity;

public class EntityAttributeModificationEvent {
}
