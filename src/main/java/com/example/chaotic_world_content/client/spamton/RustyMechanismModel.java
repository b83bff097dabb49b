/*
 * Drives the rusty mechanism's appearance from two entity values, getSequenceState and
 * getSequenceTick. The texture switches to the restored one from phase 6 onward. After the default
 * animation, setCustomAnimations scales and reveals the head, poses the limbs and wings, toggles
 * the wire bones and shakes the head. Phase-specific ramps use the sequence tick plus the partial
 * tick as their time value.
 */
package com.example.chaotic_world_content.client.spamton;

import com.example.chaotic_world_content.spamton.RustyMechanismEntity;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.model.DefaultedEntityGeoModel;

/** Geo model for the rusty mechanism; texture and bone poses follow its reassembly sequence. */
public final class RustyMechanismModel extends DefaultedEntityGeoModel<RustyMechanismEntity> {
    private static final ResourceLocation MODEL =
            id("geo/entity/spamton_neo.geo.json");
    private static final ResourceLocation RUSTY =
            id("textures/entity/spamton_neo_rusty.png");
    private static final ResourceLocation RESTORED =
            id("textures/entity/spamton_neo.png");
    private static final ResourceLocation ANIMATION =
            id("animations/entity/spamton_neo.animation.json");

    public RustyMechanismModel() {
        super(id("rusty_mechanism"));
    }

    @Override
    public ResourceLocation getModelResource(RustyMechanismEntity entity) {
        return MODEL;
    }

    @Override
    public ResourceLocation getAnimationResource(RustyMechanismEntity entity) {
        return ANIMATION;
    }

    @Override
    public ResourceLocation getTextureResource(RustyMechanismEntity entity) {
        // Phases 6 and above use RESTORED. Every lower phase, including zero and negative phases,
        // uses RUSTY.
        return entity.getSequenceState() >= 6 ? RESTORED : RUSTY;
    }

    @Override
    public void setCustomAnimations(RustyMechanismEntity entity, long instanceId,
            AnimationState<RustyMechanismEntity> animationState) {
        super.setCustomAnimations(entity, instanceId, animationState);
        int phase = entity.getSequenceState();
        float time = entity.getSequenceTick() + animationState.getPartialTick();

        // Head size ramps over 60 ticks of phase 4. At time 30, headAmount is 0.5, so X and Z
        // scale 0.5 and Y scales 0.5 × 0.87 = 0.435. The lower bound 0.001 keeps the scale above
        // zero.
        float headAmount = phase < 4 ? 0.001F : phase == 4
                ? Mth.m_14036_(time / 60.0F, 0.001F, 1.0F) : 1.0F;
        scale("head", headAmount, headAmount * (0.74F + headAmount * 0.26F), headAmount);
        show("head", phase >= 4);
        show("heartSocket", false);
        show("leftPhone", false);
        show("rightPhone", false);
        show("deadEyes", false);

        // Limb and wing poses ease in over 55 ticks of phase 3 and stay full afterwards. At time
        // 27.5, assembly is 0.5, so leftUpperArm turns 4 on X and -5 on Z, with the opposite
        // side's signs mirrored.
        float assembly = phase < 3 ? 0.0F : phase == 3
                ? Mth.m_14036_(time / 55.0F, 0.0F, 1.0F) : 1.0F;
        rotate("leftUpperArm", 8.0F * assembly, 0.0F, -10.0F * assembly);
        rotate("rightUpperArm", 8.0F * assembly, 0.0F, 10.0F * assembly);
        rotate("leftLowerArm", -3.0F * assembly, 0.0F, -2.0F * assembly);
        rotate("rightLowerArm", 3.0F * assembly, 0.0F, 2.0F * assembly);
        rotate("leftUpperLeg", 5.0F * assembly, 0.0F, -2.0F * assembly);
        rotate("rightUpperLeg", -3.0F * assembly, 0.0F, 2.0F * assembly);
        rotate("leftWing", 0.0F, -7.0F * assembly, -4.0F * assembly);
        rotate("rightWing", 0.0F, 7.0F * assembly, 4.0F * assembly);

        // wire0 to wire9 are hidden only in phase 2 and in negative phases.
        boolean wired = phase == 0 || phase == 1 || phase >= 3;
        for (int wire = 0; wire < 10; wire++) {
            show("wire" + wire, wired);
        }

        if (phase == 4) {
            // The shake amplitude is 9 × (1 − headAmount), so it fades as the head grows: 9 at the
            // start, 4.5 at time 30 and 0 from time 60.
            float disruption = Mth.m_14031_(time * 0.85F) * (1.0F - headAmount) * 9.0F;
            rotate("head", disruption, -disruption * 0.6F, disruption * 0.4F);
        } else {
            rotate("head", 0.0F, 0.0F, 0.0F);
        }
    }

    /**
     * These helpers look bones up by name and do nothing for a missing bone. rotate takes degrees
     * and multiplies them by π/180 to get radians.
     */
    private void rotate(String bone, float x, float y, float z) {
        this.getBone(bone).ifPresent(value -> {
            value.setRotX(x * 0.017453292F);
            value.setRotY(y * 0.017453292F);
            value.setRotZ(z * 0.017453292F);
        });
    }

    private void scale(String bone, float x, float y, float z) {
        this.getBone(bone).ifPresent(value -> {
            value.setScaleX(x);
            value.setScaleY(y);
            value.setScaleZ(z);
        });
    }

    private void show(String bone, boolean visible) {
        this.getBone(bone).ifPresent(value -> value.setHidden(!visible));
    }

    private static ResourceLocation id(String path) {
        return new ResourceLocation("chaotic_spells", path);
    }
}
