/*
 * Lets a KaizoKnightEntity switch off the roaring mod's per-tick knight procedure while its
 * shouldSuppressAutomaticRoaringCombat returns true.
 */
package com.example.chaotic_world_content.mixin.roaring;

import com.example.chaotic_world_content.roaring.kaizo.KaizoKnightEntity;

import net.minecraft.world.entity.Entity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(targets = "net.mcreator.roaring.procedures.RoaringKnightOnEntityTickUpdateProcedure", remap = false)
public final class RoaringKnightTickProcedureMixin {

    @Inject(method = "execute", at = @At("HEAD"), cancellable = true)
    private static void bielgg$useKaizoCombat(Entity entity, CallbackInfo ci) {
        // The flag is checked on every call, so the original procedure resumes as soon as the flag
        // turns false. Non-Kaizo entities are never affected.
        if (entity instanceof KaizoKnightEntity knight && knight.shouldSuppressAutomaticRoaringCombat()) {
            ci.cancel();
        }
    }
}
