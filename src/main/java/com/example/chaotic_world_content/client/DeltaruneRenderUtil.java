/*
 * Draws square textured quads that face the camera. billboard pushes the pose, turns it by the
 * camera quaternion and scales a unit square to width by height. It then emits four fully lit
 * vertices with one colour and alpha, and pops the pose so the caller's pose is unchanged. The
 * overloads without colour channels use white, which leaves the texture colours as they are.
 */
package com.example.chaotic_world_content.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;

import org.joml.Quaternionf;

final class DeltaruneRenderUtil {
    private DeltaruneRenderUtil() {
    }

    static void billboard(PoseStack pose,
                          MultiBufferSource buffers,
                          Quaternionf camera,
                          ResourceLocation texture,
                          float width,
                          float height,
                          float alpha) {
        billboard(pose, buffers, camera, texture, width, height, alpha, 255, 255, 255);
    }

    static void billboard(PoseStack pose,
                          MultiBufferSource buffers,
                          Quaternionf camera,
                          ResourceLocation texture,
                          float width,
                          float height,
                          float alpha,
                          int red,
                          int green,
                          int blue) {
        pose.m_85836_();
        // Rotating before scaling keeps width and height in the quad's own plane after it is
        // turned toward the camera.
        pose.m_252781_(camera);
        pose.m_85841_(width, height, 1.0F);
        VertexConsumer out = buffers.m_6299_(RenderType.m_234338_(texture));
        // The corners are centred on the origin, so the billboard is centred on the current pose
        // position. v is 1 at the bottom edge and 0 at the top, which keeps the texture upright.
        vertex(pose, out, -0.5F, -0.5F, 0.0F, 0.0F, 1.0F, alpha, red, green, blue);
        vertex(pose, out, 0.5F, -0.5F, 0.0F, 1.0F, 1.0F, alpha, red, green, blue);
        vertex(pose, out, 0.5F, 0.5F, 0.0F, 1.0F, 0.0F, alpha, red, green, blue);
        vertex(pose, out, -0.5F, 0.5F, 0.0F, 0.0F, 0.0F, alpha, red, green, blue);
        pose.m_85849_();
    }

    private static void vertex(PoseStack pose,
                               VertexConsumer out,
                               float x,
                               float y,
                               float z,
                               float u,
                               float v,
                               float alpha) {
        vertex(pose, out, x, y, z, u, v, alpha, 255, 255, 255);
    }

    private static void vertex(PoseStack pose,
                               VertexConsumer out,
                               float x,
                               float y,
                               float z,
                               float u,
                               float v,
                               float alpha,
                               int red,
                               int green,
                               int blue) {
        // Alpha from 0..1 becomes 0..255 and is rounded, so 0.55 gives 140. Light is a fixed
        // constant rather than a parameter, so every billboard is lit the same. The +Z normal is
        // carried through the pose's normal matrix.
        out.m_252986_(pose.m_85850_().m_252922_(), x, y, z)
            .m_6122_(red, green, blue, Math.round(alpha * 255.0F))
                .m_7421_(u, v)
                .m_86008_(OverlayTexture.f_118083_)
                .m_85969_(0xF000F0)
                .m_252939_(pose.m_85850_().m_252943_(), 0.0F, 0.0F, 1.0F)
                .m_5752_();
    }
}
