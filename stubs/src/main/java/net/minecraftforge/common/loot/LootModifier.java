// Stand-in for Forge's LootModifier (not the real class): only the members this mod calls.
package net.minecraftforge.common.loot;

public class LootModifier {
}
