/*
 * Draws extra geometry on players for whom NeoBodyItem.isEquipped is true: six tinted wire strips,
 * two textured wings and a body sprite, all as flat quads placed in the space of the model's
 * f_102810_ part. Sine waves driven by a time value animate every piece. A shared breathing offset
 * lifts the whole set, wing angle grows with limb swing, and each wire sways and pulses on its own
 * phase. drawSpriteRegion is the only place vertices are written, with drawSprite as its
 * full-texture shortcut.
 */
package com.example.chaotic_world_content.client.spamton;

import com.example.chaotic_world_content.spamton.NeoBodyItem;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

import org.joml.Matrix3f;
import org.joml.Matrix4f;

/** Body, suit wires and wings drawn on players wearing the Neo body. */
public final class NeoBodyVisualLayer
        extends RenderLayer<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> {
    private static final ResourceLocation BODY = texture("body.png");
    private static final ResourceLocation LEFT_WING = texture("wing_left.png");
    private static final ResourceLocation RIGHT_WING = texture("wing_right.png");
    private static final ResourceLocation PIXEL = texture("white.png");

    public NeoBodyVisualLayer(RenderLayerParent<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> parent) {
        super(parent);
    }

    @Override
    public void m_6494_(PoseStack poseStack, MultiBufferSource bufferSource, int packedLight,
            AbstractClientPlayer player, float limbSwing, float limbSwingAmount,
            float partialTick, float ageInTicks, float netHeadYaw, float headPitch) {
        if (player.m_20145_() || !NeoBodyItem.isEquipped(player)) {
            return;
        }
        // Adding partialTick to player.f_19797_ gives a fractional time value, so the sine terms
        // change smoothly rather than in whole steps.
        float age = player.f_19797_ + partialTick;
        // Clamping keeps the flap amplitude between 5 (limbSwingAmount 0) and 10 (limbSwingAmount
        // 1 or more). breath shifts the whole set by at most ±0.018.
        float move = Mth.m_14036_(limbSwingAmount, 0.0F, 1.0F);
        float breath = Mth.m_14031_(age * 0.13F) * 0.018F;
        float flap = Mth.m_14031_(age * 0.18F) * (5.0F + move * 5.0F);

        // Two nested pose levels are used. The outer level holds the part transform and breath for
        // the wires and wings. The inner level at 170 adds the body's own offset and tilt, and the
        // two m_85849_ calls at the end close both levels.
        poseStack.m_85836_();
        this.m_117386_().f_102810_.m_104299_(poseStack);
        poseStack.m_85837_(0.0D, breath, 0.0D);

        renderWires(poseStack, bufferSource, age);
        renderWing(poseStack, bufferSource, LEFT_WING, true, flap, age);
        renderWing(poseStack, bufferSource, RIGHT_WING, false, flap, age);

        poseStack.m_85836_();
        // The body quad moves to z -0.268, bobs by up to ±0.014 on its own phase, and then tilts
        // by up to ±1.7 about Axis.f_252403_.
        poseStack.m_85837_(0.0D, Mth.m_14031_(age * 0.17F + 0.6F) * 0.014F, -0.268D);
        poseStack.m_252781_(Axis.f_252403_.m_252977_(Mth.m_14031_(age * 0.105F) * 1.7F));
        drawSpriteRegion(poseStack, bufferSource, BODY, -0.405F, -0.150F, 0.405F, 1.020F,
                0.0F, 234.0F / 1476.0F, 0.31460676F, 720.0F / 1476.0F, 0.752809F,
                1.0F, 1.0F, 1.0F, 0xF000F0);
        poseStack.m_85849_();
        poseStack.m_85849_();
    }

    private static void renderWing(PoseStack poseStack, MultiBufferSource bufferSource,
            ResourceLocation texture, boolean left, float flap, float age) {
        // mirror flips the sign of the x offset and of both angles, so the wings mirror each
        // other. With flap 0, the left wing turns -9 and the right turns +9. The right wing's bob
        // is shifted 0.9 in phase so the two do not rise together.
        float mirror = left ? -1.0F : 1.0F;
        poseStack.m_85836_();
        poseStack.m_85837_(mirror * 0.190D,
                0.040D + Mth.m_14031_(age * 0.12F + (left ? 0.0F : 0.9F)) * 0.018D, 0.185D);
        poseStack.m_252781_(Axis.f_252436_.m_252977_(mirror * (9.0F + flap)));
        poseStack.m_252781_(Axis.f_252403_.m_252977_(mirror * (2.5F + Mth.m_14031_(age * 0.15F) * 2.0F)));
        // Each wing has its own quad extent and UV region: the left spans x -0.880 to 0.040 and
        // the right spans -0.040 to 1.550, so both overlap the centre line by 0.040.
        if (left) {
            drawSpriteRegion(poseStack, bufferSource, texture, -0.880F, -0.420F, 0.040F, 1.290F,
                    0.003F, 0.024390243F, 0.07865169F, 486.0F / 1476.0F, 0.6516854F,
                    1.0F, 1.0F, 1.0F, 0xF000F0);
        } else {
            drawSpriteRegion(poseStack, bufferSource, texture, -0.040F, -0.420F, 1.550F, 1.290F,
                    0.003F, 522.0F / 1476.0F, 0.033707865F, 1440.0F / 1476.0F, 0.6516854F,
                    1.0F, 1.0F, 1.0F, 0xF000F0);
        }
        poseStack.m_85849_();
    }

    private static void renderWires(PoseStack poseStack, MultiBufferSource bufferSource, float age) {
        float[] columns = {-0.310F, -0.190F, -0.070F, 0.070F, 0.190F, 0.310F};
        for (int index = 0; index < columns.length; index++) {
            float sway = Mth.m_14031_(age * 0.09F + index * 0.82F) * 0.035F;
            // pulse drives only the green channel, between 0.55 and 0.85, while red and blue stay
            // fixed. Each strip is 0.018 wide and runs from y -1.280 to 0.230 at z 0.205.
            float pulse = 0.70F + Mth.m_14031_(age * 0.14F + index) * 0.15F;
            drawSprite(poseStack, bufferSource, PIXEL, columns[index] + sway - 0.009F, -1.280F,
                    columns[index] + sway + 0.009F, 0.230F, 0.205F, 0.030F, pulse, 0.180F, 0xF000F0);
        }
    }

    private static void drawSprite(PoseStack poseStack, MultiBufferSource bufferSource,
            ResourceLocation texture, float x0, float y0, float x1, float y1, float z,
            float r, float g, float b, int light) {
        drawSpriteRegion(poseStack, bufferSource, texture, x0, y0, x1, y1, z,
                0.0F, 0.0F, 1.0F, 1.0F, r, g, b, light);
    }

    /**
     * Writes one quad as (x0,y1), (x1,y1), (x1,y0), (x0,y0), pairing v1 with y1. Each call fetches
     * a consumer for the texture's render type from bufferSource, and every vertex gets alpha 1
     * and the normal (0, 0, -1).
     */
    private static void drawSpriteRegion(PoseStack poseStack, MultiBufferSource bufferSource,
            ResourceLocation texture, float x0, float y0, float x1, float y1, float z,
            float u0, float v0, float u1, float v1, float r, float g, float b, int light) {
        VertexConsumer consumer = bufferSource.m_6299_(RenderType.m_110458_(texture));
        Matrix4f pose = poseStack.m_85850_().m_252922_();
        Matrix3f normal = poseStack.m_85850_().m_252943_();
        vertex(consumer, pose, normal, x0, y1, z, u0, v1, r, g, b, light);
        vertex(consumer, pose, normal, x1, y1, z, u1, v1, r, g, b, light);
        vertex(consumer, pose, normal, x1, y0, z, u1, v0, r, g, b, light);
        vertex(consumer, pose, normal, x0, y0, z, u0, v0, r, g, b, light);
    }

    private static void vertex(VertexConsumer consumer, Matrix4f pose, Matrix3f normal,
            float x, float y, float z, float u, float v, float r, float g, float b, int light) {
        consumer.m_252986_(pose, x, y, z).m_85950_(r, g, b, 1.0F).m_7421_(u, v)
                .m_86008_(OverlayTexture.f_118083_).m_85969_(light)
                .m_252939_(normal, 0.0F, 0.0F, -1.0F).m_5752_();
    }

    private static ResourceLocation texture(String file) {
        // These textures live under the chaotic_spells namespace, not under the package name.
        return new ResourceLocation("chaotic_spells", "textures/entity/spamton_neo/" + file);
    }
}
