/*
 * Tracks each entity render through m_114384_ on a per-thread stack so NegativeLightClient can
 * start, wrap and finish it. At the head, beginEntityRender reports whether the entity is marked,
 * the original source or a sentinel is pushed, and the buffer argument is swapped for the result
 * of wrapEntityBuffers. At return one entry is popped, and endEntityRender runs only for a real
 * source, so nested calls on one thread each pop their own entry.
 */
package com.example.chaotic_world_content.mixin.client;

import com.example.chaotic_world_content.client.darkworld.NegativeLightClient;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayDeque;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.world.entity.Entity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyVariable;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(EntityRenderDispatcher.class)
public abstract class NegativeLightEntityRenderMixin {
    /**
     * Used only as an identity marker for unmarked renders and never drawn into, so its lambda
     * throws if asked for a buffer; ArrayDeque rejects null, so a sentinel keeps one push per
     * call.
     */
    @Unique
    private static final MultiBufferSource BIELGG_UNMARKED_SOURCE = renderType -> {
        throw new IllegalStateException("Unmarked negative-light render source must never be used");
    };

    @Unique
    private static final ThreadLocal<ArrayDeque<MultiBufferSource>> BIELGG_RENDER_SOURCES =
            ThreadLocal.withInitial(ArrayDeque::new);

    @ModifyVariable(
            method = "m_114384_(Lnet/minecraft/world/entity/Entity;DDDFFLcom/mojang/blaze3d/vertex/PoseStack;Lnet/minecraft/client/renderer/MultiBufferSource;I)V",
            at = @At("HEAD"),
            argsOnly = true,
            ordinal = 0
    )
    private MultiBufferSource bielgg$wrapNegativeEntityBuffers(
            MultiBufferSource originalSource,
            Entity entity,
            double x,
            double y,
            double z,
            float yaw,
            float partialTick,
            PoseStack poseStack,
            MultiBufferSource ignored,
            int packedLight
    ) {
        // beginEntityRender sees the unwrapped source, before the argument is replaced.
        boolean marked = NegativeLightClient.beginEntityRender(entity, originalSource);
        BIELGG_RENDER_SOURCES.get().push(marked ? originalSource : BIELGG_UNMARKED_SOURCE);
        return NegativeLightClient.wrapEntityBuffers(entity, originalSource);
    }

    @Inject(
            method = "m_114384_(Lnet/minecraft/world/entity/Entity;DDDFFLcom/mojang/blaze3d/vertex/PoseStack;Lnet/minecraft/client/renderer/MultiBufferSource;I)V",
            at = @At("RETURN")
    )
    private void bielgg$finishNegativeEntityRender(
            Entity entity,
            double x,
            double y,
            double z,
            float yaw,
            float partialTick,
            PoseStack poseStack,
            MultiBufferSource ignored,
            int packedLight,
            CallbackInfo callbackInfo
    ) {
        ArrayDeque<MultiBufferSource> sources = BIELGG_RENDER_SOURCES.get();
        // An empty stack, as when the head injection did not run on this thread, ends nothing.
        if (!sources.isEmpty()) {
            // The original comes from the stack because the buffer argument was replaced at the
            // head.
            MultiBufferSource originalSource = sources.pop();
            if (originalSource != BIELGG_UNMARKED_SOURCE) {
                NegativeLightClient.endEntityRender(true, originalSource);
            }
        }
        if (sources.isEmpty()) {
            // Dropping the empty deque leaves nothing attached to the thread; the next get builds
            // a fresh one through withInitial.
            BIELGG_RENDER_SOURCES.remove();
        }
    }
}
