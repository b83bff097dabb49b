/*
 * Animates the creeper model used for ShadedCreeperEntity. After the standard creeper pose it
 * always adds a small multi-frequency jitter to the root part. While head glitch ticks are
 * positive, it also adds the same three head offsets the gloam uses.
 */
package com.example.chaotic_world_content.client.roaring;

import com.example.chaotic_world_content.roaring.entity.ShadedCreeperEntity;

import net.minecraft.client.model.CreeperModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.monster.Creeper;

public final class ShadedCreeperModel extends CreeperModel<Creeper> {
    public ShadedCreeperModel(ModelPart root) {
        super(root);
    }

    @Override
    public void m_6973_(Creeper entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
        this.m_142109_().m_233569_();
        this.m_142109_().m_171324_("head").m_233569_();
        super.m_6973_(entity, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch);
        // Equal to ageInTicks. It is computed outside the glitch check because the root jitter
        // below uses it on every frame.
        float time = entity.f_19797_ + (ageInTicks - entity.f_19797_);
        ModelPart head = this.m_142109_().m_171324_("head");
        if (entity instanceof ShadedCreeperEntity shaded && shaded.getHeadGlitchTicks() > 0) {
            head.f_104204_ += (Mth.m_14031_(time * 4.6F) * 34.0F + Mth.m_14031_(time * 2.1F) * 12.0F) * ((float)Math.PI / 180F);
            head.f_104203_ += Mth.m_14089_(time * 5.3F) * 27.0F * ((float)Math.PI / 180F);
            head.f_104205_ += Mth.m_14031_(time * 5.8F) * 22.0F * ((float)Math.PI / 180F);
        }

        ModelPart root = this.m_142109_();
        // Unlike the head offsets, these are not scaled by π/180 and apply whether or not the
        // entity is a ShadedCreeperEntity. The first three fields get amplitudes of 0.16 plus
        // 0.06, 0.12 and 0.16; the last three get 0.025, 0.035 and 0.03.
        root.f_104200_ += Mth.m_14031_(time * 7.1F) * 0.16F + Mth.m_14031_(time * 13.7F) * 0.06F;
        root.f_104201_ += Mth.m_14089_(time * 8.3F) * 0.12F;
        root.f_104202_ += Mth.m_14031_(time * 6.4F + 1.2F) * 0.16F;
        root.f_104203_ += Mth.m_14031_(time * 5.7F) * 0.025F;
        root.f_104204_ += Mth.m_14089_(time * 6.1F) * 0.035F;
        root.f_104205_ += Mth.m_14031_(time * 8.9F) * 0.03F;
    }
}
