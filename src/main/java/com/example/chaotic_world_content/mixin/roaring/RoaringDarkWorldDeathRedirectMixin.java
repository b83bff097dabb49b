/*
 * Cancels the injected onDrops handler for a ServerPlayer when
 * KaizoDefeatEvents.shouldSuppressDarkWorldDropRedirect returns true for the death's damage
 * source. For any other entity, or when that check returns false, the handler runs unchanged.
 */
package com.example.chaotic_world_content.mixin.roaring;

import com.example.chaotic_world_content.roaring.kaizo.KaizoDefeatEvents;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.entity.living.LivingDropsEvent;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(targets = "net.mcreator.roaring.event.RoaringDarkWorldDeathRedirect", remap = false)
public abstract class RoaringDarkWorldDeathRedirectMixin {
    /**
     * Runs at HEAD, so the decision is made before the handler touches the drops.
     */
    @Inject(method = "onDrops", at = @At("HEAD"), cancellable = true)
    private static void bielggSpells$skipSwoonFountainTransfer(LivingDropsEvent event, CallbackInfo ci) {
        if (event.getEntity() instanceof ServerPlayer player
                && KaizoDefeatEvents.shouldSuppressDarkWorldDropRedirect(player, event.getSource())) {
            ci.cancel();
        }
    }
}
