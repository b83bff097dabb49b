// Stand-in for Forge's AttackEntityEvent (not the real class): only the members this mod calls.
package net.minecraftforge.event.entity.player;

public class AttackEntityEvent {
}
