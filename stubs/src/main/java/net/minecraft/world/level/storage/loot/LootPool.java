// Stand-in for Minecraft's LootPool (not the real class): a number of rolls, each picking one of the entries by weight.
package net.minecraft.world.level.storage.loot;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.entries.LootPoolEntryContainer;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;
import net.minecraft.world.level.storage.loot.providers.number.NumberProvider;

public class LootPool {
    private final String name;
    private final NumberProvider rolls;
    private final List<LootPoolEntryContainer.Builder> entries;
    private final List<LootItemCondition> conditions;

    private LootPool(String name, NumberProvider rolls, List<LootPoolEntryContainer.Builder> entries, List<LootItemCondition> conditions) {
        this.name = name;
        this.rolls = rolls;
        this.entries = entries;
        this.conditions = conditions;
    }

    /** The host's part: a pool as loot json writes it. */
    static LootPool fromJson(JsonObject json) {
        List<LootPoolEntryContainer.Builder> entries = new ArrayList<>();
        for (JsonElement entry : json.getAsJsonArray("entries")) {
            entries.add(LootPoolEntryContainer.Builder.fromJson(entry.getAsJsonObject()));
        }
        // Pool functions and bonus_rolls are not read, unlike Minecraft.
        return new LootPool(json.has("name") ? json.get("name").getAsString() : null, NumberProvider.fromJson(json.get("rolls")),
                entries, LootItemCondition.listFromJson(json));
    }

    /** Forge's pool name. */
    public String getName() {
        return name;
    }

    /** The host's part: rolls the pool, as the game does (no luck, so no bonus rolls). */
    void addRandomItems(Consumer<ItemStack> consumer, LootContext context) {
        if (!conditions.stream().allMatch(condition -> condition.test(context))) {
            return;
        }
        for (int roll = rolls.getInt(context); roll > 0; roll--) {
            List<LootPoolEntryContainer.Builder> candidates = new ArrayList<>();
            entries.forEach(entry -> entry.expand(context, e -> {
                if (e.weight() > 0) candidates.add(e);
            }));
            int total = candidates.stream().mapToInt(LootPoolEntryContainer.Builder::weight).sum();
            if (total == 0) {
                continue;
            }
            // This always draws, even for a single candidate, which Minecraft takes without a
            // draw, so the random sequence can differ.
            int pick = context.random().m_188503_(total);
            for (LootPoolEntryContainer.Builder candidate : candidates) {
                pick -= candidate.weight();
                if (pick < 0) {
                    candidate.createItemStack(consumer, context);
                    break;
                }
            }
        }
    }

    @Override
    public String toString() {
        return "LootPool[" + name + ", " + entries + "]";
    }

    public static Builder m_79043_() {
        return new Builder();
    }

    public static class Builder {
        private final List<LootPoolEntryContainer.Builder> entries = new ArrayList<>();
        private NumberProvider rolls;
        private String name;

        /** Forge's pool name. */
        public Builder name(String name) {
            this.name = name;
            return this;
        }

        public Builder m_165133_(NumberProvider rolls) {
            this.rolls = rolls;
            return this;
        }

        public Builder m_79076_(LootPoolEntryContainer.Builder entry) {
            entries.add(entry);
            return this;
        }

        public LootPool m_79082_() {
            // Rolls is not checked here, unlike Minecraft, which throws when it is unset; such a
            // pool fails only when it is rolled.
            return new LootPool(name, rolls, new ArrayList<>(entries), List.of());
        }
    }
}
