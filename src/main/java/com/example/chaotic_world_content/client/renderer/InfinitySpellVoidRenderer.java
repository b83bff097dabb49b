/*
 * Renders the void entity in two passes within one call. The first pass draws a unit-diameter
 * sphere with black vertex color, scaled by the entity's interpolated scale times a slight pulse.
 * The second draws a flat textured quad scaled 1.52 times, rotated by an orientation taken from
 * the inherited renderer field and then spun over time. Each pass pushes and pops the pose stack
 * so their transforms stay apart, and the base renderer runs last.
 */
package com.example.chaotic_world_content.client.renderer;

import com.example.chaotic_world_content.infinity.InfinitySpellVoid;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;

/** A pulsing black sphere with a camera-facing, spinning horizon quad. */
public final class InfinitySpellVoidRenderer extends EntityRenderer<InfinitySpellVoid> {
    private static final ResourceLocation BLACK = new ResourceLocation("minecraft",
            "textures/block/black_concrete.png");
    private static final ResourceLocation HORIZON = new ResourceLocation("chaotic_spells",
            "textures/particle/infinity_aurora.png");

    public InfinitySpellVoidRenderer(EntityRendererProvider.Context context) { super(context); }

    @Override public ResourceLocation m_5478_(InfinitySpellVoid entity) { return BLACK; }

    @Override
    public void m_7392_(InfinitySpellVoid entity, float yaw, float partialTick, PoseStack poseStack,
            MultiBufferSource buffers, int packedLight) {
        // getScale receives partialTick, so the size can change smoothly between ticks.
        float scale = (float) entity.getScale(partialTick);
        // The sphere's size varies between 0.92 and 1.0 of scale, with a period of 2π/0.24 ≈ 26
        // ticks.
        float pulse = 0.96F + 0.04F * (float) Math.sin((entity.getAge() + partialTick) * 0.24F);
        poseStack.m_85836_();
        // Sphere vertices lie at radius 0.5, so after this the sphere's diameter equals scale ×
        // pulse.
        poseStack.m_85841_(scale * pulse, scale * pulse, scale * pulse);
        // The vertex color is 0, 0, 0, and it multiplies the texture down to pure black.
        renderSphere(poseStack, buffers.m_6299_(RenderType.m_110458_(BLACK)));
        poseStack.m_85849_();

        poseStack.m_85836_();
        poseStack.m_252781_(f_114476_.m_253208_());
        // The quad is 1 × 0.3 before this step, so it ends up 1.52 × scale wide, wider than the
        // sphere.
        poseStack.m_85841_(scale * 1.52F, scale * 1.52F, scale * 1.52F);
        // Turns 0.018 radians per tick, about one full turn every 349 ticks.
        float spin = (entity.getAge() + partialTick) * 0.018F;
        poseStack.m_252781_(Axis.f_252403_.m_252961_(spin));
        renderHorizon(poseStack, buffers.m_6299_(RenderType.m_234338_(HORIZON)));
        poseStack.m_85849_();
        super.m_7392_(entity, yaw, partialTick, poseStack, buffers, packedLight);
    }

    private static void renderSphere(PoseStack stack, VertexConsumer out) {
        PoseStack.Pose pose = stack.m_85850_();
        // 12 latitude bands by 20 longitude slices make 240 quads.
        int latitudeSteps = 12;
        int longitudeSteps = 20;
        for (int lat = 0; lat < latitudeSteps; lat++) {
            // phi runs from -π/2 at the bottom to +π/2 at the top, in steps of π/12 (15°).
            double phi0 = -Math.PI / 2.0D + Math.PI * lat / latitudeSteps;
            double phi1 = -Math.PI / 2.0D + Math.PI * (lat + 1) / latitudeSteps;
            for (int lon = 0; lon < longitudeSteps; lon++) {
                // theta covers a full turn in 18° steps; the last slice ends at exactly 2π, which
                // closes the seam.
                double theta0 = Math.PI * 2.0D * lon / longitudeSteps;
                double theta1 = Math.PI * 2.0D * (lon + 1) / longitudeSteps;
                // Corners go (phi0, theta0), (phi0, theta1), (phi1, theta1), (phi1, theta0);
                // longitude maps to U and latitude to V.
                sphereVertex(out, pose, phi0, theta0, lon / (float) longitudeSteps, lat / (float) latitudeSteps);
                sphereVertex(out, pose, phi0, theta1, (lon + 1) / (float) longitudeSteps, lat / (float) latitudeSteps);
                sphereVertex(out, pose, phi1, theta1, (lon + 1) / (float) longitudeSteps, (lat + 1) / (float) latitudeSteps);
                sphereVertex(out, pose, phi1, theta0, lon / (float) longitudeSteps, (lat + 1) / (float) latitudeSteps);
            }
        }
    }

    private static void sphereVertex(VertexConsumer out, PoseStack.Pose pose,
            double phi, double theta, float u, float v) {
        // Converts spherical to Cartesian coordinates at radius 0.5. At phi = ±π/2 every theta
        // collapses to one pole point, so the polar quads become triangles.
        float x = (float) (Math.cos(phi) * Math.cos(theta) * 0.5D);
        float y = (float) (Math.sin(phi) * 0.5D);
        float z = (float) (Math.cos(phi) * Math.sin(theta) * 0.5D);
        // The normal is the position doubled, which is the unit outward direction because the
        // radius is 0.5.
        out.m_252986_(pose.m_252922_(), x, y, z).m_6122_(0, 0, 0, 255).m_7421_(u, v)
                .m_86008_(OverlayTexture.f_118083_).m_85969_(15728880)
                .m_252939_(pose.m_252943_(), x * 2.0F, y * 2.0F, z * 2.0F).m_5752_();
    }

    private static void renderHorizon(PoseStack stack, VertexConsumer out) {
        PoseStack.Pose pose = stack.m_85850_();
        // A 1 × 0.3 rectangle centered on the origin, with V at 1 along the bottom edge and 0
        // along the top.
        horizonVertex(out, pose, -0.5F, -0.15F, 0.0F, 1.0F);
        horizonVertex(out, pose, 0.5F, -0.15F, 1.0F, 1.0F);
        horizonVertex(out, pose, 0.5F, 0.15F, 1.0F, 0.0F);
        horizonVertex(out, pose, -0.5F, 0.15F, 0.0F, 0.0F);
    }

    private static void horizonVertex(VertexConsumer out, PoseStack.Pose pose, float x, float y, float u, float v) {
        // Sits at z = 0.01, white at alpha 225 of 255, with its normal along +Z.
        out.m_252986_(pose.m_252922_(), x, y, 0.01F).m_6122_(255, 255, 255, 225).m_7421_(u, v)
                .m_86008_(OverlayTexture.f_118083_).m_85969_(15728880)
                .m_252939_(pose.m_252943_(), 0.0F, 0.0F, 1.0F).m_5752_();
    }

}
