/*
 * Draws an animated aurora for a light block entity as eleven wavy vertical ribbons that alternate
 * between running along X and along Z, spread side by side around the block centre. Size, length,
 * width, wave speed, vertical offset and RGB are read from the block entity every frame, so
 * changes show immediately. Each ribbon is 48 quads whose top edge, bottom edge and sideways drift
 * follow sine waves of world time. Every vertex is fully lit and uses the aurora texture.
 */
package com.example.chaotic_world_content.client.renderer;

import com.example.chaotic_world_content.infinity.block.CosmicalLightBlockEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;

/** Renders the block's configurable, animated ribbon aurora. */
public final class CosmicalLightBlockRenderer implements BlockEntityRenderer<CosmicalLightBlockEntity> {
    private static final ResourceLocation AURORA = new ResourceLocation("chaotic_spells",
            "textures/particle/infinity_aurora.png");
    private static final int SEGMENTS = 48;
    private static final int RIBBONS = 11;

    public CosmicalLightBlockRenderer(BlockEntityRendererProvider.Context context) {
    }

    @Override
    public void m_6922_(CosmicalLightBlockEntity blockEntity, float partialTick, PoseStack poseStack,
            MultiBufferSource buffers, int packedLight, int packedOverlay) {
        if (blockEntity.m_58904_() == null) return;
        // World game time plus partialTick keeps the motion smooth between ticks; wave speed
        // scales every sine below, and a speed of 0 freezes the animation.
        float time = (blockEntity.m_58904_().m_46467_() + partialTick) * blockEntity.getWaveSpeed();
        VertexConsumer out = buffers.m_6299_(RenderType.m_234338_(AURORA));
        poseStack.m_85836_();
        // Moves the origin to the block's horizontal centre, a quarter block up plus the
        // configured offset; the push and pop around it keep the shift local.
        poseStack.m_85837_(0.5D, 0.25D + blockEntity.getVerticalOffset(), 0.5D);

        for (int ribbon = 0; ribbon < RIBBONS; ribbon++) {
            // Even ribbons run along X and odd ones along Z, giving six X ribbons (0, 2 … 10) and
            // five Z ribbons.
            boolean alongX = (ribbon & 1) == 0;
            // Ribbons are centered on index 5; ribbon 0 sits at -5 × 0.72 = -3.6 and ribbon 10 at
            // +3.6, both multiplied by size and width.
            float offset = (ribbon - (RIBBONS - 1) / 2.0F) * 0.72F
                    * blockEntity.getAuroraSize() * blockEntity.getAuroraWidth();
            renderRibbon(poseStack, out, time, ribbon, offset, alongX, blockEntity);
        }
        poseStack.m_85849_();
    }

    private static void renderRibbon(PoseStack stack, VertexConsumer out, float time, int ribbon,
            float offset, boolean alongX, CosmicalLightBlockEntity blockEntity) {
        PoseStack.Pose pose = stack.m_85850_();
        // A per-ribbon phase shift keeps neighbouring ribbons out of step.
        float phase = ribbon * 0.91F;
        // The pulse ranges from 0.44 to 1.0, dimming the configured RGB to as low as 44%; alpha
        // then runs from about 124 to 164.
        float pulse = 0.72F + 0.28F * (float) Math.sin(time * 0.055F + phase);
        int red = Math.round(blockEntity.getRed() * pulse);
        int green = Math.round(blockEntity.getGreen() * pulse);
        int blue = Math.round(blockEntity.getBlue() * pulse);
        int alpha = Math.round(92.0F + pulse * 72.0F);
        float size = blockEntity.getAuroraSize();
        // With size and length at 1, each ribbon spans 15 blocks along its axis, from -7.5 to
        // +7.5.
        float halfLength = 7.5F * size * blockEntity.getAuroraLength();
        float waveWidth = 0.42F * size * blockEntity.getAuroraWidth();

        for (int segment = 0; segment < SEGMENTS; segment++) {
            // Segment ends as fractions of the ribbon, also used as U so the texture stretches
            // once across the whole ribbon.
            float progress0 = segment / (float) SEGMENTS;
            float progress1 = (segment + 1) / (float) SEGMENTS;
            float axis0 = -halfLength + progress0 * halfLength * 2.0F;
            float axis1 = -halfLength + progress1 * halfLength * 2.0F;
            // Sideways wave along the ribbon. Both ends of a segment use the same formula as its
            // neighbours, so adjacent quads share edges without gaps.
            float wave0 = (float) Math.sin(axis0 * 0.78F + time * 0.075F + phase);
            float wave1 = (float) Math.sin(axis1 * 0.78F + time * 0.075F + phase);
            float drift0 = offset + wave0 * waveWidth;
            float drift1 = offset + wave1 * waveWidth;
            // The top edge bobs up to 0.12 × size around -0.02.
            float top0 = -0.02F + (float) Math.sin(time * 0.035F + axis0 + phase) * 0.12F * size;
            float top1 = -0.02F + (float) Math.sin(time * 0.035F + axis1 + phase) * 0.12F * size;
            // The ribbon hangs 3.1 to 4.55 times size below its top, and is longest where the
            // sideways wave peaks.
            float bottom0 = top0 - (3.1F + (0.5F + 0.5F * wave0) * 1.45F) * size;
            float bottom1 = top1 - (3.1F + (0.5F + 0.5F * wave1) * 1.45F) * size;
            // Along-axis and drift values swap places by orientation, and the normal is set
            // perpendicular to the ribbon's run.
            float x0 = alongX ? axis0 : drift0;
            float z0 = alongX ? drift0 : axis0;
            float x1 = alongX ? axis1 : drift1;
            float z1 = alongX ? drift1 : axis1;
            float normalX = alongX ? 0.0F : 1.0F;
            float normalZ = alongX ? 1.0F : 0.0F;

            // Corners go bottom0, bottom1, top1, top0, with V at 1 along the bottom and 0 along
            // the top.
            vertex(out, pose, x0, bottom0, z0, progress0, 1.0F, red, green, blue, alpha, normalX, normalZ);
            vertex(out, pose, x1, bottom1, z1, progress1, 1.0F, red, green, blue, alpha, normalX, normalZ);
            vertex(out, pose, x1, top1, z1, progress1, 0.0F, red, green, blue, alpha, normalX, normalZ);
            vertex(out, pose, x0, top0, z0, progress0, 0.0F, red, green, blue, alpha, normalX, normalZ);
        }
    }

    private static void vertex(VertexConsumer out, PoseStack.Pose pose, float x, float y, float z,
            float u, float v, int red, int green, int blue, int alpha, float normalX, float normalZ) {
        // Packed light 15728880 is full block and sky light, so the ribbons ignore the surrounding
        // lighting.
        out.m_252986_(pose.m_252922_(), x, y, z)
                .m_6122_(red, green, blue, alpha)
                .m_7421_(u, v)
                .m_86008_(OverlayTexture.f_118083_)
                .m_85969_(15728880)
                .m_252939_(pose.m_252943_(), normalX, 0.0F, normalZ)
                .m_5752_();
    }

    @Override public boolean m_5932_(CosmicalLightBlockEntity blockEntity) { return true; }

    @Override public int m_142163_() { return 128; }
}
