/*
 * Stops the pets mod's break-speed handler before it runs whenever the event has no block
 * position, so its body only sees break-speed events tied to a position.
 */
package com.example.chaotic_world_content.mixin.inventorypets;

import net.minecraftforge.event.entity.player.PlayerEvent;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Pseudo
@Mixin(targets = "com.inventorypets.events.HarvestHandler", remap = false)
public abstract class HarvestHandlerBreakSpeedMixin {
    @Inject(method = "onPlayerBreaking", at = @At("HEAD"), cancellable = true, remap = false)
    private void bielggSpells$skipPositionlessBreakSpeed(PlayerEvent.BreakSpeed event, CallbackInfo callback) {
        // getPosition returns an Optional, and an empty one means the event carries no block
        // position.
        if (event.getPosition().isEmpty()) {
            callback.cancel();
        }
    }
}
