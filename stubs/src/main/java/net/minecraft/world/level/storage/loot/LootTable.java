// Stand-in for Minecraft's LootTable (not the real class): pools rolled one after another into a list of stacks.
package net.minecraft.world.level.storage.loot;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import it.unimi.dsi.fastutil.objects.ObjectArrayList;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.world.item.ItemStack;

public class LootTable {
    private final List<LootPool> pools = new ArrayList<>();

    /** The host's part: a table as loot json writes it. */
    public static LootTable fromJson(JsonObject json) {
        LootTable table = new LootTable();
        if (json.has("pools")) {
            for (JsonElement pool : json.getAsJsonArray("pools")) {
                table.addPool(LootPool.fromJson(pool.getAsJsonObject()));
            }
        }
        return table;
    }

    public void addPool(LootPool pool) {
        pools.add(pool);
    }

    /** Forge's lookup of a pool by its name; null when no pool has that name. */
    public LootPool getPool(String name) {
        return pools.stream().filter(pool -> name.equals(pool.getName())).findFirst().orElse(null);
    }

    /** The host's part: every pool rolled in order, before Forge's global loot modifiers. */
    public ObjectArrayList<ItemStack> getRandomItems(LootContext context) {
        ObjectArrayList<ItemStack> items = new ObjectArrayList<>();
        for (LootPool pool : pools) {
            pool.addRandomItems(stack -> {
                if (!stack.m_41619_()) items.add(stack);
            }, context);
        }
        return items;
    }
}
