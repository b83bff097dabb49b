// Stand-in for Minecraft's LootContext (not the real class): only the members this mod calls.
package net.minecraft.world.level.storage.loot;

public class LootContext {
}
