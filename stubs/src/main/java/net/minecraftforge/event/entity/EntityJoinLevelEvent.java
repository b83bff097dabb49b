// Stand-in for Forge's EntityJoinLevelEvent (not the real class): only the members this mod calls.
package net.minecraftforge.event.entity;

public class EntityJoinLevelEvent {
}
