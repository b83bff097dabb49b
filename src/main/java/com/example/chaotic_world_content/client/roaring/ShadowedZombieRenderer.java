/*
 * Draws the shadowed zombie through GeckoLib, tinting the base model white with the alpha from
 * getShadowAlpha and then adding three layers: a glow pass with the emissive texture, an eyes
 * pass, and the item held on the knife bone. The glow and eyes passes take complementary alphas,
 * so at a shadow alpha of 0.3 the body and glow draw at 0.3 and the eyes at 0.7. The base texture
 * comes from the geo model, not from a field here.
 */
package com.example.chaotic_world_content.client.roaring;

import com.example.chaotic_world_content.roaring.entity.ShadowedZombieEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.core.object.Color;
import software.bernie.geckolib.renderer.GeoEntityRenderer;
import software.bernie.geckolib.renderer.layer.BlockAndItemGeoLayer;
import software.bernie.geckolib.renderer.layer.GeoRenderLayer;

public final class ShadowedZombieRenderer extends GeoEntityRenderer<ShadowedZombieEntity> {
    /**
     * Both overlay textures live in the chaotic_spells namespace, so they must exist under that
     * mod's assets or the passes draw a missing texture.
     */
    private static final ResourceLocation EYES = new ResourceLocation("chaotic_spells", "textures/entity/shadowed_zombie_eyes.png");
    private static final ResourceLocation EMISSIVE = new ResourceLocation("chaotic_spells", "textures/entity/shadowed_zombie_emissive.png");

    public ShadowedZombieRenderer(EntityRendererProvider.Context context) {
        super(context, new ShadowedZombieModel());
        this.f_114477_ = 0.42F;
        // Layers are registered in this order, so the glow is drawn before the eyes, and both
        // before the knife.
        addRenderLayer(new BodyGlowLayer(this));
        addRenderLayer(new ShadowEyesLayer(this));
        addRenderLayer(new KnifeLayer(this));
    }

    @Override
    public RenderType getRenderType(ShadowedZombieEntity animatable, ResourceLocation texture, MultiBufferSource bufferSource, float partialTick) {
        return RenderType.m_110473_(texture);
    }

    @Override
    public Color getRenderColor(ShadowedZombieEntity animatable, float partialTick, int packedLight) {
        // Only alpha varies; RGB stays 1.0, so the texture colours pass through untinted while the
        // body fades with the shadow value for this partial tick.
        return Color.ofRGBA(1.0F, 1.0F, 1.0F, animatable.getShadowAlpha(partialTick));
    }

    @Override
    public ResourceLocation getTextureLocation(ShadowedZombieEntity animatable) {
        return getGeoModel().getTextureResource(animatable);
    }

    /**
     * Redraws the whole baked model with the emissive texture at the body's own alpha, so the glow
     * fades out with the body.
     */
    private static final class BodyGlowLayer extends GeoRenderLayer<ShadowedZombieEntity> {
        private BodyGlowLayer(ShadowedZombieRenderer renderer) {
            super(renderer);
        }

        @Override
        public void render(PoseStack poseStack, ShadowedZombieEntity animatable, BakedGeoModel bakedModel, RenderType renderType, MultiBufferSource bufferSource, VertexConsumer buffer, float partialTick, int packedLight, int packedOverlay) {
            float alpha = animatable.getShadowAlpha(partialTick);
            // Below 0.01 the pass would be near-invisible, so it returns early and skips the extra
            // model redraw.
            if (alpha <= 0.01F) {
                return;
            }
            RenderType glow = RenderType.m_234338_(EMISSIVE);
            // 15728880 is the full-bright packed light value
            getRenderer().reRender(bakedModel, poseStack, bufferSource, animatable, glow, bufferSource.m_6299_(glow), partialTick, 15728880, OverlayTexture.f_118083_, 1.0F, 1.0F, 1.0F, alpha);
        }
    }

    private static final class ShadowEyesLayer extends GeoRenderLayer<ShadowedZombieEntity> {
        private ShadowEyesLayer(ShadowedZombieRenderer renderer) {
            super(renderer);
        }

        @Override
        public void render(PoseStack poseStack, ShadowedZombieEntity animatable, BakedGeoModel bakedModel, RenderType renderType, MultiBufferSource bufferSource, VertexConsumer buffer, float partialTick, int packedLight, int packedOverlay) {
            // The eyes fade in as the body fades out
            float alpha = 1.0F - animatable.getShadowAlpha(partialTick);
            if (alpha <= 0.01F) {
                return;
            }
            RenderType eyes = RenderType.m_234338_(EYES);
            // This uses the same full-bright light and overlay as the glow pass; only the texture
            // and alpha differ.
            getRenderer().reRender(bakedModel, poseStack, bufferSource, animatable, eyes, bufferSource.m_6299_(eyes), partialTick, 15728880, OverlayTexture.f_118083_, 1.0F, 1.0F, 1.0F, alpha);
        }
    }

    private static final class KnifeLayer extends BlockAndItemGeoLayer<ShadowedZombieEntity> {
        private KnifeLayer(ShadowedZombieRenderer renderer) {
            super(renderer);
        }

        @Override
        protected ItemStack getStackForBone(GeoBone bone, ShadowedZombieEntity animatable) {
            // Only the bone named knife gets a stack, and only while the alpha is above 0.05;
            // partial tick 1.0 reads the alpha at the end of the tick rather than the interpolated
            // frame value.
            return "knife".equals(bone.getName()) && animatable.getShadowAlpha(1.0F) > 0.05F
                ? animatable.m_21205_()
                : ItemStack.f_41583_;
        }

        @Override
        protected ItemDisplayContext getTransformTypeForStack(GeoBone bone, ItemStack stack, ShadowedZombieEntity animatable) {
            // Every stack on the knife bone uses the third-person right-hand transform, whatever
            // item it is.
            return ItemDisplayContext.THIRD_PERSON_RIGHT_HAND;
        }

        @Override
        protected void renderStackForBone(PoseStack poseStack, GeoBone bone, ItemStack stack, ShadowedZombieEntity animatable, MultiBufferSource bufferSource, float partialTick, int packedLight, int packedOverlay) {
            // These fixed offset, angle and scale values are applied to the pose stack before
            // delegating, so the base item drawing inherits them.
            poseStack.m_85837_(0.0D, -0.08D, -0.12D);
            poseStack.m_252781_(Axis.f_252529_.m_252977_(-92.0F));
            poseStack.m_252781_(Axis.f_252403_.m_252977_(8.0F));
            poseStack.m_85841_(0.78F, 0.78F, 0.78F);
            super.renderStackForBone(poseStack, bone, stack, animatable, bufferSource, partialTick, packedLight, packedOverlay);
        }
    }
}
