/*
 * Cancels every m_20256_ call made on a DarknessFountainEntity, so its motion cannot be set
 * through that method; calls on all other entities pass through.
 */
package com.example.chaotic_world_content.mixin.roaring;

import net.mcreator.roaring.entity.DarknessFountainEntity;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Entity.class)
public abstract class DarknessFountainMotionMixin {
    @Inject(method = "m_20256_", at = @At("HEAD"), cancellable = true, remap = false)
    private void bielggSpells$denyFountainVelocity(Vec3 velocity, CallbackInfo callback) {
        // The cast through Object is needed because the mixin class is unrelated to
        // DarknessFountainEntity at compile time.
        if((Object)this instanceof DarknessFountainEntity) callback.cancel();
    }
}
