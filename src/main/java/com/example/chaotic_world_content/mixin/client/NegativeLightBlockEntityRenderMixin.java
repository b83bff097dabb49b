/*
 * Brackets each block entity render done through m_112267_ with NegativeLightClient calls:
 * beginBlockEntityRender at the method head and endBlockEntityRender at its return, both given the
 * same block entity and buffer source. A return injection runs before each normal return, so an
 * exception thrown inside m_112267_ skips the end call.
 */
package com.example.chaotic_world_content.mixin.client;

import com.example.chaotic_world_content.client.darkworld.NegativeLightClient;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderDispatcher;
import net.minecraft.world.level.block.entity.BlockEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(BlockEntityRenderDispatcher.class)
public abstract class NegativeLightBlockEntityRenderMixin {
    @Inject(method = "m_112267_", at = @At("HEAD"))
    private <E extends BlockEntity> void bielgg$beginNegativeLight(
            E blockEntity,
            float partialTick,
            PoseStack poseStack,
            MultiBufferSource bufferSource,
            CallbackInfo callbackInfo
    ) {
        // Runs before any of m_112267_'s own code, so this call comes before anything is drawn for
        // the block entity.
        NegativeLightClient.beginBlockEntityRender(blockEntity, bufferSource);
    }

    @Inject(method = "m_112267_", at = @At("RETURN"))
    private <E extends BlockEntity> void bielgg$endNegativeLight(
            E blockEntity,
            float partialTick,
            PoseStack poseStack,
            MultiBufferSource bufferSource,
            CallbackInfo callbackInfo
    ) {
        // Gets the same bufferSource as the head call, since this mixin never replaces that
        // argument.
        NegativeLightClient.endBlockEntityRender(blockEntity, bufferSource);
    }
}
