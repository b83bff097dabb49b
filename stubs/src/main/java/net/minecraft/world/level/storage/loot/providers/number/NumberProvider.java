// Stand-in for Minecraft's NumberProvider (not the real class): a number a loot roll draws (rolls, counts).
package net.minecraft.world.level.storage.loot.providers.number;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import net.minecraft.world.level.storage.loot.LootContext;

public interface NumberProvider {
    float getFloat(LootContext context);

    default int getInt(LootContext context) {
        return Math.round(getFloat(context));
    }

    /** The host's part: a number as loot json writes it, a plain number or a constant or uniform provider. */
    static NumberProvider fromJson(JsonElement json) {
        if (json.isJsonPrimitive()) {
            return ConstantValue.m_165692_(json.getAsFloat());
        }
        JsonObject object = json.getAsJsonObject();
        String type = object.has("type") ? object.get("type").getAsString().replace("minecraft:", "") : "uniform";
        return switch (type) {
            case "constant" -> ConstantValue.m_165692_(object.get("value").getAsFloat());
            case "uniform" -> new UniformGenerator(fromJson(object.get("min")), fromJson(object.get("max")));
            default -> throw new JsonParseException("Unknown number provider " + type);
        };
    }
}
