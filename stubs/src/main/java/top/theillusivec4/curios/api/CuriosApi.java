// Stand-in for Curios's CuriosApi (not the real class): per-entity curio inventories with the slot types the host registers, and the slot tags.
package top.theillusivec4.curios.api;

import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.registries.ForgeRegistries;

import top.theillusivec4.curios.api.type.capability.ICurio;
import top.theillusivec4.curios.api.type.capability.ICuriosItemHandler;
import top.theillusivec4.curios.api.type.util.ICuriosHelper;
import top.theillusivec4.curios.common.CurioProvider;
import top.theillusivec4.curios.common.CuriosInventory;

public class CuriosApi {
    private static final Map<String, Integer> SLOT_TYPES = new LinkedHashMap<>();
    private static final Map<LivingEntity, CuriosInventory> INVENTORIES = new WeakHashMap<>();
    private static final Map<String, Set<ResourceLocation>> SLOT_TAGS = new HashMap<>();
    private static final ICuriosHelper HELPER = new ICuriosHelper() {
    };

    public static void registerSlotType(String identifier, int size) {
        SLOT_TYPES.put(identifier, size);
    }

    public static ICuriosHelper getCuriosHelper() {
        return HELPER;
    }

    public static ICapabilityProvider createCurioProvider(ICurio curio) {
        return CurioProvider.create(curio);
    }

    public static LazyOptional<ICuriosItemHandler> getCuriosInventory(LivingEntity entity) {
        return LazyOptional.of(() -> getInventory(entity));
    }

    /** Whether the slot's item tag ({@code curios:<slot>}, from the data packs' tag files) holds the stack's item. */
    public static boolean isStackValid(SlotContext slotContext, ItemStack stack) {
        return SLOT_TAGS.computeIfAbsent(slotContext.identifier(), CuriosApi::readSlotTag).contains(ForgeRegistries.ITEMS.getKey(stack.m_41720_()));
    }

    private static Set<ResourceLocation> readSlotTag(String identifier) {
        Set<ResourceLocation> items = new HashSet<>();
        try {
            for (URL url : Collections.list(CuriosApi.class.getClassLoader().getResources("data/curios/tags/items/" + identifier + ".json"))) {
                try (InputStream in = url.openStream()) {
                    JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject().getAsJsonArray("values").forEach(value ->
                            items.add(new ResourceLocation(value.isJsonObject() ? value.getAsJsonObject().get("id").getAsString() : value.getAsString())));
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return items;
    }

    public static CuriosInventory getInventory(LivingEntity entity) {
        CuriosInventory inventory = INVENTORIES.computeIfAbsent(entity, CuriosInventory::new);
        SLOT_TYPES.forEach(inventory::ensureSlotType);
        return inventory;
    }
}
