// Stand-in for Minecraft's LootItemCondition (not the real class): a test on the loot context guarding a pool, entry or function.
package net.minecraft.world.level.storage.loot.predicates;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraftforge.registries.ForgeRegistries;

public interface LootItemCondition extends Predicate<LootContext> {
    /** The host's part: the "conditions" list of a loot json object (none when absent). */
    static List<LootItemCondition> listFromJson(JsonObject json) {
        List<LootItemCondition> conditions = new ArrayList<>();
        for (JsonElement element : json.has("conditions") ? json.getAsJsonArray("conditions") : new JsonArray()) {
            conditions.add(fromJson(element.getAsJsonObject()));
        }
        return conditions;
    }

    /** The host's part: one condition as loot json writes it; only the types the mod's loot data uses. */
    static LootItemCondition fromJson(JsonObject json) {
        String type = json.get("condition").getAsString().replace("minecraft:", "");
        switch (type) {
            case "random_chance": {
                float chance = json.get("chance").getAsFloat();
                return context -> context.random().m_188501_() < chance;
            }
            case "survives_explosion":
                // Only an explosion puts a radius into the context; a player's break and /loot have none, so all survives.
                return context -> true;
            case "block_state_property": {
                ResourceLocation block = new ResourceLocation(json.get("block").getAsString());
                JsonObject properties = json.has("properties") ? json.getAsJsonObject("properties") : new JsonObject();
                return context -> {
                    BlockState state = context.blockState();
                    if (state == null || !block.equals(ForgeRegistries.BLOCKS.getKey(state.m_60734_()))) {
                        return false;
                    }
                    for (Map.Entry<String, JsonElement> property : properties.entrySet()) {
                        if (!property.getValue().getAsString().equals(state.valueNames().get(property.getKey()))) {
                            return false;
                        }
                    }
                    return true;
                };
            }
            case "match_tool": {
                JsonObject predicate = json.getAsJsonObject("predicate");
                List<ResourceLocation> items = new ArrayList<>();
                for (JsonElement item : predicate.has("items") ? predicate.getAsJsonArray("items") : new JsonArray()) {
                    items.add(new ResourceLocation(item.getAsString()));
                }
                // The stand-in's item stacks carry no enchantments, so a predicate naming one never matches.
                boolean enchanted = predicate.has("enchantments") && !predicate.getAsJsonArray("enchantments").isEmpty();
                return context -> {
                    ItemStack tool = context.tool();
                    return tool != null && !enchanted
                            && (items.isEmpty() || items.contains(ForgeRegistries.ITEMS.getKey(tool.m_41720_())));
                };
            }
            default:
                throw new JsonParseException("Unknown loot condition " + type);
        }
    }
}
