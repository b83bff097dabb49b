// Stand-in for Minecraft's LootPool (not the real class): only the members this mod calls.
package net.minecraft.world.level.storage.loot;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.world.level.storage.loot.entries.LootPoolEntryContainer;
import net.minecraft.world.level.storage.loot.providers.number.NumberProvider;

public class LootPool {
    private final NumberProvider rolls;
    private final List<LootPoolEntryContainer.Builder> entries;

    private LootPool(NumberProvider rolls, List<LootPoolEntryContainer.Builder> entries) {
        this.rolls = rolls;
        this.entries = entries;
    }

    public static Builder m_79043_() {
        return new Builder();
    }

    public static class Builder {
        private final List<LootPoolEntryContainer.Builder> entries = new ArrayList<>();
        private NumberProvider rolls;

        /** Forge's pool name; the stand-in keeps no names. */
        public Builder name(String name) {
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
            return new LootPool(rolls, new ArrayList<>(entries));
        }
    }
}
