/*
 * Skips Traveloptics' onRenderArmorXpBars handler whenever the client config hides the armor
 * ability bars. When the bars are shown, the handler runs unchanged.
 */
package com.example.chaotic_world_content.mixin.traveloptics;

import com.example.chaotic_world_content.config.ClientVisualConfig;

import net.minecraftforge.client.event.RenderGuiOverlayEvent;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Pseudo
@Mixin(targets = "com.gametechbc.traveloptics.events.ForgeClientOverlayEvent", remap = false)
public abstract class ArmorXpBarVisibilityMixin {
    @Inject(method = "onRenderArmorXpBars", at = @At("HEAD"), cancellable = true, require = 0)
    private static void bielgg$keepXpBarWhenArmorBarsAreHidden(RenderGuiOverlayEvent.Pre event, CallbackInfo callback) {
        // Cancelling at HEAD skips the whole handler body for this event. With @Pseudo and require
        // = 0, a missing class or method leaves this hook uninjected instead of failing the load.
        if (!ClientVisualConfig.armorAbilityBarsVisible()) callback.cancel();
    }
}
