// Stand-in for Minecraft's LootItemFunction (not the real class): changes a rolled stack (its count, its tag), under its own conditions.
package net.minecraft.world.level.storage.loot.functions;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BiFunction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.TagParser;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;
import net.minecraft.world.level.storage.loot.providers.number.NumberProvider;

public interface LootItemFunction extends BiFunction<ItemStack, LootContext, ItemStack> {
    /** The host's part: the "functions" list of a loot json object (none when absent). */
    static List<LootItemFunction> listFromJson(JsonObject json) {
        List<LootItemFunction> functions = new ArrayList<>();
        for (JsonElement element : json.has("functions") ? json.getAsJsonArray("functions") : new JsonArray()) {
            functions.add(fromJson(element.getAsJsonObject()));
        }
        return functions;
    }

    /** The host's part: one function as loot json writes it; only the types the mod's loot data uses. */
    static LootItemFunction fromJson(JsonObject json) {
        String type = json.get("function").getAsString().replace("minecraft:", "");
        List<LootItemCondition> conditions = LootItemCondition.listFromJson(json);
        LootItemFunction function = switch (type) {
            case "set_count" -> {
                NumberProvider count = NumberProvider.fromJson(json.get("count"));
                boolean add = json.has("add") && json.get("add").getAsBoolean();
                yield (stack, context) -> {
                    stack.m_41764_((add ? stack.m_41613_() : 0) + count.getInt(context));
                    return stack;
                };
            }
            case "set_nbt" -> {
                CompoundTag tag = TagParser.m_129359_(json.get("tag").getAsString());
                yield (stack, context) -> {
                    stack.m_41784_().m_128391_(tag);
                    return stack;
                };
            }
            // Only an explosion decays the drops; a player's break and /loot have no explosion radius.
            case "explosion_decay" -> (stack, context) -> stack;
            default -> throw new JsonParseException("Unknown loot function " + type);
        };
        return (stack, context) -> conditions.stream().allMatch(c -> c.test(context)) ? function.apply(stack, context) : stack;
    }
}
