package com.example.chaotic_world_content.roaring;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.AttachCapabilitiesEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.registries.ForgeRegistries;

import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.SlotContext;
import top.theillusivec4.curios.api.type.capability.ICurio;

/**
 * Makes Roaring's Shadow Mantle chestplate wearable as a curio. It fits the "body" slot, or the
 * "necklace" slot when no body slot type exists, the same rule RoaringIntegrationEvents applies
 * to its 40% damage cut. The slots also list the item in the curios item tags.
 */
public final class ShadowMantleCurioCompat {
    public static final ResourceLocation SHADOW_MANTLE = new ResourceLocation("roaring", "shadow_mantle_chestplate");
    private static final ResourceLocation CURIO_CAPABILITY = new ResourceLocation("chaotic_spells", "shadow_mantle_curio");

    private ShadowMantleCurioCompat() {
    }

    @SubscribeEvent
    public static void attachCurio(AttachCapabilitiesEvent<ItemStack> event) {
        ItemStack stack = event.getObject();
        if (stack.m_41619_() || !SHADOW_MANTLE.equals(ForgeRegistries.ITEMS.getKey(stack.m_41720_()))) {
            return;
        }

        event.addCapability(CURIO_CAPABILITY, CuriosApi.createCurioProvider(new ICurio() {
            @Override
            public ItemStack getStack() {
                return stack;
            }

            @Override
            public boolean canEquip(SlotContext ctx) {
                if ("body".equals(ctx.identifier())) return true;
                // The necklace slot is only a fallback for when no body slot exists.
                return "necklace".equals(ctx.identifier()) && CuriosApi.getCuriosHelper().getCuriosHandler(ctx.entity())
                        .map(handler -> !handler.getCurios().containsKey("body")).orElse(true);
            }
        }));
    }
}
