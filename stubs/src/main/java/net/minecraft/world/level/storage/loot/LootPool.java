// Stand-in for Minecraft's LootPool (not the real class): only the members this mod calls.
package net.minecraft.world.level.storage.loot;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.world.level.storage.loot.entries.LootPoolEntryContainer;
import net.minecraft.world.level.storage.loot.providers.number.NumberProvider;

public class LootPool {
    private final String name;
    private final NumberProvider rolls;
    private final List<LootPoolEntryContainer.Builder> entries;

    private LootPool(String name, NumberProvider rolls, List<LootPoolEntryContainer.Builder> entries) {
        this.name = name;
        this.rolls = rolls;
        this.entries = entries;
    }

    /** Forge's pool name. */
    public String getName() {
        return name;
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
            return new LootPool(name, rolls, new ArrayList<>(entries));
        }
    }
}
