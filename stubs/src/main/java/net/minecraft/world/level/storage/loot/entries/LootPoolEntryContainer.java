// Stand-in for Minecraft's LootPoolEntryContainer (not the real class): one entry of a pool (an item, nothing, or alternatives), with its weight, conditions and functions.
package net.minecraft.world.level.storage.loot.entries;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.functions.LootItemFunction;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;
import net.minecraftforge.registries.ForgeRegistries;

public class LootPoolEntryContainer {
    public static class Builder {
        private final ItemLike item;
        private int weight = 1;
        private final List<LootItemCondition> conditions = new ArrayList<>();
        private final List<LootItemFunction> functions = new ArrayList<>();
        private final List<Builder> alternatives = new ArrayList<>();

        public Builder(ItemLike item) {
            this.item = item;
        }

        public Builder m_79707_(int weight) {
            this.weight = weight;
            return this;
        }

        /** The host's part: an entry as loot json writes it; only the types the mod's loot data uses. */
        public static Builder fromJson(JsonObject json) {
            String type = json.get("type").getAsString().replace("minecraft:", "");
            Builder entry;
            switch (type) {
                case "item" -> {
                    ResourceLocation id = new ResourceLocation(json.get("name").getAsString());
                    if (!ForgeRegistries.ITEMS.containsKey(id)) {
                        throw new JsonParseException("Unknown item " + id);
                    }
                    entry = new Builder(ForgeRegistries.ITEMS.getValue(id));
                }
                case "empty" -> entry = new Builder(null);
                case "alternatives" -> {
                    entry = new Builder(null);
                    for (JsonElement child : json.getAsJsonArray("children")) {
                        entry.alternatives.add(fromJson(child.getAsJsonObject()));
                    }
                }
                default -> throw new JsonParseException("Unknown loot entry " + type);
            }
            // Quality is not read, unlike Minecraft, which adds quality times luck to the weight;
            // the contexts here carry no luck.
            entry.weight = json.has("weight") ? json.get("weight").getAsInt() : 1;
            entry.conditions.addAll(LootItemCondition.listFromJson(json));
            entry.functions.addAll(LootItemFunction.listFromJson(json));
            return entry;
        }

        /** The host's part: offers the entries that can run here (of alternatives, the first child that can); whether any could. */
        public boolean expand(LootContext context, Consumer<Builder> consumer) {
            if (!conditions.stream().allMatch(condition -> condition.test(context))) {
                return false;
            }
            if (alternatives.isEmpty()) {
                consumer.accept(this);
                return true;
            }
            for (Builder child : alternatives) {
                if (child.expand(context, consumer)) {
                    return true;
                }
            }
            return false;
        }

        public int weight() {
            return weight;
        }

        /** The host's part: the entry's stack after its functions; an empty entry gives nothing. */
        public void createItemStack(Consumer<ItemStack> consumer, LootContext context) {
            if (item != null) {
                ItemStack stack = new ItemStack(item);
                for (LootItemFunction function : functions) {
                    stack = function.apply(stack, context);
                }
                consumer.accept(stack);
            }
        }

        @Override
        public String toString() {
            return (item == null ? "empty" : String.valueOf(ForgeRegistries.ITEMS.getKey(item.m_5456_()))) + " weight " + weight;
        }
    }
}
