/*
 * Skips the roaring mod's knight music handler for KaizoKnightEntity instances and leaves it
 * unchanged for every other entity.
 */
package com.example.chaotic_world_content.mixin.roaring;

import com.example.chaotic_world_content.roaring.kaizo.KaizoKnightEntity;

import net.minecraft.world.entity.Entity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(targets = "net.mcreator.roaring.procedures.RoaringKnightMusicHandlerProcedure", remap = false)
public final class RoaringKnightMusicProcedureMixin {

    @Inject(method = "execute", at = @At("HEAD"), cancellable = true)
    private static void bielgg$useKaizoMusic(Entity entity, CallbackInfo ci) {
        // The instanceof test also matches subclasses of KaizoKnightEntity. A null entity fails
        // the test, so the original handler still runs for it.
        if (entity instanceof KaizoKnightEntity) {
            ci.cancel();
        }
    }
}
