/*
 * Wraps the render method of seven Traveloptics armor-ability overlays so the client visual config
 * can hide them or shift them by an X/Y offset. The HEAD hook either cancels rendering or opens a
 * pose-stack entry with m_85836_ and translates it. The RETURN hook closes that entry with
 * m_85849_. @Pseudo with require = 0 lets loading go on when a target class or method is absent.
 */
package com.example.chaotic_world_content.mixin.traveloptics;

import com.example.chaotic_world_content.config.ClientVisualConfig;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Pseudo
@Mixin(targets = {
        "com.gametechbc.traveloptics.overlay.armor_overlay.AbyssalHideOverlay",
        "com.gametechbc.traveloptics.overlay.armor_overlay.DarknessOverlay",
        "com.gametechbc.traveloptics.overlay.armor_overlay.PhantomRageOverlay",
        "com.gametechbc.traveloptics.overlay.armor_overlay.PlasmaFuelOverlay",
        "com.gametechbc.traveloptics.overlay.armor_overlay.PrimordialCrestOverlay",
        "com.gametechbc.traveloptics.overlay.armor_overlay.RiptideSovereignOverlay",
        "com.gametechbc.traveloptics.overlay.armor_overlay.TectonicCrestOverlay"
}, remap = false)
public abstract class ArmorAbilityOverlayMixin {
    @Inject(method = "render", at = @At("HEAD"), cancellable = true, require = 0)
    private static void bielgg$beginConfiguredArmorBar(GuiGraphics gui, Player player, int width, int height, CallbackInfo callback) {
        // Hidden bars return before anything is pushed, so the RETURN hook has nothing to close.
        if (!ClientVisualConfig.armorAbilityBarsVisible()) {
            callback.cancel();
            return;
        }
        gui.m_280168_().m_85836_();
        // The Z offset stays 0, so only the screen position changes.
        gui.m_280168_().m_252880_(ClientVisualConfig.armorAbilityBarXOffset(), ClientVisualConfig.armorAbilityBarYOffset(), 0.0F);
    }

    @Inject(method = "render", at = @At("RETURN"), require = 0)
    private static void bielgg$finishConfiguredArmorBar(GuiGraphics gui, Player player, int width, int height, CallbackInfo callback) {
        // The push and pop stay paired only if armorAbilityBarsVisible gives the same answer at
        // the HEAD and at the RETURN of the same render call.
        if (ClientVisualConfig.armorAbilityBarsVisible()) gui.m_280168_().m_85849_();
    }
}
