/*
 * Renders GloamEntity as a Blaze with its own texture, swapping in GloamModel and stacking two
 * extra passes on the inherited Blaze layers. The constructor bakes GloamModel from
 * ModelLayers.f_171270_. It then registers a glow pass that redraws the parent model with the
 * gloam texture at a fixed light value. It also registers a shade pass that draws
 * ShadeCubesModel's cube cluster, baked from BLAZE_LAYER. Both passes return early for any Blaze
 * that is not a GloamEntity.
 */
package com.example.chaotic_world_content.client.roaring;

import com.example.chaotic_world_content.roaring.entity.GloamEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.BlazeModel;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.BlazeRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.monster.Blaze;

public final class GloamRenderer extends BlazeRenderer {
    private static final ResourceLocation TEXTURE = new ResourceLocation("chaotic_spells", "textures/entity/gloam.png");

    public GloamRenderer(EntityRendererProvider.Context context) {
        super(context);
        // Replaces the model the superclass constructor installed, and is assigned before the
        // layers that are handed this renderer are added.
        this.f_115290_ = new GloamModel(context.m_174023_(ModelLayers.f_171270_));
        this.m_115326_(new GlowLayer(this));
        this.m_115326_(new ShadeLayer(this, context.m_174027_()));
    }

    @Override
    public ResourceLocation m_5478_(Blaze entity) {
        // Every entity drawn here gets the same texture, whatever its state.
        return TEXTURE;
    }

    private static final class GlowLayer extends RenderLayer<Blaze, BlazeModel<Blaze>> {
        private GlowLayer(GloamRenderer renderer) {
            super(renderer);
        }

        @Override
        public void m_6494_(PoseStack poseStack, MultiBufferSource buffers, int packedLight, Blaze entity, float limbSwing, float limbSwingAmount, float partialTick, float ageInTicks, float netHeadYaw, float headPitch) {
            if (!(entity instanceof GloamEntity)) {
                return;
            }
            // Builds the render type from the same texture as the base pass, so the whole skin is
            // redrawn rather than a separate mask.
            RenderType renderType = RenderType.m_234338_(TEXTURE);
            VertexConsumer consumer = buffers.m_6299_(renderType);
            // Passes 15728880 in place of the incoming packedLight, with unit colour factors, so
            // this pass does not follow the entity's lighting.
            this.m_117386_().m_7695_(poseStack, consumer, 15728880, OverlayTexture.f_118083_, 1.0F, 1.0F, 1.0F, 1.0F);
        }
    }

    private static final class ShadeLayer extends RenderLayer<Blaze, BlazeModel<Blaze>> {
        private final ShadeCubesModel<Blaze> shadeModel;

        private ShadeLayer(GloamRenderer renderer, EntityModelSet models) {
            super(renderer);
            this.shadeModel = new ShadeCubesModel<>(models.m_171103_(ShadeCubesModel.BLAZE_LAYER));
        }

        @Override
        public void m_6494_(PoseStack poseStack, MultiBufferSource buffers, int packedLight, Blaze entity, float limbSwing, float limbSwingAmount, float partialTick, float ageInTicks, float netHeadYaw, float headPitch) {
            if (!(entity instanceof GloamEntity)) {
                return;
            }
            // Must run before drawing, because m_6839_ derives the tick time and sets this frame's
            // cube pulse scale.
            this.shadeModel.m_6839_(entity, limbSwing, limbSwingAmount, partialTick);
            // ShadeCubesModel's texture offsets are read against this shadowed zombie texture. The
            // same location is rebuilt on every call.
            RenderType renderType = RenderType.m_110458_(new ResourceLocation("chaotic_spells", "textures/entity/shadowed_zombie.png"));
            this.shadeModel.renderBlack(this.shadeModel.root().m_171324_("cubes"), poseStack, buffers.m_6299_(renderType), 15728880, OverlayTexture.f_118083_);
        }
    }
}
