/*
 * Renders ShadedCreeperEntity as a creeper with its own texture and model, and three added passes
 * in place of the vanilla CreeperPowerLayer. The constructor bakes ShadedCreeperModel from
 * ModelLayers.f_171285_ and drops any CreeperPowerLayer from the inherited layer list. It then
 * adds an emissive redraw of the base texture, a scrolling aura redraw, and the ShadeCubesModel
 * cluster baked from CREEPER_LAYER. Each added pass returns early for creepers that are not a
 * ShadedCreeperEntity. The texture override, however, applies to every creeper this renderer
 * draws.
 */
package com.example.chaotic_world_content.client.roaring;

import com.example.chaotic_world_content.roaring.entity.ShadedCreeperEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.CreeperModel;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.CreeperRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.layers.CreeperPowerLayer;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.monster.Creeper;

public final class ShadedCreeperRenderer extends CreeperRenderer {
    private static final ResourceLocation TEXTURE = new ResourceLocation("chaotic_spells", "textures/entity/shaded_creeper.png");
    private static final ResourceLocation AURA = new ResourceLocation("chaotic_spells", "textures/entity/shaded_creeper_aura.png");

    public ShadedCreeperRenderer(EntityRendererProvider.Context context) {
        super(context);
        this.f_115290_ = new ShadedCreeperModel(context.m_174023_(ModelLayers.f_171285_));
        // Filters by type, so every CreeperPowerLayer the superclass added is removed. The custom
        // layers are added afterwards and are untouched.
        this.f_115291_.removeIf(layer -> (Object)layer instanceof CreeperPowerLayer);
        this.m_115326_(new EmissiveLayer(this));
        this.m_115326_(new AuraLayer(this));
        this.m_115326_(new ShadeLayer(this, context.m_174027_()));
    }

    @Override
    public ResourceLocation m_5478_(Creeper entity) {
        return TEXTURE;
    }

    private static final class EmissiveLayer extends RenderLayer<Creeper, CreeperModel<Creeper>> {
        private EmissiveLayer(ShadedCreeperRenderer renderer) {
            super(renderer);
        }

        @Override
        public void m_6494_(PoseStack poseStack, MultiBufferSource buffers, int packedLight, Creeper entity, float limbSwing, float limbSwingAmount, float partialTick, float ageInTicks, float netHeadYaw, float headPitch) {
            if (!(entity instanceof ShadedCreeperEntity)) {
                return;
            }
            // Uses the same texture as the base pass with fixed light 15728880 in place of
            // packedLight, so the whole skin is redrawn regardless of the entity's lighting.
            VertexConsumer consumer = buffers.m_6299_(RenderType.m_234338_(TEXTURE));
            this.m_117386_().m_7695_(poseStack, consumer, 15728880, OverlayTexture.f_118083_, 1.0F, 1.0F, 1.0F, 1.0F);
        }
    }

    private static final class AuraLayer extends RenderLayer<Creeper, CreeperModel<Creeper>> {
        private AuraLayer(ShadedCreeperRenderer renderer) {
            super(renderer);
        }

        @Override
        public void m_6494_(PoseStack poseStack, MultiBufferSource buffers, int packedLight, Creeper entity, float limbSwing, float limbSwingAmount, float partialTick, float ageInTicks, float netHeadYaw, float headPitch) {
            if (!(entity instanceof ShadedCreeperEntity)) {
                return;
            }
            // The value wraps into [0, 1) and repeats every 100 ticks; at ageInTicks 250 it is 2.5
            // % 1 = 0.5. The same value is passed for both scroll arguments of m_110436_.
            float scroll = ageInTicks * 0.01F % 1.0F;
            RenderType renderType = RenderType.m_110436_(AURA, scroll, scroll);
            VertexConsumer consumer = buffers.m_6299_(renderType);
            this.m_117386_().m_7695_(poseStack, consumer, 15728880, OverlayTexture.f_118083_, 1.0F, 1.0F, 1.0F, 1.0F);
        }
    }

    private static final class ShadeLayer extends RenderLayer<Creeper, CreeperModel<Creeper>> {
        private final ShadeCubesModel<Creeper> shadeModel;

        private ShadeLayer(ShadedCreeperRenderer renderer, EntityModelSet models) {
            super(renderer);
            this.shadeModel = new ShadeCubesModel<>(models.m_171103_(ShadeCubesModel.CREEPER_LAYER));
        }

        @Override
        public void m_6494_(PoseStack poseStack, MultiBufferSource buffers, int packedLight, Creeper entity, float limbSwing, float limbSwingAmount, float partialTick, float ageInTicks, float netHeadYaw, float headPitch) {
            if (!(entity instanceof ShadedCreeperEntity)) {
                return;
            }
            // Runs on every frame so the cube pulse follows this creeper's tick count before
            // drawing.
            this.shadeModel.m_6839_(entity, limbSwing, limbSwingAmount, partialTick);
            // Names the same texture the gloam's shade pass uses, and builds a new location on
            // each call.
            RenderType renderType = RenderType.m_110458_(new ResourceLocation("chaotic_spells", "textures/entity/shadowed_zombie.png"));
            this.shadeModel.renderBlack(this.shadeModel.root().m_171324_("cubes"), poseStack, buffers.m_6299_(renderType), 15728880, OverlayTexture.f_118083_);
        }
    }
}
