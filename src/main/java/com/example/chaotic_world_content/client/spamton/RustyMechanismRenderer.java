/*
 * Renders the rusty mechanism through RustyMechanismModel and adds two extras that depend on the
 * sequence. Once getSequenceState is above zero, an item model of SpamtonNeoRegistry.LOADED_DISC
 * is drawn above the mechanism. ReassemblyFlashLayer re-renders the baked model with a
 * colour-cycling restored texture in phase 5 and with a glow texture from phase 6 onward.
 * getTextureLocation defers to the model, so both pick the same texture for a given phase.
 */
package com.example.chaotic_world_content.client.spamton;

import com.example.chaotic_world_content.spamton.RustyMechanismEntity;
import com.example.chaotic_world_content.spamton.SpamtonNeoRegistry;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.renderer.GeoEntityRenderer;
import software.bernie.geckolib.renderer.layer.GeoRenderLayer;

/** Geo renderer for the rusty mechanism, with the loaded disc and reassembly overlays. */
public final class RustyMechanismRenderer extends GeoEntityRenderer<RustyMechanismEntity> {
    public RustyMechanismRenderer(EntityRendererProvider.Context context) {
        super(context, new RustyMechanismModel());
        this.f_114477_ = 0.72F;
        // The factor 0.96 scales the whole geo model.
        this.withScale(0.96F);
        this.addRenderLayer(new ReassemblyFlashLayer(this));
    }

    @Override
    public void m_7392_(RustyMechanismEntity entity, float entityYaw, float partialTick,
            PoseStack poseStack, MultiBufferSource bufferSource, int packedLight) {
        super.m_7392_(entity, entityYaw, partialTick, poseStack, bufferSource, packedLight);
        // At phase zero or below, only the base model is drawn.
        if (entity.getSequenceState() <= 0) {
            return;
        }

        // Loaded disc hovering above the model, fully lit.
        poseStack.m_85836_();
        // The disc sits 2.63 up and 0.50 along negative z, turns by 180 − entityYaw about
        // Axis.f_252436_ and 90 more about Axis.f_252403_, and is then scaled to 0.44.
        poseStack.m_85837_(0.0D, 2.63D, -0.50D);
        poseStack.m_252781_(Axis.f_252436_.m_252977_(180.0F - entityYaw));
        poseStack.m_252781_(Axis.f_252403_.m_252977_(90.0F));
        poseStack.m_85841_(0.44F, 0.44F, 0.44F);
        Minecraft.m_91087_().m_91291_().m_269128_(
                new ItemStack(SpamtonNeoRegistry.LOADED_DISC.get()), ItemDisplayContext.FIXED,
                0xF000F0, OverlayTexture.f_118083_, poseStack, bufferSource,
                entity.m_9236_(), entity.m_19879_());
        poseStack.m_85849_();
    }

    @Override
    public ResourceLocation getTextureLocation(RustyMechanismEntity entity) {
        return this.getGeoModel().getTextureResource(entity);
    }

    private static final class ReassemblyFlashLayer
            extends GeoRenderLayer<RustyMechanismEntity> {
        /**
         * Same path as RESTORED in RustyMechanismModel, so the two must stay in step.
         */
        private static final ResourceLocation RESTORED =
                new ResourceLocation("chaotic_spells", "textures/entity/spamton_neo.png");
        private static final ResourceLocation GLOW =
                new ResourceLocation("chaotic_spells", "textures/entity/spamton_neo_glow.png");

        private ReassemblyFlashLayer(RustyMechanismRenderer renderer) {
            super(renderer);
        }

        @Override
        public void render(PoseStack poseStack, RustyMechanismEntity entity,
                BakedGeoModel bakedModel, RenderType renderType, MultiBufferSource bufferSource,
                VertexConsumer buffer, float partialTick, int packedLight,
                int packedOverlay) {
            int phase = entity.getSequenceState();
            // Phases below 5 add nothing from this layer.
            if (phase == 5) {
                float time = entity.getSequenceTick() + partialTick;
                // Each channel swings between 0.10 and 1.00. The offsets 2.1 and 4.2 are about one
                // third and two thirds of a sine cycle, so the channels peak at different times.
                // One cycle takes about 10 ticks (2π / 0.63), and alpha stays fixed at 0.62.
                float red = 0.55F + 0.45F * (float) Math.sin(time * 0.63F);
                float green = 0.55F + 0.45F * (float) Math.sin(time * 0.63F + 2.1F);
                float blue = 0.55F + 0.45F * (float) Math.sin(time * 0.63F + 4.2F);
                // Each pass takes a consumer for its own render type from bufferSource instead of
                // the incoming buffer, so its vertices are bound to RESTORED or GLOW.
                RenderType flashRenderType = RenderType.m_234338_(RESTORED);
                this.getRenderer().reRender(bakedModel, poseStack, bufferSource, entity,
                        flashRenderType, bufferSource.m_6299_(flashRenderType), partialTick,
                        0xF000F0, OverlayTexture.f_118083_, red, green, blue, 0.62F);
            } else if (phase >= 6) {
                // From phase 6 onward, the glow pass uses full colour and full opacity.
                RenderType glowRenderType = RenderType.m_234338_(GLOW);
                this.getRenderer().reRender(bakedModel, poseStack, bufferSource, entity,
                        glowRenderType, bufferSource.m_6299_(glowRenderType), partialTick,
                        0xF000F0, OverlayTexture.f_118083_, 1.0F, 1.0F, 1.0F, 1.0F);
            }
        }
    }
}
