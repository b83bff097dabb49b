/*
 * Adjusts the darkness fountain entity: at the head of m_6075_ it passes a zero vector to the
 * motion setter. While the fountain's persistent data holds the BielGGGreatBoardReturnFountain
 * flag, every m_6469_ call returns false before the entity's own handling runs.
 */
package com.example.chaotic_world_content.mixin.roaring;

import net.mcreator.roaring.entity.DarknessFountainEntity;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(targets = "net.mcreator.roaring.entity.DarknessFountainEntity", remap = false)
public abstract class DarknessFountainEntityMixin {
    // Clear the fountain's motion at the start of every tick.
    @Inject(method = "m_6075_", at = @At("HEAD"), remap = false)
    private void bielggSpells$clearForcedMotion(CallbackInfo callback) {
        ((DarknessFountainEntity)(Object)this).m_20256_(Vec3.f_82478_);
    }

    /**
     * Setting a return value on this cancellable callback skips the original body; without the
     * flag the original method runs unchanged.
     */
    @Inject(method = "m_6469_", at = @At("HEAD"), cancellable = true, remap = false)
    private void bielggSpells$rejectEveryHit(DamageSource source, float amount, CallbackInfoReturnable<Boolean> callback) {
        DarknessFountainEntity fountain = (DarknessFountainEntity)(Object)this;
        if (fountain.getPersistentData().m_128471_("BielGGGreatBoardReturnFountain")) {
            callback.setReturnValue(Boolean.valueOf(false));
        }
    }
}
