/*
 * After Villager.m_35540_ finishes for a player who has the Dealmaker equipped (per
 * DealmakerItem.isEquipped), each offer from m_6616_() gets a negative m_45353_ adjustment. The
 * adjustment is 35% of that offer's m_45352_().m_41613_() value, and at least 1.
 */
package com.example.chaotic_world_content.mixin.minecraft;

import com.example.chaotic_world_content.spamton.DealmakerItem;

import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.trading.MerchantOffer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Villager.class)
public abstract class VillagerDealmakerMixin {
    @Inject(method = "m_35540_", at = @At("TAIL"))
    private void bielgg$applyDealmakerDiscount(Player player, CallbackInfo ci) {
        if (!DealmakerItem.isEquipped(player)) {
            return;
        }

        Villager villager = (Villager) (Object) this;
        for (MerchantOffer offer : villager.m_6616_()) {
            int base = offer.m_45352_().m_41613_();
            // Math.round on a float yields an int, and max keeps the amount at least 1. Example:
            // 10 gives round(3.5) = 4, so -4; 64 gives round(22.4) = 22, so -22; 1 gives
            // round(0.35) = 0, raised to 1, so -1.
            offer.m_45353_(-Math.max(1, Math.round(base * 0.35f)));
        }
    }
}
