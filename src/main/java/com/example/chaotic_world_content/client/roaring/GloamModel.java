/*
 * Animates the Blaze-based model used for GloamEntity. It runs the normal Blaze animation first,
 * then, while the entity reports positive head glitch ticks, adds three time-driven angle offsets
 * to the "head" part.
 */
package com.example.chaotic_world_content.client.roaring;

import com.example.chaotic_world_content.roaring.entity.GloamEntity;

import net.minecraft.client.model.BlazeModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.monster.Blaze;

public final class GloamModel extends BlazeModel<Blaze> {
    public GloamModel(ModelPart root) {
        super(root);
    }

    @Override
    public void m_6973_(Blaze entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
        this.m_142109_().m_233569_();
        this.m_142109_().m_171324_("head").m_233569_();
        super.m_6973_(entity, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch);
        if (entity instanceof GloamEntity gloam && gloam.getHeadGlitchTicks() > 0) {
            // Algebraically equal to ageInTicks; ShadedCreeperModel uses the same time base for
            // its identical glitch.
            float time = entity.f_19797_ + (ageInTicks - entity.f_19797_);
            ModelPart head = this.m_142109_().m_171324_("head");
            // The offsets are written in degrees and scaled by π/180, so the 34-degree term
            // becomes about 0.593. They are added after super, so they sit on top of the pose the
            // Blaze animation has just set.
            head.f_104204_ += (Mth.m_14031_(time * 4.6F) * 34.0F + Mth.m_14031_(time * 2.1F) * 12.0F) * ((float)Math.PI / 180F);
            head.f_104203_ += Mth.m_14089_(time * 5.3F) * 27.0F * ((float)Math.PI / 180F);
            head.f_104205_ += Mth.m_14031_(time * 5.8F) * 22.0F * ((float)Math.PI / 180F);
        }
    }
}
