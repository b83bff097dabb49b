// Stand-in for Minecraft's LootItemCondition (not the real class): only the members this mod calls.
package net.minecraft.world.level.storage.loot.predicates;

public interface LootItemCondition {
}
