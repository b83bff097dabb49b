// Part of the Curios stand-in (not a real Curios class): one entity's curio inventory.
package top.theillusivec4.curios.common;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

import com.google.common.collect.ImmutableMultimap;
import com.google.common.collect.Multimap;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.MinecraftForge;

import standin.HostLog;
import top.theillusivec4.curios.api.SlotContext;
import top.theillusivec4.curios.api.SlotResult;
import top.theillusivec4.curios.api.event.CurioAttributeModifierEvent;
import top.theillusivec4.curios.api.event.CurioChangeEvent;
import top.theillusivec4.curios.api.type.capability.ICurio;
import top.theillusivec4.curios.api.type.capability.ICuriosItemHandler;
import top.theillusivec4.curios.api.type.inventory.ICurioStacksHandler;
import top.theillusivec4.curios.api.type.inventory.IDynamicStackHandler;

public class CuriosInventory implements ICuriosItemHandler {
    private final LivingEntity wearer;
    private final Map<String, ICurioStacksHandler> curios = new LinkedHashMap<>();

    public CuriosInventory(LivingEntity wearer) {
        this.wearer = wearer;
    }

    public void ensureSlotType(String identifier, int size) {
        curios.computeIfAbsent(identifier, id -> new CurioStacksHandler(this, id, size));
    }

    @Override
    public Map<String, ICurioStacksHandler> getCurios() {
        return curios;
    }

    @Override
    public List<SlotResult> findCurios(Predicate<ItemStack> filter) {
        List<SlotResult> results = new ArrayList<>();
        for (Map.Entry<String, ICurioStacksHandler> entry : curios.entrySet()) {
            IDynamicStackHandler stacks = entry.getValue().getStacks();
            for (int i = 0; i < stacks.getSlots(); i++) {
                ItemStack stack = stacks.getStackInSlot(i);
                if (!stack.m_41619_() && filter.test(stack)) {
                    results.add(new SlotResult(new SlotContext(entry.getKey(), wearer, i), stack));
                }
            }
        }
        return results;
    }

    void onStackChanged(String identifier, int index, ItemStack previous, ItemStack stack) {
        // Only the same stack object counts as unchanged here, while Curios compares the old and
        // new stacks by contents when it checks slots each tick.
        if (previous == stack) {
            return;
        }
        HostLog.log("curio", wearer + " slot " + identifier + "#" + index + ": " + previous + " -> " + stack);
        SlotContext slot = new SlotContext(identifier, wearer, index);
        UUID slotUuid = UUID.nameUUIDFromBytes((identifier + index).getBytes(StandardCharsets.UTF_8));
        modifiers(previous, slot, slotUuid).forEach((attribute, modifier) -> {
            AttributeInstance instance = wearer.m_21051_(attribute);
            if (instance != null) instance.m_22120_(modifier.m_22209_());
        });
        // Only the new stack's curio gets a hook in this stub, while Curios also calls onUnequip
        // on the old stack's curio.
        ICurio curio = CurioProvider.curioOf(stack);
        if (curio != null) {
            curio.onEquip(slot, previous);
        }
        modifiers(stack, slot, slotUuid).forEach((attribute, modifier) -> {
            AttributeInstance instance = wearer.m_21051_(attribute);
            if (instance != null && instance.m_22111_(modifier.m_22209_()) == null) instance.m_22118_(modifier);
        });
        MinecraftForge.EVENT_BUS.post(new CurioChangeEvent(wearer, previous, stack));
    }

    /** A stack's modifiers in a slot: its curio's own, then as the handlers of CurioAttributeModifierEvent leave them. */
    private static Multimap<Attribute, AttributeModifier> modifiers(ItemStack stack, SlotContext slot, UUID slotUuid) {
        if (stack.m_41619_()) return ImmutableMultimap.of();
        ICurio curio = CurioProvider.curioOf(stack);
        CurioAttributeModifierEvent event = new CurioAttributeModifierEvent(stack, slot, slotUuid,
                curio == null ? ImmutableMultimap.of() : curio.getAttributeModifiers(slot, slotUuid));
        MinecraftForge.EVENT_BUS.post(event);
        return event.getModifiers();
    }
}
