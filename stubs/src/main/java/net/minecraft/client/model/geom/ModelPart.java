// Stand-in for Minecraft's ModelPart (not the real class): only the members this mod calls.
package net.minecraft.client.model.geom;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.HashMap;
import java.util.Map;

import org.joml.Quaternionf;

public final class ModelPart {
    public float f_104200_;
    public float f_104201_;
    public float f_104202_;
    public float f_104203_;
    public float f_104204_;
    public float f_104205_;
    public float f_233553_ = 1.0F;
    public float f_233554_ = 1.0F;
    public float f_233555_ = 1.0F;
    public boolean f_104207_ = true;
    private final Map<String, ModelPart> children;

    public ModelPart(Map<String, ModelPart> children) {
        this.children = new HashMap<>(children);
    }

    /**
     * Asking for a missing child makes and stores an empty part here, where Minecraft's throws.
     */
    public ModelPart m_171324_(String name) {
        return children.computeIfAbsent(name, key -> new ModelPart(new HashMap<>()));
    }

    /**
     * Resets to zero offsets and rotations here, where Minecraft restores the pose the part was
     * baked with.
     */
    public void m_233569_() {
        f_104200_ = 0.0F;
        f_104201_ = 0.0F;
        f_104202_ = 0.0F;
        f_104203_ = 0.0F;
        f_104204_ = 0.0F;
        f_104205_ = 0.0F;
        f_233553_ = 1.0F;
        f_233554_ = 1.0F;
        f_233555_ = 1.0F;
    }

    public void m_104299_(PoseStack poseStack) {
        poseStack.m_252880_(f_104200_ / 16.0F, f_104201_ / 16.0F, f_104202_ / 16.0F);
        if (f_104203_ != 0.0F || f_104204_ != 0.0F || f_104205_ != 0.0F) {
            poseStack.m_252781_(new Quaternionf().rotationZYX(f_104205_, f_104204_, f_104203_));
        }
        if (f_233553_ != 1.0F || f_233554_ != 1.0F || f_233555_ != 1.0F) {
            poseStack.m_85841_(f_233553_, f_233554_, f_233555_);
        }
    }

    /**
     * Draws nothing here, while Minecraft's draws the part's cubes and children.
     */
    public void m_104306_(PoseStack poseStack, VertexConsumer consumer, int packedLight, int packedOverlay, float red,
            float green, float blue, float alpha) {
    }
}
