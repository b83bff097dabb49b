/*
 * Supplies the GeckoLib model, texture and animation for ShadowedZombieEntity, then hand-poses its
 * bones every frame on top of the file animation. setCustomAnimations derives a time from tick
 * count and partial tick and uses two slow waves to make the root hover and the body sway. It aims
 * the head from entity model data with an optional glitch, swings the right arm from attack ticks,
 * and drives six floating shade-cube bones. The rotate and positionFromInitial helpers set bone
 * values outright, in degrees or as offsets from the bone's initial snapshot, and skip names the
 * model lacks.
 */
package com.example.chaotic_world_content.client.roaring;

import com.example.chaotic_world_content.roaring.entity.ShadowedZombieEntity;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.constant.DataTickets;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.core.state.BoneSnapshot;
import software.bernie.geckolib.model.DefaultedEntityGeoModel;
import software.bernie.geckolib.model.data.EntityModelData;

public final class ShadowedZombieModel extends DefaultedEntityGeoModel<ShadowedZombieEntity> {
    private static final ResourceLocation MODEL = id("geo/entity/shadowed_zombie.geo.json");
    private static final ResourceLocation TEXTURE = id("textures/entity/shadowed_zombie.png");
    private static final ResourceLocation ANIMATION = id("animations/entity/shadowed_zombie.animation.json");

    public ShadowedZombieModel() {
        // The true argument is DefaultedEntityGeoModel's head-turning flag. Its effect is replaced
        // below, because rotate sets the head rotation outright.
        super(id("shadowed_zombie"), true);
    }

    @Override
    public ResourceLocation getModelResource(ShadowedZombieEntity entity) {
        return MODEL;
    }

    @Override
    public ResourceLocation getTextureResource(ShadowedZombieEntity entity) {
        return TEXTURE;
    }

    @Override
    public ResourceLocation getAnimationResource(ShadowedZombieEntity entity) {
        return ANIMATION;
    }

    @Override
    public void setCustomAnimations(ShadowedZombieEntity entity, long instanceId, AnimationState<ShadowedZombieEntity> state) {
        super.setCustomAnimations(entity, instanceId, state);
        // Every wave in this method and in animateBodyShadeCubes uses this time.
        float time = entity.f_19797_ + state.getPartialTick();
        float hover = Mth.m_14031_(time * 0.12F);
        float sway = Mth.m_14031_(time * 0.16F);

        // Offset from the root's initial position, so the hover centres 0.65 above rest, with a
        // 0.48 multiplier on the wave.
        positionFromInitial("root", 0.0F, 0.65F + hover * 0.48F, 0.0F);
        rotate("body", 1.5F + hover * 1.4F, sway * 1.8F, sway * 1.25F);
        EntityModelData modelData = state.getData(DataTickets.ENTITY_MODEL_DATA);
        // Without model data, the head yaw and pitch fall back to zero rather than failing.
        float headYaw = modelData == null ? 0.0F : modelData.netHeadYaw();
        float headPitch = modelData == null ? 0.0F : modelData.headPitch();
        if (entity.getHeadGlitchTicks() > 0) {
            headYaw += Mth.m_14031_(time * 4.6F) * 34.0F + Mth.m_14031_(time * 2.1F) * 12.0F;
            headPitch += Mth.m_14089_(time * 5.3F) * 27.0F;
        }
        // The third angle switches source as well: the 22-degree glitch term while glitching,
        // otherwise the body sway scaled by 1.2.
        rotate("head", headPitch, headYaw, entity.getHeadGlitchTicks() > 0 ? Mth.m_14031_(time * 5.8F) * 22.0F : sway * 1.2F);

        // Attack ticks are divided by 10 and passed to m_14036_ with bounds 0 and 1. So 5 ticks
        // give 0.5 and 10 or more give 1, at which point the slash argument (1 - attack) * π is 0.
        float attack = Mth.m_14036_((float)entity.getAttackTicks() / 10.0F, 0.0F, 1.0F);
        float slash = Mth.m_14031_((1.0F - attack) * 3.1415927F);
        rotate("rightArm", -7.0F + hover * 5.5F - slash * 105.0F, -slash * 9.0F, -3.0F + sway * 3.0F);
        rotate("leftArm", 5.0F - hover * 4.5F, 0.0F, 3.0F - sway * 3.0F);
        rotate("knife", 0.0F, 0.0F, 0.0F);
        animateBodyShadeCubes(time);
    }

    /**
     * Each of the six anchor rows drives bone bodyShade1 to bodyShade6 by index, so adding a row
     * needs a matching bone or its calls are skipped. Phase speed and offset grow with the index.
     * For example, row 2 runs at 0.117 per tick with offset 3.46, and its x amplitude is 0.65 + 2
     * * 0.05 = 0.75.
     */
    private void animateBodyShadeCubes(float time) {
        float[][] anchors = {
                {-3.3F, 8.0F, -0.8F},
                {3.2F, 9.2F, 0.7F},
                {-6.0F, 8.1F, 0.2F},
                {6.1F, 7.4F, -0.4F},
                {-2.2F, 15.7F, 0.6F},
                {2.4F, 16.4F, -0.7F}
        };
        for (int i = 0; i < anchors.length; i++) {
            float phase = time * (0.105F + i * 0.006F) + i * 1.73F;
            float x = anchors[i][0] + Mth.m_14031_(phase * 1.37F) * (0.65F + i * 0.05F);
            float y = anchors[i][1] + Mth.m_14031_(phase) * 0.85F;
            float z = anchors[i][2] + Mth.m_14089_(phase * 1.19F) * 0.75F;
            String boneName = "bodyShade" + (i + 1);
            positionFromInitial(boneName, x, y, z);
            // The second angle is phase * 24 degrees with no wave around it, so it grows steadily
            // with time.
            rotate(boneName, Mth.m_14031_(phase * 0.83F) * 13.0F, phase * 24.0F, Mth.m_14089_(phase) * 16.0F);
            GeoBone bone = getBone(boneName).orElse(null);
            if (bone != null) {
                // Scale is set directly on the bone rather than through a helper, and again only
                // when the bone exists.
                float pulse = 0.76F + (Mth.m_14031_(phase * 1.8F) + 1.0F) * 0.13F;
                bone.setScaleX(pulse);
                bone.setScaleY(pulse);
                bone.setScaleZ(pulse);
            }
        }
    }

    private void rotate(String name, float x, float y, float z) {
        GeoBone bone = getBone(name).orElse(null);
        if (bone == null) {
            return;
        }
        // Angles are taken in degrees and converted here, and they replace the bone's rotation
        // rather than adding to it.
        bone.setRotX(x * ((float)Math.PI / 180F));
        bone.setRotY(y * ((float)Math.PI / 180F));
        bone.setRotZ(z * ((float)Math.PI / 180F));
    }

    private void positionFromInitial(String name, float x, float y, float z) {
        GeoBone bone = getBone(name).orElse(null);
        if (bone == null) {
            return;
        }
        // Offsets are added to the initial snapshot, not the current position, so calling this
        // every frame does not accumulate drift.
        BoneSnapshot initial = bone.getInitialSnapshot();
        bone.setPosX(initial.getOffsetX() + x);
        bone.setPosY(initial.getOffsetY() + y);
        bone.setPosZ(initial.getOffsetZ() + z);
    }

    private static ResourceLocation id(String path) {
        return new ResourceLocation("chaotic_spells", path);
    }
}
