/*
 * Renders the Roaring Knight armor through GeckoLib and adds three things on top: bone filters
 * used by its effects layer, a stance-driven leg and arm pose for players wearing the full set,
 * and per-slot bone visibility on mirror clones. preRender records the baked model and clears
 * articulatedPoseApplied, and the first renderRecursively call of the pass then resets and poses
 * the bones before any of them draws. The effects layer sets edgeHaloOnly and innerSurfaceGlowOnly
 * around its reRender calls. renderRecursively and renderCubesOfBone check these flags to skip
 * bones.
 */
package com.example.chaotic_world_content.client.armor;

import com.example.chaotic_world_content.client.RoaringKnightStanceAnimations;
import com.example.chaotic_world_content.roaring.armor.RoaringKnightArmorItem;
import com.example.chaotic_world_content.spells.entity.MirrorCloneEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.HumanoidArm;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.model.DefaultedItemGeoModel;
import software.bernie.geckolib.renderer.GeoArmorRenderer;

public class RoaringKnightArmorRenderer extends GeoArmorRenderer<RoaringKnightArmorItem> {
    /**
     * Distance used to move the hip pivot as the body bone tilts, so the legs stay attached below
     * a leaning torso.
     */
    private static final float TORSO_TO_HIP = 12.0F;
    private BakedGeoModel currentBakedModel;
    /**
     * Cleared in preRender and set by the first renderRecursively call, so the pose is computed
     * once per pass instead of once per bone.
     */
    private boolean articulatedPoseApplied;
    private boolean edgeHaloOnly;
    private boolean innerSurfaceGlowOnly;

    /**
     * Uses the Roaring Knight model with the standard effects layer.
     */
    public RoaringKnightArmorRenderer() {
        this(new ResourceLocation("chaotic_spells", "armor/roaring_knight_armor"), false);
    }

    /**
     * The kaizo flag only selects which effects layer is attached; both layers receive this
     * renderer.
     */
    protected RoaringKnightArmorRenderer(ResourceLocation modelId, boolean kaizo) {
        super(new DefaultedItemGeoModel(modelId));
        this.withScale(1.0F);

        if (kaizo) {
            this.addRenderLayer(new KaizoKnightArmorEffectsLayer(this));
        } else {
            this.addRenderLayer(new RoaringKnightArmorEffectsLayer(this));
        }
    }

    /**
     * The effects layer treats a null result as having nothing to trail.
     */
    public Entity getArmorEntity() {
        return this.currentEntity;
    }

    public void setEdgeHaloOnly(boolean edgeHaloOnly) {
        this.edgeHaloOnly = edgeHaloOnly;
    }

    public void setInnerSurfaceGlowOnly(boolean innerSurfaceGlowOnly) {
        this.innerSurfaceGlowOnly = innerSurfaceGlowOnly;
    }

    @Override
    public void preRender(PoseStack poseStack, RoaringKnightArmorItem animatable, BakedGeoModel model, MultiBufferSource bufferSource, VertexConsumer buffer, boolean isReRender, float partialTick, int packedLight, int packedOverlay, float red, float green, float blue, float alpha) {
        super.preRender(poseStack, animatable, model, bufferSource, buffer, isReRender, partialTick, packedLight, packedOverlay, red, green, blue, alpha);
        this.currentBakedModel = model;
        this.articulatedPoseApplied = false;
        // Mirror clones get their slot visibility applied here, after the base preRender.
        if (this.currentEntity instanceof MirrorCloneEntity && this.currentSlot != null) {
            applyBoneVisibilityBySlot(this.currentSlot);
        }
    }

    @Override
    public void renderRecursively(PoseStack poseStack, RoaringKnightArmorItem animatable, GeoBone bone, RenderType renderType, MultiBufferSource bufferSource, VertexConsumer buffer, boolean isReRender, float partialTick, int packedLight, int packedOverlay, float red, float green, float blue, float alpha) {
        // Returning before the super call skips the whole subtree of these bones, not just their
        // cubes, which is what keeps the halo shells off the visor and inner body.
        if (this.edgeHaloOnly && ("armorVisor".equals(bone.getName()) || "armorBodyInner".equals(bone.getName()))) {
            return;
        }
        // Runs at the first bone of the pass so every bone rotation is updated before anything is
        // drawn. It depends on preRender having stored the model.
        if (!this.articulatedPoseApplied && this.currentBakedModel != null) {
            this.articulatedPoseApplied = true;
            applyArticulatedLegPose(this.currentBakedModel, partialTick);
        }
        super.renderRecursively(poseStack, animatable, bone, renderType, bufferSource, buffer, isReRender, partialTick, packedLight, packedOverlay, red, green, blue, alpha);
    }

    @Override
    public void renderCubesOfBone(PoseStack poseStack, GeoBone bone, VertexConsumer buffer, int packedLight, int packedOverlay, float red, float green, float blue, float alpha) {
        // Only cube drawing is suppressed here, so recursion still reaches child bones and the
        // three glow bones are drawn wherever they sit in the hierarchy.
        if (this.innerSurfaceGlowOnly && !"armorHead".equals(bone.getName()) && !"armorVisor".equals(bone.getName()) && !"armorBodyInner".equals(bone.getName())) {
            return;
        }
        super.renderCubesOfBone(poseStack, bone, buffer, packedLight, packedOverlay, red, green, blue, alpha);
    }

    @Override
    public GeoBone getRightBootBone() {
        // Prefers a model bone named rightBootHip and falls back to the default boot bone. orElse
        // evaluates the fallback even when the named bone exists.
        return this.getGeoModel().getBone("rightBootHip")
                .orElse(super.getRightBootBone());
    }

    @Override
    public GeoBone getLeftBootBone() {
        return this.getGeoModel().getBone("leftBootHip")
                .orElse(super.getLeftBootBone());
    }

    private void applyArticulatedLegPose(BakedGeoModel model, float partialTick) {
        GeoBone rightLowerLeg = model.getBone("armorRightLowerLeg").orElse(null);
        GeoBone leftLowerLeg = model.getBone("armorLeftLowerLeg").orElse(null);
        GeoBone rightBootKnee = model.getBone("rightBootKnee").orElse(null);
        GeoBone leftBootKnee = model.getBone("leftBootKnee").orElse(null);
        GeoBone rightLowerArm = model.getBone("armorRightLowerArm").orElse(null);
        GeoBone leftLowerArm = model.getBone("armorLeftLowerArm").orElse(null);
        // Zeroes every joint first so entities without the full set, and the NONE stance, draw
        // straight limbs instead of keeping the last pose.
        resetKnee(rightLowerLeg);
        resetKnee(leftLowerLeg);
        resetKnee(rightBootKnee);
        resetKnee(leftBootKnee);
        resetKnee(rightLowerArm);
        resetKnee(leftLowerArm);

        if (!(this.currentEntity instanceof AbstractClientPlayer player) || !RoaringKnightArmorItem.hasFullSet(player)) {
            return;
        }

        GeoBone body = getBodyBone();
        float bodyX = body == null ? 0.0F : body.getRotX();
        // The hip pivot starts at the body bone's position and is shifted by TORSO_TO_HIP
        // according to the body's X rotation. Without a body bone, it is computed from zero.
        float hipY = (body == null ? 0.0F : body.getPosY()) + TORSO_TO_HIP * (1.0F - Mth.m_14089_(bodyX));
        float hipZ = (body == null ? 0.0F : body.getPosZ()) - TORSO_TO_HIP * Mth.m_14031_(bodyX);
        // Legs and boots share the hip pivot, offset ±0.1 on X for each side.
        anchorLeg(getRightLegBone(), 0.1F, hipY, hipZ);
        anchorLeg(getLeftLegBone(), -0.1F, hipY, hipZ);
        anchorLeg(getRightBootBone(), 0.1F, hipY, hipZ);
        anchorLeg(getLeftBootBone(), -0.1F, hipY, hipZ);

        float rightHipX;
        float rightHipY = 0.0F;
        float rightHipZ = 0.0F;
        float rightKnee;
        float leftHipX;
        float leftHipY = 0.0F;
        float leftHipZ = 0.0F;
        float leftKnee;
        RoaringKnightStanceAnimations.Stance stance = RoaringKnightStanceAnimations.getTrackedStance(player);
        switch (stance) {
            case IDLE, MAIN_HAND_ACTION, OFF_HAND_ACTION, BOTH_HANDS_ACTION, PARRY -> {
                float time = player.f_19797_ + partialTick;
                // idleWave completes one cycle every 60 ticks (2π/60 per tick). Each angle moves
                // between its two degree values as the wave changes, and the factor 0.017453292
                // turns degrees into radians.
                float idleWave = (1.0F - Mth.m_14089_(time * 6.2831855F / 60.0F)) * 0.5F;
                rightHipX = Mth.m_14179_(idleWave, 50.0F, 49.75742F) * 0.017453292F;
                rightHipY = Mth.m_14179_(idleWave, 0.0F, 5.73853F) * 0.017453292F;
                rightHipZ = Mth.m_14179_(idleWave, 0.0F, 4.83711F) * 0.017453292F;
                rightKnee = Mth.m_14179_(idleWave, -122.5F, -115.0F) * 0.017453292F;
                leftHipX = Mth.m_14179_(idleWave, 0.0F, 7.5F) * 0.017453292F;
                leftHipY = 0.0F;
                leftHipZ = 0.0F;
                leftKnee = Mth.m_14179_(idleWave, 0.0F, -22.5F) * 0.017453292F;
            }
            // A fixed deep crouch with both hips and both knees at the same angles. The off-hand
            // forearm is bent further below.
            case CROUCH -> {
                // 100 degrees
                rightHipX = 1.7453293F;
                leftHipX = 1.7453293F;
                rightHipY = 0.0F;
                leftHipY = 0.0F;
                rightHipZ = 0.0F;
                leftHipZ = 0.0F;
                // -132.5 degrees
                rightKnee = -2.3125613F;
                leftKnee = -2.3125613F;
            }
            // The legs stay anchored and straightened but receive no hip or knee rotation.
            case NONE -> {
                return;
            }
            // Any stance not listed here raises an exception.
            default -> throw new IllegalStateException("Unexpected Roaring Knight stance: " + stance);
        }

        // Boot bones receive the same hip and knee angles as the legs so the boots follow the legs
        // exactly.
        applyHip(getRightLegBone(), rightHipX, rightHipY, rightHipZ);
        applyHip(getLeftLegBone(), leftHipX, leftHipY, leftHipZ);
        applyHip(getRightBootBone(), rightHipX, rightHipY, rightHipZ);
        applyHip(getLeftBootBone(), leftHipX, leftHipY, leftHipZ);
        applyKnee(rightLowerLeg, rightKnee);
        applyKnee(leftLowerLeg, leftKnee);
        applyKnee(rightBootKnee, rightKnee);
        applyKnee(leftBootKnee, leftKnee);

        if (stance == RoaringKnightStanceAnimations.Stance.CROUCH) {
            // Picks the forearm on the side opposite the arm m_5737_ reports, bending only the
            // off-hand arm while crouching.
            GeoBone offHandForearm = player.m_5737_() == HumanoidArm.RIGHT ? leftLowerArm : rightLowerArm;
            // 92.5 degrees
            applyKnee(offHandForearm, 1.6144296F);
        }
    }

    /**
     * The null checks let poses run on models that lack any of these bones.
     */
    private static void anchorLeg(GeoBone bone, float x, float y, float z) {
        if (bone != null) {
            bone.setPosX(x);
            bone.setPosY(y);
            bone.setPosZ(z);
        }
    }

    private static void applyHip(GeoBone bone, float x, float y, float z) {
        if (bone != null) {
            bone.updateRotation(x, y, z);
        }
    }

    private static void applyKnee(GeoBone bone, float x) {
        if (bone != null) {
            bone.updateRotation(x, 0.0F, 0.0F);
        }
    }

    /**
     * Also used for the forearm bones, since zeroing all three axes is the same for any joint.
     */
    private static void resetKnee(GeoBone bone) {
        if (bone != null) {
            bone.updateRotation(0.0F, 0.0F, 0.0F);
        }
    }

    @Override
    protected void applyBoneVisibilityBySlot(EquipmentSlot currentSlot) {
        if (this.currentEntity instanceof MirrorCloneEntity) {
            setAllBonesVisible(false);

            switch (currentSlot) {
                case HEAD -> setBoneVisible(getHeadBone(), true);
                case CHEST -> {
                    setBoneVisible(getBodyBone(), true);
                    setBoneVisible(getRightArmBone(), true);
                    setBoneVisible(getLeftArmBone(), true);
                }
                case LEGS -> {
                    setBoneVisible(getRightLegBone(), true);
                    setBoneVisible(getLeftLegBone(), true);
                }
                case FEET -> {
                    setBoneVisible(getRightBootBone(), true);
                    setBoneVisible(getLeftBootBone(), true);
                }
                default -> {
                }
            }
            return;
        }

        super.applyBoneVisibilityBySlot(currentSlot);
    }
}
