// Stand-in for Forge's ItemTooltipEvent (not the real class): only the members this mod calls.
package net.minecraftforge.event.entity.player;

public class ItemTooltipEvent {
}
