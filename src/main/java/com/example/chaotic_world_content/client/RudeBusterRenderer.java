/*
 * Renders the Rude Buster projectile, aimed along its current velocity. A red projectile is drawn
 * as a pulsing, animated textured cross. Any other projectile is drawn as a voxel crescent, built
 * from a 3x15x17 mask, whose hidden faces are culled. Both paths push a pose, rotate it by a yaw
 * and pitch derived from velocity, draw, pop the pose, and only then call the base renderer.
 */
package com.example.chaotic_world_content.client;

import com.example.chaotic_world_content.spells.entity.RudeBusterProjectile;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

public class RudeBusterRenderer extends EntityRenderer<RudeBusterProjectile> {
    private static final ResourceLocation TEXTURE = new ResourceLocation(
            "chaotic_spells", "textures/entity/rude_buster_solid.png");

    /**
     * The seven animation frames, built once, that the red beam cycles through.
     */
    private static final ResourceLocation[] RED_BEAM = redFrames();

    /**
     * Edge length of one voxel. The full grid spans 0.435 by 2.175 by 2.465 units.
     */
    private static final float VOXEL = 0.145F;

    public RudeBusterRenderer(EntityRendererProvider.Context ctx) {
        super(ctx);
        this.f_114477_ = 0.0F;
    }

    @Override
    public void m_7392_(RudeBusterProjectile entity, float yaw, float partialTicks, PoseStack pose,
                       MultiBufferSource buffers, int packedLight) {
        Vec3 velocity = entity.m_20184_();
        // Horizontal speed, sqrt(x*x + z*z), used as the base for the pitch angle.
        float horizontal = Mth.m_14116_((float) (velocity.f_82479_ * velocity.f_82479_
                + velocity.f_82481_ * velocity.f_82481_));
        pose.m_85836_();
        // The factor converts radians to degrees. Yaw comes from x against z, and pitch from y
        // against the horizontal speed, negated.
        float directionYaw = (float) (Mth.m_14136_(velocity.f_82479_, velocity.f_82481_) * 57.2957763671875);
        float directionPitch = (float) -(Mth.m_14136_(velocity.f_82480_, horizontal) * 57.2957763671875);
        if (entity.isRed()) {
            renderRedBeam(entity, pose, buffers, directionYaw, directionPitch);
            // The pose pushed above is popped before the base render, since the red path returns
            // early.
            pose.m_85849_();
            super.m_7392_(entity, yaw, partialTicks, pose, buffers, packedLight);
            return;
        }

        pose.m_252781_(Axis.f_252436_.m_252977_(directionYaw));
        pose.m_252781_(Axis.f_252529_.m_252977_(directionPitch));

        VertexConsumer out = buffers.m_6299_(RenderType.m_110458_(TEXTURE));
        for (int depth = -1; depth <= 1; depth++) {
            for (int row = -7; row <= 7; row++) {
                // Cells are visited over the whole grid, and occupied decides which ones are
                // drawn.
                for (int length = -8; length <= 8; length++) {
                    if (occupied(depth, row, length)) {
                        drawExposedVoxel(pose, out, depth, row, length, entity.isRed());
                    }
                }
            }
        }
        pose.m_85849_();

        super.m_7392_(entity, yaw, partialTicks, pose, buffers, packedLight);
    }

    private static void renderRedBeam(RudeBusterProjectile entity, PoseStack pose, MultiBufferSource buffers,
                                      float directionYaw, float directionPitch) {
        pose.m_252781_(Axis.f_252436_.m_252977_(directionYaw));
        pose.m_252781_(Axis.f_252529_.m_252977_(directionPitch));
        // The extra quarter turn about the same axis as the yaw points the flat quads so they face
        // across the flight direction.
        pose.m_252781_(Axis.f_252436_.m_252977_(-90.0F));

        float frameTime = entity.f_19797_ * 0.72F;
        // The counter is scaled by 0.72 and truncated before the modulo. For example, 10 gives
        // 7.2, which gives frame 0, and 5 gives 3.6, which gives frame 3.
        int frame = (int) frameTime % RED_BEAM.length;
        VertexConsumer out = buffers.m_6299_(RenderType.m_234338_(RED_BEAM[frame]));
        // The base scale of 2.65 swells and shrinks by 6% of the Mth helper's output, phased by
        // the tick counter.
        float pulse = 1.0F + Mth.m_14031_((entity.f_19797_ + 0.5F) * 0.24F) * 0.06F;
        pose.m_85841_(2.65F * pulse, 2.65F * pulse, 2.65F * pulse);

        // Unit quad centred on the origin, scaled up by the pose, with alpha 235.
        texturedQuad(pose, out, 255, 20, 28, 235, -0.5F, -0.5F, 0.5F, 0.5F);

        // Second, fainter quad rotated a quarter turn to form a cross
        pose.m_85836_();
        pose.m_252781_(Axis.f_252403_.m_252977_(90.0F));
        texturedQuad(pose, out, 255, 20, 28, 145, -0.5F, -0.5F, 0.5F, 0.5F);
        pose.m_85849_();
    }

    private static void texturedQuad(PoseStack pose, VertexConsumer out, int red, int green, int blue, int alpha,
                                     float x0, float y0, float x1, float y1) {
        // The v coordinate runs from 1 at y0 to 0 at y1, so the texture is flipped vertically
        // relative to y.
        vertex(pose, out, x0, y0, 0.0F, 0.0F, 1.0F, red, green, blue, alpha);
        vertex(pose, out, x1, y0, 0.0F, 1.0F, 1.0F, red, green, blue, alpha);
        vertex(pose, out, x1, y1, 0.0F, 1.0F, 0.0F, red, green, blue, alpha);
        vertex(pose, out, x0, y1, 0.0F, 0.0F, 0.0F, red, green, blue, alpha);
    }

    private static void vertex(PoseStack pose, VertexConsumer out, float x, float y, float z, float u, float v,
                               int red, int green, int blue, int alpha) {
        out.m_252986_(pose.m_85850_().m_252922_(), x, y, z)
                .m_6122_(red, green, blue, alpha)
                .m_7421_(u, v)
                .m_86008_(OverlayTexture.f_118083_)
                .m_85969_(15728880)
                .m_252939_(pose.m_85850_().m_252943_(), 0.0F, 0.0F, 1.0F)
                .m_5752_();
    }

    private static ResourceLocation[] redFrames() {
        ResourceLocation[] frames = new ResourceLocation[7];
        for (int i = 0; i < frames.length; i++) {
            frames[i] = new ResourceLocation(
                    "chaotic_spells", "textures/entity/deltarune/spr_rudebuster_beam_red_" + i + ".png");
        }
        return frames;
    }

    // Voxel mask of the slash shape: a tapered crescent inside a 3x15x17 grid
    private static boolean occupied(int depth, int row, int length) {
        // Cells outside the grid count as empty. That makes every face on the grid edge exposed.
        if (depth < -1 || depth > 1 || row < -7 || row > 7 || length < -8 || length > 8) {
            return false;
        }

        // Depth does not change the shape, so all three layers match. Row 0 fills lengths 0 to 8.
        // Row 3 (outer about 0.186, inner about -0.337) fills lengths -2 to 1. Row 7 has outer
        // -0.9 below inner -0.68, so it is empty.
        float vertical = Math.abs(row) / 7.0F;
        float outer = 1.0F - 1.9F * vertical;
        float inner = -0.08F - 0.6F * vertical;
        float horizontal = length / 8.0F;
        return horizontal >= inner && horizontal <= outer;
    }

    // Draws only the faces of a voxel that border an empty cell
    private static void drawExposedVoxel(PoseStack pose, VertexConsumer out, int depth, int row, int length,
                                         boolean red) {
        float x0 = (depth - 0.5F) * VOXEL;
        float x1 = (depth + 0.5F) * VOXEL;
        // Rows map to negative y, so row +1 lies below. The y0 face is therefore culled against
        // the row+1 neighbour.
        float y0 = (-row - 0.5F) * VOXEL;
        float y1 = (-row + 0.5F) * VOXEL;
        float z0 = (length - 0.5F) * VOXEL;
        float z1 = (length + 0.5F) * VOXEL;

        // Each face direction gets its own shade, so the unlit (fully bright) voxels still read as
        // 3D.
        int r0 = red ? 185 : 174, g0 = red ? 8 : 32, b0 = red ? 28 : 218;
        int r1 = red ? 255 : 235, g1 = red ? 50 : 82, b1 = red ? 64 : 255;
        int r2 = red ? 218 : 197, g2 = red ? 18 : 45, b2 = red ? 36 : 238;
        int r3 = red ? 255 : 250, g3 = red ? 112 : 105, b3 = red ? 80 : 255;
        int r4 = red ? 132 : 159, g4 = red ? 4 : 28, b4 = red ? 18 : 202;
        int r5 = red ? 255 : 255, g5 = red ? 155 : 124, b5 = red ? 92 : 255;

        // A face is emitted only when the neighbour on that side is empty, so faces shared between
        // filled cells are never drawn.
        if (!occupied(depth - 1, row, length)) {
            quad(pose, out, r0, g0, b0, x0, y0, z0, x0, y0, z1, x0, y1, z1, x0, y1, z0, -1.0F, 0.0F, 0.0F);
        }
        if (!occupied(depth + 1, row, length)) {
            quad(pose, out, r1, g1, b1, x1, y0, z1, x1, y0, z0, x1, y1, z0, x1, y1, z1, 1.0F, 0.0F, 0.0F);
        }
        if (!occupied(depth, row + 1, length)) {
            quad(pose, out, r2, g2, b2, x0, y0, z1, x0, y0, z0, x1, y0, z0, x1, y0, z1, 0.0F, -1.0F, 0.0F);
        }
        if (!occupied(depth, row - 1, length)) {
            quad(pose, out, r3, g3, b3, x0, y1, z0, x0, y1, z1, x1, y1, z1, x1, y1, z0, 0.0F, 1.0F, 0.0F);
        }
        if (!occupied(depth, row, length - 1)) {
            quad(pose, out, r4, g4, b4, x1, y0, z0, x0, y0, z0, x0, y1, z0, x1, y1, z0, 0.0F, 0.0F, -1.0F);
        }
        if (!occupied(depth, row, length + 1)) {
            quad(pose, out, r5, g5, b5, x0, y0, z1, x1, y0, z1, x1, y1, z1, x0, y1, z1, 0.0F, 0.0F, 1.0F);
        }
    }

    /**
     * Corners are passed in winding order, and UVs go around the full texture. One normal is used
     * for all four vertices.
     */
    private static void quad(PoseStack pose, VertexConsumer out, int red, int green, int blue,
                             float x0, float y0, float z0, float x1, float y1, float z1,
                             float x2, float y2, float z2, float x3, float y3, float z3,
                             float nx, float ny, float nz) {
        vertex(pose, out, x0, y0, z0, 0.0F, 0.0F, red, green, blue, nx, ny, nz);
        vertex(pose, out, x1, y1, z1, 1.0F, 0.0F, red, green, blue, nx, ny, nz);
        vertex(pose, out, x2, y2, z2, 1.0F, 1.0F, red, green, blue, nx, ny, nz);
        vertex(pose, out, x3, y3, z3, 0.0F, 1.0F, red, green, blue, nx, ny, nz);
    }

    private static void vertex(PoseStack pose, VertexConsumer out, float x, float y, float z, float u, float v,
                               int red, int green, int blue, float nx, float ny, float nz) {
        out.m_252986_(pose.m_85850_().m_252922_(), x, y, z)
                .m_6122_(red, green, blue, 255)
                .m_7421_(u, v)
                .m_86008_(OverlayTexture.f_118083_)
                .m_85969_(15728880)
                .m_252939_(pose.m_85850_().m_252943_(), nx, ny, nz)
                .m_5752_();
    }

    @Override
    public ResourceLocation m_5478_(RudeBusterProjectile entity) {
        return TEXTURE;
    }
}
