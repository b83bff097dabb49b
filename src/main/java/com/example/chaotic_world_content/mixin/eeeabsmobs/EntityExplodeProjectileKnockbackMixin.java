/*
 * Cancels EntityExplode's knockback for any entity that RelicronRuntime reports as a protected
 * spell projectile. Every other entity gets the original knockback.
 */
package com.example.chaotic_world_content.mixin.eeeabsmobs;

import com.example.chaotic_world_content.relicron.RelicronRuntime;

import net.minecraft.world.entity.Entity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(targets = "com.eeeab.eeeabsmobs.sever.entity.effect.EntityExplode", remap = false)
public abstract class EntityExplodeProjectileKnockbackMixin {
    @Inject(method = "doKnockbackEntity", at = @At("HEAD"), cancellable = true, remap = false)
    private void bielgg$protectSpellProjectiles(Entity entity, double strength, double x, double y, double z,
            CallbackInfo callback) {
        if (RelicronRuntime.isProtectedSpellProjectile(entity))
            callback.cancel();
    }
}
