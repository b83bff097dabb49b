// Stand-in for Curios's CuriosApi (not the real class): per-entity curio inventories with the slot types registered (its own charm among them), and the slot tags.
package top.theillusivec4.curios.api;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.common.util.LazyOptional;

import top.theillusivec4.curios.api.type.capability.ICurio;
import top.theillusivec4.curios.api.type.capability.ICuriosItemHandler;
import top.theillusivec4.curios.api.type.util.ICuriosHelper;
import top.theillusivec4.curios.common.CurioProvider;
import top.theillusivec4.curios.common.CuriosInventory;

public class CuriosApi {
    private static final Map<String, Integer> SLOT_TYPES = new LinkedHashMap<>();
    private static final Map<LivingEntity, CuriosInventory> INVENTORIES = new WeakHashMap<>();
    private static final ICuriosHelper HELPER = new ICuriosHelper() {
    };

    static {
        // Curios's own preset slot that TravelOptics' echoes are worn in.
        registerSlotType("charm", 1);
    }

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

    /** Whether the slot's item tag ({@code curios:<slot>}, as the server's data loaded it) holds the stack's item. */
    public static boolean isStackValid(SlotContext slotContext, ItemStack stack) {
        return stack.m_204117_(ItemTags.create(new ResourceLocation("curios", slotContext.identifier())));
    }

    public static CuriosInventory getInventory(LivingEntity entity) {
        CuriosInventory inventory = INVENTORIES.computeIfAbsent(entity, CuriosInventory::new);
        SLOT_TYPES.forEach(inventory::ensureSlotType);
        return inventory;
    }
}
