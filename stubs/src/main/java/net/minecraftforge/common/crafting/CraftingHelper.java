// Stand-in for Forge's CraftingHelper (not the real class): the registry of condition serializers by id.
package net.minecraftforge.common.crafting;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.common.crafting.conditions.IConditionSerializer;

import java.util.LinkedHashMap;
import java.util.Map;

public class CraftingHelper {
    private static final Map<ResourceLocation, IConditionSerializer<?>> CONDITIONS = new LinkedHashMap<>();

    public static <T extends IConditionSerializer<?>> T register(T serializer) {
        ResourceLocation key = serializer.getID();
        if (CONDITIONS.containsKey(key)) {
            throw new IllegalStateException("Duplicate recipe condition serializer: " + key);
        }
        CONDITIONS.put(key, serializer);
        return serializer;
    }

    public static Map<ResourceLocation, IConditionSerializer<?>> getConditionSerializers() {
        return Map.copyOf(CONDITIONS);
    }
}
