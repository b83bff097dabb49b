/*
 * Attaches a Curios curio capability to each stack of this item as the stack's capabilities are
 * initialised; the curio reports that same stack and decides equipping by slot identifier alone.
 */
package com.example.chaotic_world_content.equipment;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.capabilities.ICapabilityProvider;

import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.SlotContext;
import top.theillusivec4.curios.api.type.capability.ICurio;

/**
 * A ring curio, found in frozen village loot. It is only equippable in the "ring" slot.
 */
public final class BoneRingItem extends Item {
    public BoneRingItem(Properties properties) { super(properties); }

    @Override
    public ICapabilityProvider initCapabilities(ItemStack stack, @Nullable CompoundTag nbt) {
        return CuriosApi.createCurioProvider(new ICurio() {
            @Override public ItemStack getStack() { return stack; }
            // Calling equals on the literal makes a null identifier refuse the slot instead of
            // throwing.
            @Override public boolean canEquip(SlotContext slot) { return "ring".equals(slot.identifier()); }
        });
    }
}
