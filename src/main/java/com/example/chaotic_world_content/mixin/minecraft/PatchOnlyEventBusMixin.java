/*
 * Cancels registration on any Forge EventBus for this mod's own subscribers when
 * ExperienceModeStore.contentEnabled() is false. A null listener or a foreign class is handed to
 * the original register.
 */
package com.example.chaotic_world_content.mixin.minecraft;

import com.example.chaotic_world_content.config.ExperienceModeStore;

import net.minecraftforge.eventbus.EventBus;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(EventBus.class)
public abstract class PatchOnlyEventBusMixin {
    @Inject(method = "register", at = @At("HEAD"), cancellable = true, remap = false)
    private void bielggSpells$skipOwnSubscribersInPatchOnly(Object listener, CallbackInfo callback) {
        if (ExperienceModeStore.contentEnabled() || listener == null) {
            return;
        }

        // Static subscribers are registered as Class objects, instance subscribers as objects
        Class<?> listenerClass = listener instanceof Class<?> clazz ? clazz : listener.getClass();
        // Classes in subpackages match too, and the trailing dot stops a package that merely
        // shares the name stem from matching.
        if (listenerClass.getName().startsWith("com.example.chaotic_world_content.")) {
            callback.cancel();
        }
    }
}
