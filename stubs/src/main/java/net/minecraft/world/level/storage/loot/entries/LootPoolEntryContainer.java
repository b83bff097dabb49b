// Stand-in for Minecraft's LootPoolEntryContainer (not the real class): only the members this mod calls.
package net.minecraft.world.level.storage.loot.entries;

import net.minecraft.world.level.ItemLike;

public class LootPoolEntryContainer {
    public static class Builder {
        private final ItemLike item;
        private int weight = 1;

        public Builder(ItemLike item) {
            this.item = item;
        }

        public Builder m_79707_(int weight) {
            this.weight = weight;
            return this;
        }

        @Override
        public String toString() {
            return (item == null ? "empty" : String.valueOf(net.minecraftforge.registries.ForgeRegistries.ITEMS.getKey(item.m_5456_()))) + " weight " + weight;
        }
    }
}
