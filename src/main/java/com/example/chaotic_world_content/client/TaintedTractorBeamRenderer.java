/*
 * Draws a glowing beam entity as three nested cone-shaped tubes plus a cloud of drifting
 * camera-facing motes. The render override reads the beam's length, direction, radius and tick
 * count, rotates the pose so local +Z points along the beam, and calls drawFrustum once per tube.
 * It then pops that rotation and calls drawMotes, which places motes along the beam axis in the
 * entity's unrotated frame. Each mote's position, speed, orbit and size come from hash keyed on
 * the entity id, so motes stay stable from frame to frame with no stored state. All geometry goes
 * through vertex, which writes full-bright light.
 */
package com.example.chaotic_world_content.client;

import com.example.chaotic_world_content.tainted.TaintedTractorBeamEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Quaternionf;
import org.joml.Vector3f;

public final class TaintedTractorBeamRenderer extends EntityRenderer<TaintedTractorBeamEntity> {
    private static final ResourceLocation OUTLINE = new ResourceLocation(
            "witherstormmod", "textures/misc/tractor_beam_outline.png");
    private static final ResourceLocation CORE = new ResourceLocation(
            "witherstormmod", "textures/particle/tractor_beam.png");

    public TaintedTractorBeamRenderer(EntityRendererProvider.Context context) {
        super(context);
        // The shadow radius is set to zero so the beam casts no shadow.
        f_114477_ = 0.0F;
    }

    @Override
    public void m_7392_(TaintedTractorBeamEntity beam, float yaw, float partialTick,
                        PoseStack pose, MultiBufferSource buffers, int light) {
        float length = beam.getBeamLength();
        // Beams of length 0.1 or less draw nothing, and the inherited render call at the end is
        // skipped as well.
        if (length <= 0.1F) return;

        Vec3 dir = beam.getBeamDirection(partialTick).m_82541_();
        Vector3f direction = new Vector3f((float) dir.f_82479_, (float) dir.f_82480_, (float) dir.f_82481_);
        float time = beam.f_19797_ + partialTick;
        // pulse swings between 0.88 and 1.0 as the sine of time*0.34 runs from -1 to 1, so the
        // width breathes by up to 12 percent.
        float pulse = 0.94F + Mth.m_14031_(time * 0.34F) * 0.06F;
        float baseWidth = beam.getBeamRadius() * pulse;

        pose.m_85836_();
        // Rotating local +Z onto the normalized direction lets drawFrustum build its tubes along
        // Z; with direction (0,1,0) the far end lands straight above the entity.
        pose.m_252781_(new Quaternionf().rotationTo(new Vector3f(0, 0, 1), direction));

        VertexConsumer outline = buffers.m_6299_(RenderType.m_234338_(OUTLINE));
        // The passes go from wide to narrow: 16 sides at full baseWidth with alpha 58, then 12
        // sides at 0.76 width with alpha 38, then the core at 0.48 width with alpha 24. Each pass
        // starts at a small near radius at the entity and opens to its share of baseWidth at the
        // far end.
        drawFrustum(pose, outline, length, 0.34F, baseWidth,
                16, 192, 104, 255, 58, time * 0.018F);
        drawFrustum(pose, outline, length * 0.995F, 0.22F,
                baseWidth * 0.76F, 12, 228, 174, 255, 38, -time * 0.024F);

        VertexConsumer core = buffers.m_6299_(RenderType.m_234338_(CORE));
        drawFrustum(pose, core, length * 0.99F, 0.12F,
                baseWidth * 0.48F, 12, 247, 222, 255, 24, time * 0.032F);
        // The rotation is popped before the motes are drawn, because drawMotes builds offsets from
        // dir in the entity's own frame and would otherwise be turned a second time.
        pose.m_85849_();

        drawMotes(beam, pose, core, dir, length, baseWidth, time);
        super.m_7392_(beam, yaw, partialTick, pose, buffers, light);
    }

    private void drawMotes(TaintedTractorBeamEntity beam, PoseStack pose,
                           VertexConsumer out, Vec3 axisVector, float length,
                           float width, float time) {
        // The helper axis is X when the beam is within about 23 degrees of vertical (|y| > 0.92)
        // and Y otherwise, so the cross product never shrinks toward zero. right and up then form
        // an orthonormal pair perpendicular to the beam.
        Vec3 side = Math.abs(axisVector.f_82480_) > 0.92
                ? new Vec3(1.0D, 0.0D, 0.0D) : new Vec3(0.0D, 1.0D, 0.0D);
        Vec3 right = axisVector.m_82537_(side).m_82541_();
        Vec3 up = right.m_82537_(axisVector).m_82541_();
        int motes = beam.isSearchBeam() ? 48 : 150;
        int seed = beam.m_19879_() * 73428767;
        for (int i = 0; i < motes; i++) {
            float speed = 0.010F + hash(seed, i, 1) * 0.012F;
            // forward grows with time and wraps at 1 through fract, so z runs from length down to
            // 0. Each mote therefore drifts from the far end back toward the entity and then
            // reappears at the far end, at 0.010 to 0.022 of the length per tick.
            float forward = fract(hash(seed, i, 0) + time * speed);
            float z = length * (1.0F - forward);
            // ring lerps from 0.2 at the entity to the full width at the far end, following the
            // cone. Taking the sqrt of a uniform value spreads motes evenly over the disc area
            // instead of clustering them at the centre, and the factor 0.94 keeps them just inside
            // the edge.
            float ring = Mth.m_14179_(z / Math.max(0.001F, length),
                    0.2F, width);
            float radial = (float) Math.sqrt(hash(seed, i, 2)) * ring * 0.94F;
            float orbit = hash(seed, i, 3) * 6.2831855F
                    + time * (0.016F + hash(seed, i, 4) * 0.022F);
            Vec3 offset = axisVector.m_82490_(z).m_82549_(right.m_82490_(
                    Mth.m_14089_(orbit) * radial)).m_82549_(up.m_82490_(Mth.m_14031_(orbit) * radial));
            float shimmer = 0.72F + 0.28F * Mth.m_14031_(time * 0.42F + i * 1.71F);
            // The base size is 0.11 to 0.35. It is scaled from 0.72 near the thin end up to 1.0
            // where ring reaches width, for widths of at least 1.
            float moteSize = (0.11F + hash(seed, i, 5) * 0.24F)
                    * (0.72F + (ring / Math.max(1.0F, width)) * 0.28F);
            // shimmer spans 0.44 to 1.0, giving alpha from about 191 to 245 before the clamp.
            int alpha = Mth.m_14045_((int) (150.0F + shimmer * 95.0F), 0, 245);
            pose.m_85836_();
            pose.m_85837_(offset.f_82479_, offset.f_82480_, offset.f_82481_);
            // Applying the camera orientation after the translation turns each unit quad to face
            // the viewer, and the scale then sets its half-size.
            pose.m_252781_(f_114476_.m_253208_());
            pose.m_85841_(moteSize, moteSize, moteSize);
            drawBillboard(pose, out, 238, 205, 255, alpha);
            pose.m_85849_();
        }
    }

    /**
     * Emits one quad from (-1,-1) to (1,1) in the current pose using the whole texture, so the
     * caller's scale is the quad's half-width.
     */
    private static void drawBillboard(PoseStack pose, VertexConsumer out,
                                      int r, int g, int b, int a) {
        Matrix4f matrix = pose.m_85850_().m_252922_();
        Matrix3f normal = pose.m_85850_().m_252943_();
        vertex(matrix, normal, out, -1, -1, 0, r, g, b, a, 0, 1, 0, 0);
        vertex(matrix, normal, out, 1, -1, 0, r, g, b, a, 1, 1, 0, 0);
        vertex(matrix, normal, out, 1, 1, 0, r, g, b, a, 1, 0, 0, 0);
        vertex(matrix, normal, out, -1, 1, 0, r, g, b, a, 0, 0, 0, 0);
    }

    // Deterministic pseudo-random value in [0, 1) for a given mote and channel.
    private static float hash(int seed, int index, int salt) {
        int value = seed ^ index * 73244475 ^ salt * 668265261;
        value ^= value >>> 16;
        value *= 0x7feb352d;
        value ^= value >>> 15;
        // Keeping 24 bits fits a float's mantissa, so every kept value converts exactly and the
        // result stays below 1.
        return (value & 0x00FFFFFF) / 16777216.0F;
    }

    private static float fract(float value) {
        // Subtracting the floor keeps the result in [0, 1) for negative inputs too; for example,
        // -0.25 gives 0.75.
        return value - Mth.m_14143_(value);
    }

    /**
     * Builds an open tube of segments quads around local Z, from z=0 to z=length, with each quad
     * spanning 360/segments degrees (22.5 for 16). The near ring uses nearRadius and alpha a, and
     * the far ring uses farRadius and alpha 0, so each tube fades out toward its end. u wraps once
     * around the tube, v runs from 0 to 1 along it, and normals point radially outward.
     */
    private static void drawFrustum(PoseStack pose, VertexConsumer out, float length,
                                    float nearRadius, float farRadius, int segments,
                                    int r, int g, int b, int a, float scroll) {
        Matrix4f matrix = pose.m_85850_().m_252922_();
        Matrix3f normal = pose.m_85850_().m_252943_();
        float v0 = 0.0F;
        float v1 = 1.0F;
        for (int i = 0; i < segments; i++) {
            double a0 = Math.PI * 2.0D * i / segments;
            double a1 = Math.PI * 2.0D * (i + 1) / segments;
            float c0 = (float) Math.cos(a0);
            float s0 = (float) Math.sin(a0);
            float c1 = (float) Math.cos(a1);
            float s1 = (float) Math.sin(a1);
            float u0 = (float) i / segments;
            float u1 = (float) (i + 1) / segments;
            vertex(matrix, normal, out, c0 * nearRadius, s0 * nearRadius, 0,
                    r, g, b, a, u0, v0, c0, s0);
            vertex(matrix, normal, out, c1 * nearRadius, s1 * nearRadius, 0,
                    r, g, b, a, u1, v0, c1, s1);
            vertex(matrix, normal, out, c1 * farRadius, s1 * farRadius, length,
                    r, g, b, 0, u1, v1, c1, s1);
            vertex(matrix, normal, out, c0 * farRadius, s0 * farRadius, length,
                    r, g, b, 0, u0, v1, c0, s0);
        }
    }

    /**
     * Writes one vertex with the given colour and uv, no overlay, full-brightness light so the
     * beam ignores world lighting, and a normal with zero z passed through the pose's normal
     * matrix.
     */
    private static void vertex(Matrix4f matrix, Matrix3f normal, VertexConsumer out,
                               float x, float y, float z, int r, int g, int b, int a,
                               float u, float v, float nx, float ny) {
        out.m_252986_(matrix, x, y, z).m_6122_(r, g, b, a).m_7421_(u, v)
                .m_86008_(OverlayTexture.f_118083_).m_85969_(0xF000F0)
                .m_252939_(normal, nx, ny, 0).m_5752_();
    }

    @Override
    public ResourceLocation m_5478_(TaintedTractorBeamEntity beam) {
        return OUTLINE;
    }
}
