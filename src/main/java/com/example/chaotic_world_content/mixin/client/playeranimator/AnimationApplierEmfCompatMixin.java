package com.example.chaotic_world_content.mixin.client.playeranimator;

import dev.kosmx.playerAnim.impl.animation.AnimationApplier;
import dev.kosmx.playerAnim.impl.animation.IBendHelper;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.core.Direction;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Initialises the bend fields of every model part before PlayerAnimator
 * updates it, so parts it did not set up itself can still bend.
 */
@Mixin(value = AnimationApplier.class, remap = false)
public abstract class AnimationApplierEmfCompatMixin {
    /**
     * Runs before every updatePart call, so initBend repeats on the same part each update.
     */
    @Inject(method = "updatePart", at = @At("HEAD"))
    private void bielgg$ensureEmfPartCanBend(String partName, ModelPart part, CallbackInfo ci) {
        // The torso bends with DOWN and every other part with UP.
        Direction bendDirection = "torso".equals(partName) ? Direction.DOWN : Direction.UP;
        IBendHelper.INSTANCE.initBend(part, bendDirection);
    }
}
