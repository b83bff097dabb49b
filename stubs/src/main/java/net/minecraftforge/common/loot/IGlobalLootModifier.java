// Stand-in for Forge's IGlobalLootModifier (not the real class): only the members this mod calls.
package net.minecraftforge.common.loot;

public class IGlobalLootModifier {
}
