/*
 * Sends boss-bar updates for the Kaizo Knight from the roaring mod's RoaringKnightBossBar to
 * KaizoKnightBossBar instead, and lets the original bar take updates only on the render thread.
 * Both hooks run at the head of the target's static methods. update may cancel the original call,
 * but remove never does, so a removal reaches both bars.
 */
package com.example.chaotic_world_content.mixin.roaring;

import com.example.chaotic_world_content.client.roaring.kaizo.KaizoKnightBossBar;
import com.mojang.blaze3d.systems.RenderSystem;

import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(targets = "net.mcreator.roaring.client.boss.RoaringKnightBossBar", remap = false)
public class RoaringKnightBossBarMixin {

    @Inject(method = "update", at = @At("HEAD"), cancellable = true)
    private static void onUpdate(UUID id, String name, float progress, CallbackInfo ci) {
        // Kaizo updates never reach the original bar. Off the render thread they are queued on the
        // Minecraft client's executor, so KaizoKnightBossBar is only touched from the render
        // thread.
        if (isKaizo(id, name)) {
            if (RenderSystem.isOnRenderThread()) {
                KaizoKnightBossBar.update(id, name, progress);
            } else {
                Minecraft.m_91087_().execute(() -> KaizoKnightBossBar.update(id, name, progress));
            }
            ci.cancel();
            return;
        }

        // Other bars are only updated when called from the render thread
        if (!RenderSystem.isOnRenderThread()) {
            // Non-Kaizo updates from other threads are dropped, not queued for later.
            ci.cancel();
        }
    }

    @Inject(method = "remove", at = @At("HEAD"))
    private static void onRemove(UUID id, CallbackInfo ci) {
        if (RenderSystem.isOnRenderThread()) {
            // This runs for every id, Kaizo or not, because remove has no name to test.
            KaizoKnightBossBar.remove(id);
        } else {
            Minecraft.m_91087_().execute(() -> KaizoKnightBossBar.remove(id));
        }
    }

    private static boolean isKaizo(UUID id, String name) {
        // A name matches if it equals the text of the entity.chaotic_spells.kaizo_knight
        // translation, or equals "Kaizo Knight" ignoring case; the id is not checked.
        String translated = Component.m_237115_("entity.chaotic_spells.kaizo_knight").getString();
        return translated.equals(name) || "Kaizo Knight".equalsIgnoreCase(name);
    }
}
