/*
 * Draws a pair of glasses on a worn curio item from solid coloured boxes, each passed through box
 * to SpamtonNeoGeometry.box. render stops early unless the parent layer's model is a HumanoidModel
 * and the wearer passes the m_20145_ check. It then applies the model's f_102808_ part to
 * poseStack, so every coordinate below is relative to that part. The frame is drawn first, then
 * one lens per side at x = -0.145 and x = 0.145, the same centres passed to rim.
 */
package com.example.chaotic_world_content.client.spamton;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

import top.theillusivec4.curios.api.SlotContext;
import top.theillusivec4.curios.api.client.ICurioRenderer;

/** Curio renderer that draws the Dealmaker glasses on the wearer's head. */
public final class DealmakerRenderer implements ICurioRenderer {
    /**
     * Packed RGB colours: the frame uses the first three, and each lens pairs a base colour with
     * its highlight.
     */
    private static final int FRAME_BLACK = 0x09070F;
    private static final int FRAME_PURPLE = 0x2A153A;
    private static final int FRAME_EDGE = 0x50305F;
    private static final int PINK = 0xEF3DBA;
    private static final int PINK_HIGHLIGHT = 0xFF9CDD;
    private static final int YELLOW = 0xFFD928;
    private static final int YELLOW_HIGHLIGHT = 0xFFF49A;

    @Override
    public <T extends LivingEntity, M extends EntityModel<T>> void render(
            ItemStack stack,
            SlotContext slotContext,
            PoseStack poseStack,
            RenderLayerParent<T, M> renderLayerParent,
            MultiBufferSource bufferSource,
            int packedLight,
            float limbSwing,
            float limbSwingAmount,
            float partialTicks,
            float ageInTicks,
            float netHeadYaw,
            float headPitch) {
        // The f_102808_ part is only reachable on a HumanoidModel, so any other parent model is
        // skipped, and nothing is drawn while slotContext.entity().m_20145_() is true.
        if (!(renderLayerParent.m_7200_() instanceof HumanoidModel<?> model)
                || slotContext.entity().m_20145_()) {
            return;
        }

        // The m_85836_ / m_85849_ pair brackets the part transform and all drawing, so any new
        // transform belongs between them.
        poseStack.m_85836_();
        model.f_102808_.m_104299_(poseStack);
        renderFrame(poseStack, bufferSource, packedLight);
        renderLens(poseStack, bufferSource, -0.145F, PINK, PINK_HIGHLIGHT);
        renderLens(poseStack, bufferSource, 0.145F, YELLOW, YELLOW_HIGHLIGHT);
        poseStack.m_85849_();
    }

    /**
     * The two ring blocks span x -0.267 to -0.024 and 0.024 to 0.267, centred within 0.001 of
     * ±0.145. The rim and lens calls share those centres, so moving one means moving the others.
     */
    private static void renderFrame(PoseStack poseStack, MultiBufferSource bufferSource,
            int packedLight) {
        // Large dark rings and a thin purple outline.
        box(poseStack, bufferSource, -0.267F, -0.374F, -0.294F, -0.024F, -0.181F, -0.250F,
                FRAME_BLACK, packedLight);
        box(poseStack, bufferSource, 0.024F, -0.374F, -0.294F, 0.267F, -0.181F, -0.250F,
                FRAME_BLACK, packedLight);
        rim(poseStack, bufferSource, -0.145F, packedLight);
        rim(poseStack, bufferSource, 0.145F, packedLight);

        // Bridge and exposed bars.
        box(poseStack, bufferSource, -0.045F, -0.294F, -0.326F, 0.045F, -0.258F, -0.260F,
                FRAME_BLACK, packedLight);
        box(poseStack, bufferSource, -0.030F, -0.319F, -0.334F, 0.030F, -0.274F, -0.294F,
                FRAME_PURPLE, packedLight);
        box(poseStack, bufferSource, -0.067F, -0.252F, -0.318F, -0.030F, -0.220F, -0.268F,
                FRAME_EDGE, packedLight);
        box(poseStack, bufferSource, 0.030F, -0.252F, -0.318F, 0.067F, -0.220F, -0.268F,
                FRAME_EDGE, packedLight);

        // Curved temple arms, approximated with stepped boxes.
        box(poseStack, bufferSource, -0.294F, -0.314F, -0.274F, -0.252F, -0.266F, 0.135F,
                FRAME_BLACK, packedLight);
        box(poseStack, bufferSource, 0.252F, -0.314F, -0.274F, 0.294F, -0.266F, 0.135F,
                FRAME_BLACK, packedLight);
        box(poseStack, bufferSource, -0.302F, -0.304F, -0.220F, -0.267F, -0.280F, 0.085F,
                FRAME_EDGE, packedLight);
        box(poseStack, bufferSource, 0.267F, -0.304F, -0.220F, 0.302F, -0.280F, 0.085F,
                FRAME_EDGE, packedLight);
    }

    /**
     * Outlines one lens opening with top and bottom bars, two side bars and two thin edge strips.
     * For centerX -0.145, left is -0.267 and right is -0.023, so the left side bar spans -0.287 to
     * -0.242 and the edge strips span -0.249 to -0.041.
     */
    private static void rim(PoseStack poseStack, MultiBufferSource bufferSource, float centerX,
            int packedLight) {
        float left = centerX - 0.122F;
        float right = centerX + 0.122F;
        box(poseStack, bufferSource, left, -0.394F, -0.324F, right, -0.354F, -0.252F,
                FRAME_PURPLE, packedLight);
        box(poseStack, bufferSource, left, -0.201F, -0.324F, right, -0.161F, -0.252F,
                FRAME_PURPLE, packedLight);
        box(poseStack, bufferSource, left - 0.020F, -0.365F, -0.324F, left + 0.025F, -0.190F,
                -0.252F, FRAME_PURPLE, packedLight);
        box(poseStack, bufferSource, right - 0.025F, -0.365F, -0.324F, right + 0.020F, -0.190F,
                -0.252F, FRAME_PURPLE, packedLight);
        box(poseStack, bufferSource, left + 0.018F, -0.386F, -0.333F, right - 0.018F, -0.369F,
                -0.319F, FRAME_EDGE, packedLight);
        box(poseStack, bufferSource, left + 0.018F, -0.186F, -0.333F, right - 0.018F, -0.169F,
                -0.319F, FRAME_EDGE, packedLight);
    }

    /**
     * The base plate fills y -0.354 to -0.201, exactly between the rim's top and bottom bars. For
     * centerX 0.145 it spans x 0.055 to 0.235, and the vertical highlight spans 0.071 to 0.089.
     * The highlights reach z -0.340, past the plate's front at -0.333. Lenses pass the constant
     * 0xF000F0 instead of packedLight, so their light does not follow the wearer's.
     */
    private static void renderLens(PoseStack poseStack, MultiBufferSource bufferSource,
            float centerX, int base, int highlight) {
        box(poseStack, bufferSource, centerX - 0.090F, -0.354F, -0.333F, centerX + 0.090F, -0.201F,
                -0.296F, base, 0xF000F0);
        box(poseStack, bufferSource, centerX - 0.071F, -0.340F, -0.340F, centerX + 0.071F, -0.320F,
                -0.327F, highlight, 0xF000F0);
        box(poseStack, bufferSource, centerX - 0.074F, -0.317F, -0.338F, centerX - 0.056F, -0.225F,
                -0.327F, highlight, 0xF000F0);
    }

    /**
     * Takes corners as x0, y0, z0 then x1, y1, z1 and forwards them unchanged to
     * SpamtonNeoGeometry.box.
     */
    private static void box(PoseStack poseStack, MultiBufferSource bufferSource, float x0,
            float y0, float z0, float x1, float y1, float z1, int color, int light) {
        SpamtonNeoGeometry.box(poseStack, bufferSource, x0, y0, z0, x1, y1, z1, color, light);
    }
}
