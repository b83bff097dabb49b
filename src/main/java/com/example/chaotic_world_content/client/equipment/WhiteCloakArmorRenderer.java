/*
 * Renders the white cloak armour through GeckoLib and, once per render pass, rotates its named
 * fabric bones from the wearer's motion before the bones are drawn. preRender stores the baked
 * model and clears fabricPoseApplied. The first renderRecursively call of the pass then runs
 * applyFabricMotion on that model and sets the flag, so the later recursive calls for child bones
 * reuse that pose.
 */
package com.example.chaotic_world_content.client.equipment;

import com.example.chaotic_world_content.equipment.WhiteCloakItem;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.model.DefaultedItemGeoModel;
import software.bernie.geckolib.renderer.GeoArmorRenderer;

public final class WhiteCloakArmorRenderer extends GeoArmorRenderer<WhiteCloakItem> {
    /**
     * Model handed to the latest preRender. It stays null until the first pass, and
     * renderRecursively checks for null so it never poses bones before a model is known.
     */
    private BakedGeoModel currentBakedModel;
    // Set once the fabric pose has been computed for the current render pass
    private boolean fabricPoseApplied;

    public WhiteCloakArmorRenderer() {
        // DefaultedItemGeoModel derives the asset locations from this single resource location.
        super(new DefaultedItemGeoModel<>(new ResourceLocation("chaotic_spells", "armor/white_cloak")));
    }

    @Override
    public void preRender(PoseStack poseStack, WhiteCloakItem animatable, BakedGeoModel model,
                          MultiBufferSource bufferSource, VertexConsumer buffer, boolean isReRender,
                          float partialTick, int packedLight, int packedOverlay, float red, float green, float blue,
                          float alpha) {
        super.preRender(poseStack, animatable, model, bufferSource, buffer, isReRender, partialTick,
                packedLight, packedOverlay, red, green, blue, alpha);
        currentBakedModel = model;
        // Clearing the flag after storing the model makes the next renderRecursively call
        // recompute the pose for this pass.
        fabricPoseApplied = false;
    }

    @Override
    public void renderRecursively(PoseStack poseStack, WhiteCloakItem animatable, GeoBone bone,
                                  RenderType renderType, MultiBufferSource bufferSource, VertexConsumer buffer,
                                  boolean isReRender, float partialTick, int packedLight, int packedOverlay,
                                  float red, float green, float blue, float alpha) {
        // renderRecursively is entered again for every bone, so without the flag the pose would be
        // recomputed once per bone. The null check skips posing until preRender has run.
        if (!fabricPoseApplied && currentBakedModel != null) {
            fabricPoseApplied = true;
            applyFabricMotion(currentBakedModel, partialTick);
        }
        super.renderRecursively(poseStack, animatable, bone, renderType, bufferSource, buffer,
                isReRender, partialTick, packedLight, packedOverlay, red, green, blue, alpha);
    }

    // Sways the hood, cape, skirt and sleeve bones according to the wearer's movement
    private void applyFabricMotion(BakedGeoModel model, float partialTick) {
        // Any wearer that is not a LivingEntity leaves the model's existing bone rotations
        // untouched.
        if (!(currentEntity instanceof LivingEntity livingEntity)) {
            return;
        }

        Vec3 velocity = livingEntity.m_20184_();
        float horizontalSpeed = (float) velocity.m_165924_();
        float forwardSpeed = Mth.m_14036_(horizontalSpeed * 6.5F, 0.0F, 1.0F);
        float verticalSpeed = Mth.m_14036_((float) velocity.f_82480_ * 2.5F, -1.0F, 1.0F);
        // 0.017453292 is π/180, so the value from m_146908_ is converted from degrees to radians
        // before the Mth calls below.
        float yaw = livingEntity.m_146908_() * 0.017453292F;
        float forward = (float) (-velocity.f_82479_ * Mth.m_14031_(yaw) + velocity.f_82481_ * Mth.m_14089_(yaw));
        float sideways = (float) (velocity.f_82479_ * Mth.m_14089_(yaw) + velocity.f_82481_ * Mth.m_14031_(yaw));
        forward = Mth.m_14036_(forward * 6.5F, -1.0F, 1.0F);
        sideways = Mth.m_14036_(sideways * 6.5F, -1.0F, 1.0F);
        // partialTick is added so that time, and with it idle and ripple, varies between whole
        // values of f_19797_.
        float time = livingEntity.f_19797_ + partialTick;
        float idle = Mth.m_14031_(time * 0.105F);
        // ripple is multiplied by forwardSpeed, so it is exactly 0 when forwardSpeed is 0, and
        // only the idle wave moves the fabric at rest.
        float ripple = Mth.m_14031_(time * 0.62F) * forwardSpeed;

        // Each argument is an angle in degrees passed through degrees(). At rest, with
        // forwardSpeed, verticalSpeed, idle and sideways all 0, the upper hood gets x = 3.2°,
        // about 0.0559 rad. At forwardSpeed 1 it becomes -0.8°.
        rotate(model, "hoodDrapeUpper", degrees(3.2F - forwardSpeed * 4.0F - verticalSpeed * 3.0F + idle * 0.45F),
                degrees(-sideways * 1.8F), 0.0F);
        rotate(model, "hoodDrapeLower", degrees(4.2F - forwardSpeed * 7.0F - verticalSpeed * 4.0F + idle * 0.8F),
                degrees(-sideways * 3.0F + ripple), degrees(sideways * 1.2F));

        rotate(model, "capeUpper", degrees(-3.0F - forwardSpeed * 7.0F + verticalSpeed * 3.0F + idle * 0.35F),
                degrees(-sideways * 1.5F), 0.0F);
        rotate(model, "capeMiddle", degrees(-2.0F - forwardSpeed * 13.0F + verticalSpeed * 5.0F + idle * 0.7F),
                degrees(-sideways * 3.5F), degrees(-sideways * 1.2F));
        // The two lower cape halves mirror each other: ripple and the ±3° z offset change sign, so
        // the halves swing in opposite directions.
        rotate(model, "capeLowerRight", degrees(-forwardSpeed * 17.0F + verticalSpeed * 7.0F + ripple * 2.2F),
                degrees(-sideways * 5.0F), degrees(3.0F + sideways * 3.0F + idle * 0.5F));
        rotate(model, "capeLowerLeft", degrees(-forwardSpeed * 17.0F + verticalSpeed * 7.0F - ripple * 2.2F),
                degrees(-sideways * 5.0F), degrees(-3.0F + sideways * 3.0F - idle * 0.5F));

        // frontLift is shared by both front skirt panels. With forwardSpeed 1, verticalSpeed 0 and
        // forward 0.5 it gives 8 + 0 + 1.5 = 9.5°, which is added to their 1.5° base.
        float frontLift = forwardSpeed * 8.0F - verticalSpeed * 6.0F + Math.abs(forward) * 3.0F;
        rotate(model, "rightFrontSkirt", degrees(1.5F + frontLift + ripple), degrees(-sideways * 2.5F),
                degrees(3.5F + sideways * 2.0F));
        rotate(model, "leftFrontSkirt", degrees(1.5F + frontLift - ripple), degrees(-sideways * 2.5F),
                degrees(-3.5F + sideways * 2.0F));
        rotate(model, "rightSideSkirt", degrees(forwardSpeed * 4.0F - verticalSpeed * 4.0F),
                degrees(-2.0F - sideways * 7.0F), degrees(4.0F + sideways * 4.0F + ripple));
        rotate(model, "leftSideSkirt", degrees(forwardSpeed * 4.0F - verticalSpeed * 4.0F),
                degrees(2.0F - sideways * 7.0F), degrees(-4.0F + sideways * 4.0F - ripple));

        // Sleeves turn with forward rather than sideways, and idle and ripple enter with opposite
        // signs on the two sides.
        rotate(model, "rightBellSleeve", degrees(forwardSpeed * 1.5F + idle * 0.35F), degrees(-forward * 1.5F),
                degrees(-1.5F - ripple * 1.6F));
        rotate(model, "leftBellSleeve", degrees(forwardSpeed * 1.5F - idle * 0.35F), degrees(-forward * 1.5F),
                degrees(1.5F + ripple * 1.6F));
    }

    /**
     * Takes an angle in degrees and returns radians by the π/180 factor, so 90 gives about 1.5708.
     * The name describes the input unit, not the result.
     */
    private static float degrees(float value) {
        return value * 0.017453292F;
    }

    private static void rotate(BakedGeoModel model, String boneName, float x, float y, float z) {
        // getBone returns an Optional, so a bone name the model lacks is skipped instead of
        // failing.
        model.getBone(boneName).ifPresent(bone -> bone.updateRotation(x, y, z));
    }

    @Override
    protected void applyBoneVisibilityBySlot(EquipmentSlot currentSlot) {
        // Every bone stays visible whatever the slot, replacing the base renderer's per-slot
        // choice.
        setAllBonesVisible(true);
    }
}
