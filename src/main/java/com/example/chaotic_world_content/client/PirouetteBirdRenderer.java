/*
 * Draws the bird as a camera-facing sprite that cycles through three animation frames, one frame
 * every four ticks.
 */
package com.example.chaotic_world_content.client;

import com.example.chaotic_world_content.spells.entity.PirouetteBirdEntity;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

public final class PirouetteBirdRenderer extends EntityRenderer<PirouetteBirdEntity> {

    private static final ResourceLocation[] FRAMES = {
            FluffyGuardRenderer.id("spr_uselessbird_0.png"),
            FluffyGuardRenderer.id("spr_uselessbird_1.png"),
            FluffyGuardRenderer.id("spr_uselessbird_2.png")
    };

    public PirouetteBirdRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    @Override
    public void m_7392_(PirouetteBirdEntity entity, float yaw, float partialTicks,
                       PoseStack pose, MultiBufferSource buffers, int light) {
        // Age over 4, truncated, modulo 3: at 13.5 ticks this gives 3.375, then 3, then frame 0.
        int frame = (int) ((entity.f_19797_ + partialTicks) / 4.0F) % FRAMES.length;
        // Fixed 0.9 by 0.9 size at full opacity, using the billboard overload without colour
        // arguments.
        DeltaruneRenderUtil.billboard(pose, buffers, this.f_114476_.m_253208_(),
                FRAMES[frame], 0.9F, 0.9F, 1.0F);
        super.m_7392_(entity, yaw, partialTicks, pose, buffers, light);
    }

    @Override
    public ResourceLocation m_5478_(PirouetteBirdEntity entity) {
        return FRAMES[0];
    }
}
