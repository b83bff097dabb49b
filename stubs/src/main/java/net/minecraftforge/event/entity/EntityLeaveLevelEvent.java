// Stand-in for Forge's EntityLeaveLevelEvent (not the real class): only the members this mod calls.
package net.minecraftforge.event.entity;

public class EntityLeaveLevelEvent {
}
