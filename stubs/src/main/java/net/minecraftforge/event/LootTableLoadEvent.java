// Stand-in for Forge's LootTableLoadEvent (not the real class): only the members this mod calls.
package net.minecraftforge.event;

public class LootTableLoadEvent {
}
