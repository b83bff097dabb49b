// Stand-in for Minecraft's LootItem (not the real class): only the members this mod calls.
package net.minecraft.world.level.storage.loot.entries;

import net.minecraft.world.level.ItemLike;

public class LootItem {
    public static LootPoolEntryContainer.Builder m_79579_(ItemLike item) {
        return new LootPoolEntryContainer.Builder(item);
    }
}
