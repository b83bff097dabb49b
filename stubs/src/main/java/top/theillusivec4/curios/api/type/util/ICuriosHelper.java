// Stand-in for Curios's ICuriosHelper (not the real class): lookups over an entity's curio inventory.
package top.theillusivec4.curios.api.type.util;

import java.util.Optional;
import java.util.function.Predicate;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.util.LazyOptional;

import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.SlotResult;
import top.theillusivec4.curios.api.type.capability.ICuriosItemHandler;

/**
 * Each lookup goes through CuriosApi's per-entity inventory; both find methods return the first
 * match from findCurios, or an empty Optional when nothing matches.
 */
public interface ICuriosHelper {
    default LazyOptional<ICuriosItemHandler> getCuriosHandler(LivingEntity entity) {
        return CuriosApi.getCuriosInventory(entity);
    }

    default Optional<SlotResult> findFirstCurio(LivingEntity entity, Predicate<ItemStack> filter) {
        return CuriosApi.getInventory(entity).findCurios(filter).stream().findFirst();
    }

    default Optional<SlotResult> findEquippedCurio(Item item, LivingEntity entity) {
        return CuriosApi.getInventory(entity).findCurios(item).stream().findFirst();
    }
}
