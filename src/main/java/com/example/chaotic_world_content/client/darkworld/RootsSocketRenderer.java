/*
 * Renders roots socket entities with the GeckoLib model above, taking the texture from that same
 * model and the body yaw from the entity's facing.
 */
package com.example.chaotic_world_content.client.darkworld;

import com.example.chaotic_world_content.darkworld.entity.RootsSocketEntity;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public final class RootsSocketRenderer extends GeoEntityRenderer<RootsSocketEntity> {

    public RootsSocketRenderer(EntityRendererProvider.Context context) {
        super(context, new RootsSocketModel());
        // Sets the inherited f_114477_ to 0 for this renderer.
        this.f_114477_ = 0.0f;
    }

    /**
     * Delegating to the model keeps the texture in one place, the model's constant.
     */
    @Override
    public ResourceLocation getTextureLocation(RootsSocketEntity entity) {
        return this.getGeoModel().getTextureResource(entity);
    }

    @Override
    protected void applyRotations(RootsSocketEntity entity, PoseStack poseStack,
            float ageInTicks, float rotationYaw, float partialTick) {
        // Body yaw comes from the synced facing rather than the entity's own yaw.
        super.applyRotations(entity, poseStack, ageInTicks,
                entity.getFacing().m_122435_(), partialTick);
    }
}
