/*
 * Builds each model and effect for this entity by stacking solid-colored boxes in the current
 * pose. Every public render method wraps its work in an m_85836_ … m_85849_ pair and calls
 * m_85841_ with its scale argument in between. Within that bracket it places boxes through
 * rotatedBox (centre, size and angles) or box (min and max corners). box forwards to boxAlpha with
 * alpha 1. boxAlpha emits six shaded faces through face, faceX and faceY into quad and vertex.
 * Composite pieces reuse the simpler ones: renderPowerCore draws renderHeart plus eight
 * renderCannon calls inside its own bracket.
 */
package com.example.chaotic_world_content.client.spamton;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;

import org.joml.Matrix3f;
import org.joml.Matrix4f;

final class SpamtonNeoGeometry {
    /**
     * Colors are packed as 0xRRGGBB with no alpha byte; quad masks each channel to 8 bits after
     * shifting, so any bits above the low 24 are ignored and transparency comes only from the
     * alpha argument of boxAlpha.
     */
    static final int BLACK = 0x120b18;
    static final int NEAR_BLACK = 0x211126;
    static final int DEEP_PURPLE = 0x32133f;
    static final int PURPLE = 0x66236f;
    static final int MAGENTA = 0xd842b3;
    static final int PINK = 0xed7698;
    static final int YELLOW = 0xffe42a;
    static final int WHITE = 0xf2f0e9;
    static final int GRAY = 0xaaa7ad;
    static final int DARK_GRAY = 0x57505f;
    static final int BLUE = 0x2d76d4;
    static final int CYAN = 0x6feaf0;
    static final int GREEN = 0x154b24;
    /**
     * Passed in place of the caller's light for eyes, glints, beams and sparks, so those parts get
     * this fixed value whatever light the entity receives.
     */
    static final int FULL_BRIGHT = 0x00f000f0;
    /**
     * One texture for every box; each quad maps the full 0..1 UV range onto it, and the color
     * comes from the per-vertex values written in vertex.
     */
    private static final ResourceLocation PIXEL = new ResourceLocation("chaotic_spells",
            "textures/entity/spamton_neo/white.png");

    private SpamtonNeoGeometry() {
    }

    /**
     * jawOpen is the angle handed to the jaw rotation (0 leaves the mouth closed), scale
     * multiplies every coordinate below, and fallingLimb drops the four side pieces at the end of
     * the method.
     */
    static void renderHead(PoseStack poseStack, MultiBufferSource buffer, int light, float jawOpen, float scale,
            boolean fallingLimb) {
        poseStack.m_85836_();
        poseStack.m_85841_(scale, scale, scale);
        // Six black slabs fanned across the top, mirrored by the sign of x with roughly opposite z
        // angles, e.g. the piece at x -0.60 leans -24 while the one at 0.52 leans 25.
        rotatedBox(poseStack, buffer, -0.60f, 0.92f, 0.05f, 0.46f, 0.18f, 0.42f, 18.0f, 0.0f, -24.0f, BLACK, light);
        rotatedBox(poseStack, buffer, -0.25f, 1.05f, 0.10f, 0.48f, 0.20f, 0.40f, 8.0f, 0.0f, -12.0f, BLACK, light);
        rotatedBox(poseStack, buffer, 0.18f, 1.07f, 0.11f, 0.45f, 0.18f, 0.40f, -8.0f, 0.0f, 13.0f, BLACK, light);
        rotatedBox(poseStack, buffer, 0.52f, 0.94f, 0.08f, 0.38f, 0.17f, 0.38f, -18.0f, 0.0f, 25.0f, BLACK, light);
        rotatedBox(poseStack, buffer, -0.73f, 0.82f, 0.08f, 0.43f, 0.14f, 0.34f, 10.0f, 0.0f, -43.0f, BLACK, light);
        rotatedBox(poseStack, buffer, 0.72f, 0.80f, 0.08f, 0.40f, 0.14f, 0.32f, -10.0f, 0.0f, 41.0f, BLACK, light);

        // Outline pattern used throughout: a black shell, then a slightly smaller colored box that
        // reaches further toward -z (-0.36 against -0.31), so a 0.07 black rim stays visible at
        // each side of the white face.
        box(poseStack, buffer, -0.62f, 0.18f, -0.31f, 0.62f, 1.02f, 0.35f, BLACK, light);
        box(poseStack, buffer, -0.55f, 0.23f, -0.36f, 0.55f, 0.97f, 0.31f, WHITE, light);
        box(poseStack, buffer, -0.47f, 0.30f, -0.405f, 0.47f, 0.91f, -0.345f, BLACK, light);
        rotatedBox(poseStack, buffer, -0.52f, 0.43f, -0.37f, 0.22f, 0.50f, 0.18f, 0.0f, 0.0f, -12.0f, WHITE, light);
        rotatedBox(poseStack, buffer, 0.52f, 0.43f, -0.37f, 0.22f, 0.50f, 0.18f, 0.0f, 0.0f, 12.0f, WHITE, light);

        rotatedBox(poseStack, buffer, -0.48f, 0.91f, -0.39f, 0.46f, 0.10f, 0.12f, 0.0f, 0.0f, -10.0f, BLACK, light);
        rotatedBox(poseStack, buffer, 0.48f, 0.91f, -0.39f, 0.46f, 0.10f, 0.12f, 0.0f, 0.0f, 10.0f, BLACK, light);
        // Each eye stacks a black socket, a full-bright fill (yellow left, pink right), a black
        // pupil and a lighter highlight, each layer reaching a little further toward -z so it lies
        // in front of the previous one.
        box(poseStack, buffer, -0.46f, 0.54f, -0.48f, -0.06f, 0.91f, -0.34f, BLACK, light);
        box(poseStack, buffer, -0.39f, 0.59f, -0.53f, -0.12f, 0.86f, -0.46f, YELLOW, FULL_BRIGHT);
        box(poseStack, buffer, 0.05f, 0.52f, -0.48f, 0.47f, 0.91f, -0.34f, BLACK, light);
        box(poseStack, buffer, 0.12f, 0.58f, -0.53f, 0.40f, 0.85f, -0.46f, PINK, FULL_BRIGHT);
        box(poseStack, buffer, -0.32f, 0.64f, -0.555f, -0.24f, 0.81f, -0.525f, BLACK, light);
        box(poseStack, buffer, 0.19f, 0.63f, -0.555f, 0.27f, 0.80f, -0.525f, BLACK, light);
        box(poseStack, buffer, -0.305f, 0.69f, -0.565f, -0.265f, 0.77f, -0.55f, 0xfff9b0, FULL_BRIGHT);
        box(poseStack, buffer, 0.21f, 0.68f, -0.565f, 0.25f, 0.76f, -0.55f, 0xffd4e0, FULL_BRIGHT);
        rotatedBox(poseStack, buffer, -0.27f, 0.89f, -0.53f, 0.42f, 0.065f, 0.055f, 0.0f, 0.0f, -8.0f, WHITE, FULL_BRIGHT);
        rotatedBox(poseStack, buffer, 0.27f, 0.89f, -0.53f, 0.42f, 0.065f, 0.055f, 0.0f, 0.0f, 8.0f, WHITE, FULL_BRIGHT);

        // The nose narrows in four steps while reaching out toward -z, ending at -1.43 with the
        // gray tip; the last box runs along its underside.
        box(poseStack, buffer, -0.14f, 0.43f, -0.72f, 0.14f, 0.62f, -0.38f, BLACK, light);
        box(poseStack, buffer, -0.11f, 0.46f, -1.03f, 0.11f, 0.59f, -0.68f, WHITE, light);
        box(poseStack, buffer, -0.075f, 0.48f, -1.28f, 0.075f, 0.57f, -1.00f, WHITE, light);
        box(poseStack, buffer, -0.045f, 0.50f, -1.43f, 0.045f, 0.55f, -1.26f, GRAY, light);
        box(poseStack, buffer, -0.065f, 0.455f, -1.02f, 0.065f, 0.49f, -0.70f, 0xd8d5d0, light);

        // Jaw pivots around its hinge point
        poseStack.m_85836_();
        // The two m_252880_ calls use opposite offsets around the rotation, so the jaw swings
        // about (0, 0.29, 0.20) instead of the model origin; removing either offset would detach
        // the jaw from the head as it opens.
        poseStack.m_252880_(0.0f, 0.29f, 0.20f);
        poseStack.m_252781_(Axis.f_252529_.m_252977_(-jawOpen));
        poseStack.m_252880_(0.0f, -0.29f, -0.20f);
        box(poseStack, buffer, -0.47f, 0.08f, -0.44f, 0.47f, 0.38f, 0.30f, BLACK, light);
        box(poseStack, buffer, -0.39f, 0.13f, -0.49f, 0.39f, 0.31f, -0.40f, 0x27101f, light);
        // Five upper teeth start at x -0.34, -0.17, 0, 0.17 and 0.34 with width 0.11, so the last
        // one ends at 0.45, inside the jaw's 0.47 edge; each lower tooth is shifted right by 0.045
        // and runs to x + 0.14.
        for (int i = 0; i < 5; i++) {
            float x = -0.34f + i * 0.17f;
            box(poseStack, buffer, x, 0.25f, -0.515f, x + 0.11f, 0.36f, -0.46f, WHITE, light);
            box(poseStack, buffer, x + 0.045f, 0.10f, -0.515f, x + 0.14f, 0.20f, -0.46f, WHITE, light);
        }
        // These jaw-side pieces and the chin piece are still inside the jaw's pose bracket, so
        // they open with it.
        rotatedBox(poseStack, buffer, -0.41f, 0.11f, -0.31f, 0.18f, 0.35f, 0.24f, 0.0f, 0.0f, -16.0f, WHITE, light);
        rotatedBox(poseStack, buffer, 0.41f, 0.11f, -0.31f, 0.18f, 0.35f, 0.24f, 0.0f, 0.0f, 16.0f, WHITE, light);
        box(poseStack, buffer, -0.18f, 0.025f, -0.31f, 0.18f, 0.13f, 0.18f, WHITE, light);
        // Closes only the jaw bracket; the scale set at the start of the method stays active for
        // the side pieces below.
        poseStack.m_85849_();

        // With fallingLimb true, the two purple side pieces and their magenta and yellow glints
        // are skipped; the rest of the head is unchanged.
        if (!fallingLimb) {
            rotatedBox(poseStack, buffer, -0.68f, 0.48f, -0.02f, 0.18f, 0.38f, 0.30f, 0.0f, 0.0f, -9.0f, PURPLE, light);
            rotatedBox(poseStack, buffer, 0.68f, 0.48f, -0.02f, 0.18f, 0.38f, 0.30f, 0.0f, 0.0f, 9.0f, PURPLE, light);
            box(poseStack, buffer, -0.73f, 0.44f, -0.08f, -0.67f, 0.58f, 0.10f, MAGENTA, FULL_BRIGHT);
            box(poseStack, buffer, 0.67f, 0.44f, -0.08f, 0.73f, 0.58f, 0.10f, YELLOW, FULL_BRIGHT);
        }
        poseStack.m_85849_();
    }

    /**
     * A rounded top from two black-rimmed lobes over a black-rimmed body. The lower point is a box
     * turned 45 degrees about two axes. All the colored parts are full-bright.
     */
    static void renderHeart(PoseStack poseStack, MultiBufferSource buffer, int light, float scale) {
        poseStack.m_85836_();
        poseStack.m_85841_(scale, scale, scale);
        box(poseStack, buffer, -0.52f, 0.10f, -0.34f, 0.52f, 0.68f, 0.34f, BLACK, light);
        box(poseStack, buffer, -0.45f, 0.16f, -0.38f, 0.45f, 0.62f, 0.38f, MAGENTA, FULL_BRIGHT);
        box(poseStack, buffer, -0.58f, 0.44f, -0.31f, -0.05f, 0.88f, 0.31f, BLACK, light);
        box(poseStack, buffer, 0.05f, 0.44f, -0.31f, 0.58f, 0.88f, 0.31f, BLACK, light);
        box(poseStack, buffer, -0.50f, 0.49f, -0.35f, -0.07f, 0.82f, 0.35f, PINK, FULL_BRIGHT);
        box(poseStack, buffer, 0.07f, 0.49f, -0.35f, 0.50f, 0.82f, 0.35f, PINK, FULL_BRIGHT);
        // ry and rz are both 45 here; rotatedBox applies ry before rz, so swapping the two values
        // would give a different orientation.
        rotatedBox(poseStack, buffer, 0.0f, 0.10f, 0.0f, 0.56f, 0.56f, 0.64f, 0.0f, 45.0f, 45.0f, MAGENTA, FULL_BRIGHT);
        poseStack.m_85849_();
    }

    /**
     * Black-rimmed blue body with a bright front panel, a cyan top and two yellow pieces tilted at
     * opposite angles (28 and -28) to mirror each other.
     */
    static void renderPipis(PoseStack poseStack, MultiBufferSource buffer, int light, float scale) {
        poseStack.m_85836_();
        poseStack.m_85841_(scale, scale, scale);
        box(poseStack, buffer, -0.30f, -0.42f, -0.25f, 0.30f, 0.43f, 0.25f, BLACK, light);
        box(poseStack, buffer, -0.25f, -0.37f, -0.29f, 0.25f, 0.37f, 0.29f, BLUE, light);
        box(poseStack, buffer, -0.19f, -0.31f, -0.32f, 0.19f, 0.26f, -0.27f, 0x67b5ff, FULL_BRIGHT);
        box(poseStack, buffer, -0.13f, 0.32f, -0.20f, 0.13f, 0.50f, 0.20f, CYAN, FULL_BRIGHT);
        rotatedBox(poseStack, buffer, -0.26f, 0.39f, 0.0f, 0.30f, 0.14f, 0.16f, 0.0f, 0.0f, 28.0f, YELLOW, FULL_BRIGHT);
        rotatedBox(poseStack, buffer, 0.26f, 0.39f, 0.0f, 0.30f, 0.14f, 0.16f, 0.0f, 0.0f, -28.0f, YELLOW, FULL_BRIGHT);
        poseStack.m_85849_();
    }

    /**
     * The caller picks the fill color; the shape itself is fixed, with the whole piece turned 45
     * degrees about the same axis rotatedBox uses for rz.
     */
    static void renderDiamond(PoseStack poseStack, MultiBufferSource buffer, int light, float scale, int color) {
        poseStack.m_85836_();
        poseStack.m_85841_(scale, scale, scale);
        poseStack.m_252781_(Axis.f_252403_.m_252977_(45.0f));
        box(poseStack, buffer, -0.28f, -0.28f, -0.22f, 0.28f, 0.28f, 0.22f, BLACK, light);
        box(poseStack, buffer, -0.22f, -0.22f, -0.26f, 0.22f, 0.22f, 0.26f, color, FULL_BRIGHT);
        box(poseStack, buffer, -0.08f, -0.17f, -0.28f, 0.07f, 0.17f, -0.255f, WHITE, FULL_BRIGHT);
        poseStack.m_85849_();
    }

    static void renderBomb(PoseStack poseStack, MultiBufferSource buffer, int light, float scale) {
        poseStack.m_85836_();
        poseStack.m_85841_(scale, scale, scale);
        box(poseStack, buffer, -0.40f, -0.36f, -0.35f, 0.40f, 0.36f, 0.35f, BLACK, light);
        box(poseStack, buffer, -0.34f, -0.30f, -0.39f, 0.34f, 0.30f, 0.39f, MAGENTA, light);
        box(poseStack, buffer, -0.23f, -0.22f, -0.42f, 0.05f, 0.12f, -0.39f, PINK, FULL_BRIGHT);
        // Fuse is tilted by -24 and topped by a full-bright yellow box at y 0.66..0.82, placed by
        // hand to sit near the fuse's upper end.
        rotatedBox(poseStack, buffer, 0.25f, 0.42f, 0.0f, 0.10f, 0.50f, 0.10f, 0.0f, 0.0f, -24.0f, DARK_GRAY, light);
        box(poseStack, buffer, 0.28f, 0.66f, -0.08f, 0.44f, 0.82f, 0.08f, YELLOW, FULL_BRIGHT);
        poseStack.m_85849_();
    }

    /**
     * White body with a black rim, a magenta cab on the +x half, a cyan window and a yellow side
     * panel with a dark diagonal stripe across it.
     */
    static void renderMailTruck(PoseStack poseStack, MultiBufferSource buffer, int light, float scale) {
        poseStack.m_85836_();
        poseStack.m_85841_(scale, scale, scale);
        box(poseStack, buffer, -0.82f, -0.35f, -0.45f, 0.82f, 0.35f, 0.45f, BLACK, light);
        box(poseStack, buffer, -0.74f, -0.27f, -0.49f, 0.74f, 0.29f, 0.49f, WHITE, light);
        box(poseStack, buffer, 0.28f, 0.0f, -0.52f, 0.70f, 0.48f, 0.52f, MAGENTA, light);
        box(poseStack, buffer, 0.34f, 0.12f, -0.55f, 0.64f, 0.38f, -0.50f, CYAN, FULL_BRIGHT);
        box(poseStack, buffer, -0.54f, -0.13f, -0.54f, 0.10f, 0.19f, -0.50f, YELLOW, FULL_BRIGHT);
        rotatedBox(poseStack, buffer, -0.22f, 0.03f, -0.57f, 0.60f, 0.05f, 0.04f, 0.0f, 0.0f, 26.0f, BLACK, light);
        // Both wheels sit at z -0.38, the same side as the window and panel, 0.98 apart along x.
        wheel(poseStack, buffer, -0.50f, -0.44f, -0.38f, light);
        wheel(poseStack, buffer, 0.48f, -0.44f, -0.38f, light);
        poseStack.m_85849_();
    }

    /**
     * Black disc of half-size 0.18 with a gray hub of half-size 0.09 that is thicker along z (0.13
     * against 0.10), so the hub shows on both faces.
     */
    private static void wheel(PoseStack poseStack, MultiBufferSource buffer, float x, float y, float z, int light) {
        box(poseStack, buffer, x - 0.18f, y - 0.18f, z - 0.10f, x + 0.18f, y + 0.18f, z + 0.10f, BLACK, light);
        box(poseStack, buffer, x - 0.09f, y - 0.09f, z - 0.13f, x + 0.09f, y + 0.09f, z + 0.13f, GRAY, light);
    }

    /**
     * A vertical handle on the -x side with two ends built from rotated black-and-white pairs. The
     * pairs are mirrored top to bottom by flipping the sign of y and of the z angle (e.g. -24 at y
     * 0.66, 24 at y -0.66).
     */
    static void renderPhone(PoseStack poseStack, MultiBufferSource buffer, int light, float scale) {
        poseStack.m_85836_();
        poseStack.m_85841_(scale, scale, scale);
        box(poseStack, buffer, -0.67f, -0.72f, -0.30f, -0.38f, 0.72f, 0.30f, BLACK, light);
        box(poseStack, buffer, -0.60f, -0.64f, -0.35f, -0.43f, 0.64f, 0.35f, WHITE, light);
        rotatedBox(poseStack, buffer, -0.33f, 0.66f, 0.0f, 0.78f, 0.30f, 0.66f, 0.0f, 0.0f, -24.0f, BLACK, light);
        rotatedBox(poseStack, buffer, -0.31f, 0.66f, -0.02f, 0.67f, 0.18f, 0.72f, 0.0f, 0.0f, -24.0f, WHITE, light);
        rotatedBox(poseStack, buffer, 0.13f, 0.82f, 0.0f, 0.62f, 0.40f, 0.72f, 0.0f, 0.0f, -8.0f, BLACK, light);
        rotatedBox(poseStack, buffer, 0.13f, 0.82f, -0.02f, 0.50f, 0.27f, 0.78f, 0.0f, 0.0f, -8.0f, WHITE, light);
        rotatedBox(poseStack, buffer, -0.33f, -0.66f, 0.0f, 0.78f, 0.30f, 0.66f, 0.0f, 0.0f, 24.0f, BLACK, light);
        rotatedBox(poseStack, buffer, -0.31f, -0.66f, -0.02f, 0.67f, 0.18f, 0.72f, 0.0f, 0.0f, 24.0f, WHITE, light);
        rotatedBox(poseStack, buffer, 0.13f, -0.82f, 0.0f, 0.62f, 0.40f, 0.72f, 0.0f, 0.0f, 8.0f, BLACK, light);
        rotatedBox(poseStack, buffer, 0.13f, -0.82f, -0.02f, 0.50f, 0.27f, 0.78f, 0.0f, 0.0f, 8.0f, WHITE, light);
        box(poseStack, buffer, -0.62f, -0.34f, -0.39f, -0.41f, 0.34f, -0.33f, MAGENTA, FULL_BRIGHT);
        poseStack.m_85849_();
    }

    /**
     * tick drives both the spin (2.2 per tick for the whole core) and each cannon's recoil; the
     * heart is drawn at scale 1 so it only inherits this method's scale.
     */
    static void renderPowerCore(PoseStack poseStack, MultiBufferSource buffer, int light, float scale, float tick) {
        poseStack.m_85836_();
        poseStack.m_85841_(scale, scale, scale);
        poseStack.m_252781_(Axis.f_252436_.m_252977_(tick * 2.2f));
        renderHeart(poseStack, buffer, light, 1.0f);
        // Eight cannons at 45-degree steps. Each is pushed out to radius 1.65 in its own rotated
        // frame, then turned 90 degrees about another axis so its barrel follows that new
        // orientation.
        for (int i = 0; i < 8; i++) {
            poseStack.m_85836_();
            poseStack.m_252781_(Axis.f_252436_.m_252977_(i * 45.0f));
            poseStack.m_252880_(0.0f, 0.12f, 1.65f);
            poseStack.m_252781_(Axis.f_252529_.m_252977_(90.0f));
            // Offsetting the phase by i radians desynchronises the cannons; recoil swings between
            // -0.08 and 0.08, e.g. i = 0 at tick 0 gives 0.
            renderCannon(poseStack, buffer, light, 0.72f, (float) Math.sin(tick * 0.16f + i) * 0.08f);
            poseStack.m_85849_();
        }
        poseStack.m_85849_();
    }

    /**
     * recoil is applied after this method's scale, so it is measured in scaled units: 0.08 at
     * scale 0.72 moves the barrel about 0.058.
     */
    static void renderCannon(PoseStack poseStack, MultiBufferSource buffer, int light, float scale, float recoil) {
        poseStack.m_85836_();
        poseStack.m_85841_(scale, scale, scale);
        poseStack.m_252880_(0.0f, 0.0f, recoil);
        // The muzzle rings sit at the -z end (down to -0.95), with a cross of deep purple fins
        // around the middle.
        box(poseStack, buffer, -0.42f, -0.42f, -0.75f, 0.42f, 0.42f, 0.65f, BLACK, light);
        box(poseStack, buffer, -0.34f, -0.34f, -0.82f, 0.34f, 0.34f, 0.54f, PURPLE, light);
        box(poseStack, buffer, -0.48f, -0.48f, -0.88f, 0.48f, 0.48f, -0.61f, BLACK, light);
        box(poseStack, buffer, -0.38f, -0.38f, -0.92f, 0.38f, 0.38f, -0.82f, MAGENTA, FULL_BRIGHT);
        box(poseStack, buffer, -0.23f, -0.23f, -0.95f, 0.23f, 0.23f, -0.91f, YELLOW, FULL_BRIGHT);
        box(poseStack, buffer, -0.53f, -0.13f, -0.28f, 0.53f, 0.13f, 0.02f, DEEP_PURPLE, light);
        box(poseStack, buffer, -0.13f, -0.53f, -0.28f, 0.13f, 0.53f, 0.02f, DEEP_PURPLE, light);
        poseStack.m_85849_();
    }

    /**
     * warning overrides firing: when warning is true a translucent pulse is drawn along z 0..38
     * whatever firing is; otherwise firing selects a 38-long beam and false a 3.6-long stub.
     */
    static void renderPowerBeam(PoseStack poseStack, MultiBufferSource buffer, int light, float scale, float tick,
            boolean warning, boolean firing) {
        poseStack.m_85836_();
        poseStack.m_85841_(scale, scale, scale);
        if (warning) {
            // Pulses between 0.12 and 0.32; the rings use 2.4 times that, 0.288 to 0.768, so the
            // 0.80 cap in Math.min is not reached by this formula.
            float alpha = 0.22f + (float) Math.sin(tick * 0.7f) * 0.10f;
            boxAlpha(poseStack, buffer, -0.34f, -0.34f, 0.0f, 0.34f, 0.34f, 38.0f, YELLOW, FULL_BRIGHT, alpha);
            // Thirteen rings at z 2, 5, 8 … 38, each 0.20 thick.
            for (int i = 2; i <= 38; i += 3) {
                float z = i;
                boxAlpha(poseStack, buffer, -0.47f, -0.47f, z - 0.10f, 0.47f, 0.47f, z + 0.10f, MAGENTA, FULL_BRIGHT, Math.min(0.80f, alpha * 2.4f));
            }
        } else {
            // The black shell, yellow core and white centre each extend a little further past both
            // ends (0, 0.12, 0.18), so the inner layers show at the tips.
            float length = firing ? 38.0f : 3.6f;
            box(poseStack, buffer, -0.48f, -0.48f, 0.0f, 0.48f, 0.48f, length, BLACK, light);
            box(poseStack, buffer, -0.38f, -0.38f, -0.12f, 0.38f, 0.38f, length + 0.12f, YELLOW, FULL_BRIGHT);
            // Alpha 0.88 is below the 0.999 threshold in boxAlpha, so this core takes the other
            // render type; quad writes it as round(0.88 × 255) = 224.
            boxAlpha(poseStack, buffer, -0.25f, -0.25f, -0.18f, 0.25f, 0.25f, length + 0.18f, WHITE, FULL_BRIGHT, 0.88f);
            for (int i = 0; i < 4; i++) {
                poseStack.m_85836_();
                // Four fins start 90 degrees apart and all spin by tick × 9, alternating magenta
                // and cyan by the parity of i.
                poseStack.m_252781_(Axis.f_252403_.m_252977_(tick * 9.0f + i * 90.0f));
                box(poseStack, buffer, -0.06f, -0.72f, 0.20f, 0.06f, 0.72f, length - 0.20f, i % 2 == 0 ? MAGENTA : CYAN, FULL_BRIGHT);
                poseStack.m_85849_();
            }
        }
        poseStack.m_85849_();
    }

    /**
     * age drives spread and spin, alpha is applied to every fragment, and scale as elsewhere.
     */
    static void renderExplosion(PoseStack poseStack, MultiBufferSource buffer, int light, float scale, float age, float alpha) {
        poseStack.m_85836_();
        poseStack.m_85841_(scale, scale, scale);
        // Spread grows linearly to full size at age 10 and then holds: age 5 gives 0.5, age 10 or
        // more gives 1.
        float expand = Math.min(1.0f, age / 10.0f);
        for (int i = 0; i < 18; i++) {
            // Golden-angle spacing spreads the fragments evenly around the center
            double angle = i * 2.399963;
            // Heights cycle through six levels from -0.75 to 0.75 in steps of 0.30, also scaled by
            // expand so the burst starts as a point.
            float y = -0.75f + (i % 6) * 0.30f;
            // Four ring radii cycle by i % 4: 0.30, 0.48, 0.66, 0.84, e.g. i = 3 at half expansion
            // sits at 0.42.
            float radius = expand * (0.30f + (i % 4) * 0.18f);
            poseStack.m_85836_();
            poseStack.m_85837_(Math.cos(angle) * radius, y * expand, Math.sin(angle) * radius);
            poseStack.m_252781_(Axis.f_252436_.m_252977_(i * 37.0f + age * 5.0f));
            // Three half-sizes cycle by i % 3: 0.10, 0.145, 0.19.
            float size = 0.10f + (i % 3) * 0.045f;
            // i divisible by 3 is white, other even i yellow, other odd i magenta: i = 0 white, 1
            // magenta, 2 yellow, 3 white, 4 yellow, 5 magenta.
            boxAlpha(poseStack, buffer, -size, -size, -size, size, size, size, i % 3 == 0 ? WHITE : i % 2 == 0 ? YELLOW : MAGENTA, FULL_BRIGHT, alpha);
            poseStack.m_85849_();
        }
        poseStack.m_85849_();
    }

    /**
     * x, y, z are the centre and sx, sy, sz the full edge lengths; the box is built around the
     * origin of the rotated frame, so the rotation turns it about its own centre.
     */
    static void rotatedBox(PoseStack poseStack, MultiBufferSource buffer, float x, float y, float z, float sx, float sy, float sz,
            float rx, float ry, float rz, int color, int light) {
        poseStack.m_85836_();
        poseStack.m_252880_(x, y, z);
        // Rotations are applied in the order ry, rx, rz after the move to the centre; since
        // rotations do not commute, reordering them changes every angled piece. A zero angle adds
        // no rotation.
        if (ry != 0.0f) {
            poseStack.m_252781_(Axis.f_252436_.m_252977_(ry));
        }
        if (rx != 0.0f) {
            poseStack.m_252781_(Axis.f_252529_.m_252977_(rx));
        }
        if (rz != 0.0f) {
            poseStack.m_252781_(Axis.f_252403_.m_252977_(rz));
        }
        box(poseStack, buffer, -sx * 0.5f, -sy * 0.5f, -sz * 0.5f, sx * 0.5f, sy * 0.5f, sz * 0.5f, color, light);
        poseStack.m_85849_();
    }

    /**
     * Opaque shorthand: alpha 1.0 is above the 0.999 threshold, so boxes drawn this way always use
     * the m_110458_ render type.
     */
    static void box(PoseStack poseStack, MultiBufferSource buffer, float minX, float minY, float minZ,
            float maxX, float maxY, float maxZ, int rgb, int light) {
        boxAlpha(poseStack, buffer, minX, minY, minZ, maxX, maxY, maxZ, rgb, light, 1.0f);
    }

    static void boxAlpha(PoseStack poseStack, MultiBufferSource buffer, float minX, float minY, float minZ,
            float maxX, float maxY, float maxZ, int rgb, int light, float alpha) {
        // Any alpha under 0.999 switches to the m_110473_ render type; values this close to 1 are
        // treated as opaque.
        RenderType type = alpha < 0.999f ? RenderType.m_110473_(PIXEL) : RenderType.m_110458_(PIXEL);
        // The consumer and both matrices are fetched from the pose current at this call, so later
        // pose changes do not move a box already emitted.
        VertexConsumer consumer = buffer.m_6299_(type);
        Matrix4f matrix = poseStack.m_85850_().m_252922_();
        Matrix3f normal = poseStack.m_85850_().m_252943_();

        // Each face gets a fixed shade factor to fake directional lighting
        face(consumer, matrix, normal, minX, minY, minZ, maxX, maxY, minZ, 0.80f, rgb, alpha, light, 0.0f, 0.0f, -1.0f);
        // The opposite face lists its x corners in reverse (maxX first), so it winds the other way
        // in space, matching its opposite normal; faceX and faceY pairs do the same with z.
        face(consumer, matrix, normal, maxX, minY, maxZ, minX, maxY, maxZ, 0.58f, rgb, alpha, light, 0.0f, 0.0f, 1.0f);
        faceX(consumer, matrix, normal, minX, minY, maxZ, minX, maxY, minZ, 0.66f, rgb, alpha, light, -1.0f, 0.0f, 0.0f);
        faceX(consumer, matrix, normal, maxX, minY, minZ, maxX, maxY, maxZ, 0.88f, rgb, alpha, light, 1.0f, 0.0f, 0.0f);
        // Shades run from 1.00 on the top through 0.88, 0.80, 0.66 and 0.58 down to 0.48
        // underneath, giving each side a fixed brightness regardless of the scene.
        faceY(consumer, matrix, normal, minX, maxY, minZ, maxX, maxY, maxZ, 1.00f, rgb, alpha, light, 0.0f, 1.0f, 0.0f);
        faceY(consumer, matrix, normal, minX, minY, maxZ, maxX, minY, minZ, 0.48f, rgb, alpha, light, 0.0f, -1.0f, 0.0f);
    }

    /**
     * Corners use y1 with z1 and y2 with z2; callers pass equal z values, which gives a flat
     * rectangle facing ±z.
     */
    private static void face(VertexConsumer consumer, Matrix4f matrix, Matrix3f normal,
            float x1, float y1, float z1, float x2, float y2, float z2,
            float shade, int rgb, float alpha, int light, float nx, float ny, float nz) {
        quad(consumer, matrix, normal, x1, y1, z1, x2, y1, z1, x2, y2, z2, x1, y2, z2,
                shade, rgb, alpha, light, nx, ny, nz);
    }

    /**
     * x stays x1 for the first two corners and x2 for the last two while z runs z1 to z2; callers
     * pass equal x for a face on one side of the box.
     */
    private static void faceX(VertexConsumer consumer, Matrix4f matrix, Matrix3f normal,
            float x1, float y1, float z1, float x2, float y2, float z2,
            float shade, int rgb, float alpha, int light, float nx, float ny, float nz) {
        quad(consumer, matrix, normal, x1, y1, z1, x1, y1, z2, x2, y2, z2, x2, y2, z1,
                shade, rgb, alpha, light, nx, ny, nz);
    }

    /**
     * y1 pairs with z1 and y2 with z2 for corners two and three; callers pass equal y, so the face
     * lies flat across x and z.
     */
    private static void faceY(VertexConsumer consumer, Matrix4f matrix, Matrix3f normal,
            float x1, float y1, float z1, float x2, float y2, float z2,
            float shade, int rgb, float alpha, int light, float nx, float ny, float nz) {
        quad(consumer, matrix, normal, x1, y1, z1, x2, y2, z1, x2, y2, z2, x1, y1, z2,
                shade, rgb, alpha, light, nx, ny, nz);
    }

    /**
     * Writes four vertices in the order given, all with the same shaded color, alpha, light and
     * normal.
     */
    private static void quad(VertexConsumer consumer, Matrix4f matrix, Matrix3f normal,
            float x1, float y1, float z1, float x2, float y2, float z2,
            float x3, float y3, float z3, float x4, float y4, float z4,
            float shade, int rgb, float alpha, int light, float nx, float ny, float nz) {
        // Example: YELLOW 0xffe42a with shade 0.58 gives r = round(255 × 0.58) = 148, g =
        // round(228 × 0.58) = 132, b = round(42 × 0.58) = 24.
        int r = Math.round(((rgb >> 16) & 255) * shade);
        int g = Math.round(((rgb >> 8) & 255) * shade);
        int b = Math.round((rgb & 255) * shade);
        // alpha is not clamped here, so callers keep it in 0..1; boxAlpha's own callers pass
        // values from 0.12 to 1.
        int a = Math.round(alpha * 255.0f);
        // UVs go around the corners as (0,1), (1,1), (1,0), (0,0), stretching the whole texture
        // across each face.
        vertex(consumer, matrix, normal, x1, y1, z1, 0.0f, 1.0f, r, g, b, a, light, nx, ny, nz);
        vertex(consumer, matrix, normal, x2, y2, z2, 1.0f, 1.0f, r, g, b, a, light, nx, ny, nz);
        vertex(consumer, matrix, normal, x3, y3, z3, 1.0f, 0.0f, r, g, b, a, light, nx, ny, nz);
        vertex(consumer, matrix, normal, x4, y4, z4, 0.0f, 0.0f, r, g, b, a, light, nx, ny, nz);
    }

    /**
     * Position goes through the pose matrix and the normal through the normal matrix. Every vertex
     * gets the same OverlayTexture constant, and m_5752_ finishes it.
     */
    private static void vertex(VertexConsumer consumer, Matrix4f matrix, Matrix3f normal,
            float x, float y, float z, float u, float v, int r, int g, int b, int a,
            int light, float nx, float ny, float nz) {
        consumer.m_252986_(matrix, x, y, z).m_6122_(r, g, b, a).m_7421_(u, v)
                .m_86008_(OverlayTexture.f_118083_).m_85969_(light).m_252939_(normal, nx, ny, nz)
                .m_5752_();
    }
}
