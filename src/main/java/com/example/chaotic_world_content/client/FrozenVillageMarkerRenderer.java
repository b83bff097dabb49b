/*
 * Gives the marker entity a renderer that draws nothing, not even a name tag, because render never
 * calls super. The texture getter still returns the vanilla white texture, so any caller that asks
 * for one gets a real location.
 */
package com.example.chaotic_world_content.client;

import com.example.chaotic_world_content.worldgen.FrozenVillageMarkerEntity;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

public final class FrozenVillageMarkerRenderer extends EntityRenderer<FrozenVillageMarkerEntity> {

    private static final ResourceLocation EMPTY =
            new ResourceLocation("minecraft", "textures/misc/white.png");

    public FrozenVillageMarkerRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    @Override
    public void m_7392_(FrozenVillageMarkerEntity entity, float yaw, float partialTicks,
                       PoseStack poseStack, MultiBufferSource buffers, int light) {
        // Intentionally draws no geometry.
    }

    @Override
    public ResourceLocation m_5478_(FrozenVillageMarkerEntity entity) {
        return EMPTY;
    }
}
