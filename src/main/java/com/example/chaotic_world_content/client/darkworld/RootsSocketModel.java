/*
 * Supplies the GeckoLib model, texture and animation for the roots socket entity, all under the
 * chaotic_spells namespace, and adjusts bones each frame from the entity's aim and extension. The
 * arm follows the aim angles, the cable stretches and the plug slides out as extension grows, and
 * the plug and both jaws tilt by a factor of Mth.m_14031_ applied to extension times π. Bones
 * missing from the model are skipped.
 */
package com.example.chaotic_world_content.client.darkworld;

import com.example.chaotic_world_content.darkworld.entity.RootsSocketEntity;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.model.DefaultedEntityGeoModel;

public final class RootsSocketModel extends DefaultedEntityGeoModel<RootsSocketEntity> {

    private static final ResourceLocation MODEL = id("geo/entity/roots_socket.geo.json");
    private static final ResourceLocation TEXTURE = id("textures/entity/roots_socket.png");
    private static final ResourceLocation ANIMATION = id("animations/entity/roots_socket.animation.json");

    public RootsSocketModel() {
        // The base id is also built in chaotic_spells, though the three overrides return fixed
        // paths directly.
        super(id("roots_socket"));
    }

    @Override
    public ResourceLocation getModelResource(RootsSocketEntity animatable) {
        return MODEL;
    }

    @Override
    public ResourceLocation getTextureResource(RootsSocketEntity animatable) {
        return TEXTURE;
    }

    @Override
    public ResourceLocation getAnimationResource(RootsSocketEntity animatable) {
        return ANIMATION;
    }

    /**
     * Runs after the inherited animation, so these bone values override whatever the animation set
     * for the same channels.
     */
    @Override
    public void setCustomAnimations(RootsSocketEntity animatable, long instanceId, AnimationState<RootsSocketEntity> event) {
        super.setCustomAnimations(animatable, instanceId, event);
        // Extension is bounded to 0–1 by Mth.m_14036_ so the cable scale and plug offset stay
        // within their designed ranges.
        float extension = Mth.m_14036_(animatable.getExtension(), 0.0f, 1.0f);

        GeoBone arm = getBone("armPivot").orElse(null);
        if (arm != null) {
            // Aim angles are in degrees and negated before conversion to radians, matching the
            // bone's rotation direction.
            arm.setRotY(-animatable.getAimYaw() * ((float) Math.PI / 180.0f));
            arm.setRotX(-animatable.getAimPitch() * ((float) Math.PI / 180.0f));
        }

        GeoBone cable = getBone("cable").orElse(null);
        // Scale runs from 0.025 at rest to 4.25 at full extension; at 0.5 it is 0.025 + 2.1125 =
        // 2.1375.
        if (cable != null) cable.setScaleZ(0.025f + extension * 4.225f);

        GeoBone plug = getBone("plug").orElse(null);
        if (plug != null) {
            // The offset is taken from the initial snapshot, not the current position, so it does
            // not build up across frames; at extension 0.5 the plug sits 34 units past its start.
            plug.setPosZ(plug.getInitialSnapshot().getOffsetZ() - extension * 68.0f);
            float bite = Mth.m_14031_(extension * (float) Math.PI);
            plug.setRotX(bite * -4.0f * ((float) Math.PI / 180.0f));
        }

        GeoBone upperJaw = getBone("upperJaw").orElse(null);
        if (upperJaw != null) {
            upperJaw.setRotX(-Mth.m_14031_(extension * (float) Math.PI) * 8.0f * ((float) Math.PI / 180.0f));
        }
        GeoBone lowerJaw = getBone("lowerJaw").orElse(null);
        if (lowerJaw != null) {
            lowerJaw.setRotX(Mth.m_14031_(extension * (float) Math.PI) * 12.0f * ((float) Math.PI / 180.0f));
        }
    }

    private static ResourceLocation id(String path) {
        return new ResourceLocation("chaotic_spells", path);
    }
}
