/*
 * Drives the Kaizo Knight's GeckoLib model using the Roaring Knight's geometry and animations with
 * its own texture. After the base animation runs, the head is turned toward the entity's look
 * direction, and state-specific bone edits are applied on top: additive sway during the rapid
 * visual and absolute arm poses for the snowgrave return or parrying. Because the snowgrave return
 * exits early, its arm pose takes priority over the parry pose.
 */
package com.example.chaotic_world_content.client.roaring.kaizo;

import com.example.chaotic_world_content.roaring.kaizo.KaizoKnightEntity;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.constant.DataTickets;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.model.data.EntityModelData;

public final class KaizoKnightModel extends GeoModel<KaizoKnightEntity> {
    private static final ResourceLocation MODEL = new ResourceLocation("roaring", "geo/roaring_knight.geo.json");
    private static final ResourceLocation ANIMATION = new ResourceLocation("roaring", "animations/roaring_knight.animation.json");
    private static final ResourceLocation TEXTURE = new ResourceLocation("chaotic_spells", "textures/entity/kaizo/kaizo_knight.png");

    @Override public ResourceLocation getModelResource(KaizoKnightEntity entity) { return MODEL; }
    @Override public ResourceLocation getTextureResource(KaizoKnightEntity entity) { return TEXTURE; }
    @Override public ResourceLocation getAnimationResource(KaizoKnightEntity entity) { return ANIMATION; }

    @Override
    public void setCustomAnimations(KaizoKnightEntity entity, long instanceId, AnimationState<KaizoKnightEntity> state) {
        // Must run first, because addRotation adds to the angles the animation has just set.
        super.setCustomAnimations(entity, instanceId, state);
        GeoBone head = getBone("head").orElse(null);
        EntityModelData data = state.getData(DataTickets.ENTITY_MODEL_DATA);
        if (head != null && data != null) {
            // Look angles come in degrees and are converted to radians, the unit the bone
            // rotations take.
            head.setRotX(data.headPitch() * ((float) Math.PI / 180F));
            head.setRotY(data.netHeadYaw() * ((float) Math.PI / 180F));
        }

        if (entity.isRapidVisualActive()) {
            reinforceRapidCutMotion(entity, state.getPartialTick());
        }

        if (entity.isSnowgraveReturning()) {
            holdArmForward("right_arm", 88.0F, -16.0F, -18.0F);
            holdArmForward("right_arm2", 18.0F, 0.0F, 0.0F);
            holdArmForward("left_arm", 88.0F, 16.0F, 18.0F);
            holdArmForward("left_arm2", 18.0F, 0.0F, 0.0F);
            return;
        }

        if (entity.isParrying()) {
            holdArmForward("right_arm", 82.0F, -8.0F, -12.0F);
            holdArmForward("right_arm2", 22.0F, 0.0F, 0.0F);
        }
    }

    /**
     * Recoil oscillates at twice the sweep frequency, so each side-to-side sweep has two recoil
     * pulses. Angles are added in radians; for example, the right arm's x offset ranges from -0.62
     * to 0.06.
     */
    private void reinforceRapidCutMotion(KaizoKnightEntity entity, float partialTick) {
        float time = entity.getRapidVisualAnimationTime(partialTick);
        float sweep = (float) Math.sin(time * 0.42F);
        float recoil = (float) Math.sin(time * 0.84F);

        addRotation("all", recoil * 0.045F, sweep * 0.22F, sweep * 0.08F);
        addRotation("body", -recoil * 0.08F, sweep * 0.12F, -sweep * 0.05F);
        addRotation("right_arm", -0.28F - recoil * 0.34F, 0.0F, sweep * 0.18F);
        addRotation("left_arm", -0.18F + recoil * 0.24F, 0.0F, -sweep * 0.15F);
        addRotation("right_leg", recoil * 0.12F, 0.0F, -sweep * 0.04F);
        addRotation("left_leg", -recoil * 0.12F, 0.0F, sweep * 0.04F);
    }

    /**
     * Adds to the current animated rotation instead of replacing it; a missing bone is skipped.
     */
    private void addRotation(String boneName, float x, float y, float z) {
        GeoBone bone = getBone(boneName).orElse(null);
        if (bone == null) return;
        bone.setRotX(bone.getRotX() + x);
        bone.setRotY(bone.getRotY() + y);
        bone.setRotZ(bone.getRotZ() + z);
    }

    /**
     * Overwrites the bone's rotation with fixed angles given in degrees; for example, 88 degrees
     * becomes about 1.536 radians. Left and right poses mirror each other by flipping the signs of
     * y and z.
     */
    private void holdArmForward(String boneName, float x, float y, float z) {
        GeoBone bone = getBone(boneName).orElse(null);
        if (bone == null) return;

        bone.setRotX(x * ((float) Math.PI / 180F));
        bone.setRotY(y * ((float) Math.PI / 180F));
        bone.setRotZ(z * ((float) Math.PI / 180F));
    }
}
