/*
 * Defines and animates a cluster of five small cubes, each traced by twelve thin edge boxes, which
 * the creeper and gloam renderers overlay on their entities. createLayer builds a single part
 * named "cubes" on a 128 by 64 texture. It places the cluster higher for the Blaze variant than
 * for the creeper variant. The two ModelLayerLocation constants are the keys the renderers bake it
 * from. Each frame a renderer calls m_6839_, which turns tick count plus partial tick into a time;
 * m_6973_ then scales "cubes", and renderBlack draws it.
 */
package com.example.chaotic_world_content.client.roaring;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;

public final class ShadeCubesModel<T extends Entity> extends EntityModel<T> {
    public static final ModelLayerLocation CREEPER_LAYER = layer("shade_cubes_creeper");
    public static final ModelLayerLocation BLAZE_LAYER = layer("shade_cubes_blaze");
    private final ModelPart root;

    public ShadeCubesModel(ModelPart root) {
        this.root = root;
    }

    public ModelPart root() {
        return this.root;
    }

    public static LayerDefinition createCreeperLayer() {
        return createLayer(false);
    }

    public static LayerDefinition createBlazeLayer() {
        return createLayer(true);
    }

    /**
     * Only the y coordinate depends on the flag, and not by a constant shift. The first cube moves
     * from -1.0 to 8.0 (by 9), while the fourth moves from 4.0 to 15.8 (by 11.8).
     */
    private static LayerDefinition createLayer(boolean blaze) {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.m_171576_();
        CubeListBuilder cubes = CubeListBuilder.m_171558_()
                .m_171514_(70, 43).m_171481_(-5.0F, blaze ? -1.0F : 8.0F, -2.8F, 2.0F, 2.0F, 2.0F)
                .m_171481_(3.2F, blaze ? 0.5F : 9.5F, -1.2F, 2.0F, 2.2F, 2.0F)
                .m_171481_(-3.4F, blaze ? 3.5F : 14.5F, 1.8F, 2.2F, 2.0F, 2.0F)
                .m_171481_(2.2F, blaze ? 4.0F : 15.8F, -2.5F, 2.0F, 2.4F, 2.0F)
                .m_171481_(-5.8F, blaze ? 1.5F : 11.5F, 0.8F, 1.6F, 1.6F, 1.6F);
        // These five calls repeat the cube coordinates above one for one. Moving or resizing a
        // cube means changing both places, or the outline no longer matches the cube.
        addWhiteOutline(cubes, -5.0F, blaze ? -1.0F : 8.0F, -2.8F, 2.0F, 2.0F, 2.0F);
        addWhiteOutline(cubes, 3.2F, blaze ? 0.5F : 9.5F, -1.2F, 2.0F, 2.2F, 2.0F);
        addWhiteOutline(cubes, -3.4F, blaze ? 3.5F : 14.5F, 1.8F, 2.2F, 2.0F, 2.0F);
        addWhiteOutline(cubes, 2.2F, blaze ? 4.0F : 15.8F, -2.5F, 2.0F, 2.4F, 2.0F);
        addWhiteOutline(cubes, -5.8F, blaze ? 1.5F : 11.5F, 0.8F, 1.6F, 1.6F, 1.6F);
        // The name "cubes" is looked up by m_6973_ and by both shade layers, so renaming it here
        // breaks those lookups.
        root.m_171599_("cubes", cubes, PartPose.f_171404_);
        return LayerDefinition.m_171565_(mesh, 128, 64);
    }

    /**
     * Traces all twelve edges of the box: four along x, four along y and four along z. Each edge
     * is added as a box with only that one extent non-zero. The 0.09 CubeDeformation inflates
     * every side, so a zero-length extent ends up about 0.18 units thick and the edge becomes
     * visible. Texture offsets in the 107 to 115 and 39 to 43 range select the outline texels.
     */
    private static void addWhiteOutline(CubeListBuilder builder, float x, float y, float z, float width, float height, float depth) {
        CubeDeformation outline = new CubeDeformation(0.09F);
        builder.m_171514_(111, 43).m_171488_(x, y, z, width, 0.0F, 0.0F, outline);
        builder.m_171514_(111, 43).m_171488_(x, y + height, z, width, 0.0F, 0.0F, outline);
        builder.m_171514_(107, 39).m_171488_(x, y, z, 0.0F, height, 0.0F, outline);
        builder.m_171514_(115, 43).m_171488_(x + width, y, z, 0.0F, height, 0.0F, outline);
        builder.m_171514_(107, 39).m_171488_(x, y, z, 0.0F, 0.0F, depth, outline);
        builder.m_171514_(111, 39).m_171488_(x + width, y, z, 0.0F, 0.0F, depth, outline);
        builder.m_171514_(111, 43).m_171488_(x, y, z + depth, width, 0.0F, 0.0F, outline);
        builder.m_171514_(107, 39).m_171488_(x, y + height, z, 0.0F, 0.0F, depth, outline);
        builder.m_171514_(111, 43).m_171488_(x, y + height, z + depth, width, 0.0F, 0.0F, outline);
        builder.m_171514_(111, 43).m_171488_(x, y, z + depth, 0.0F, height, 0.0F, outline);
        builder.m_171514_(115, 43).m_171488_(x + width, y, z + depth, 0.0F, height, 0.0F, outline);
        builder.m_171514_(111, 39).m_171488_(x + width, y + height, z, 0.0F, 0.0F, depth, outline);
    }

    /**
     * Draws only the part passed in, not the whole root, with unit colour factors. Callers pass
     * the "cubes" part along with the light and overlay they want.
     */
    public void renderBlack(ModelPart cubes, PoseStack poseStack, VertexConsumer consumer, int packedLight, int packedOverlay) {
        cubes.m_104306_(poseStack, consumer, packedLight, packedOverlay, 1.0F, 1.0F, 1.0F, 1.0F);
    }

    @Override
    public void m_7695_(PoseStack poseStack, VertexConsumer consumer, int packedLight, int packedOverlay, float red, float green, float blue, float alpha) {
        this.root.m_104306_(poseStack, consumer, packedLight, packedOverlay, red, green, blue, alpha);
    }

    @Override
    public void m_6973_(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
        // Math.sin keeps the factor between 0.92 and 1.08. At ageInTicks 0 it is exactly 1.0, and
        // one full cycle takes about 57 ticks (2π / 0.11).
        float pulse = 1.0F + (float)Math.sin(ageInTicks * 0.11F) * 0.08F;
        ModelPart cubes = this.root.m_171324_("cubes");
        // The same value goes into all three fields, so the cluster scales uniformly. The fields
        // are overwritten, not added to, so repeated calls do not compound.
        cubes.f_233553_ = pulse;
        cubes.f_233554_ = pulse;
        cubes.f_233555_ = pulse;
    }

    @Override
    public void m_6839_(T entity, float limbSwing, float limbSwingAmount, float partialTick) {
        // Head angles are passed as zero because m_6973_ uses only the time.
        float ageInTicks = (float)entity.f_19797_ + partialTick;
        this.m_6973_(entity, limbSwing, limbSwingAmount, ageInTicks, 0.0F, 0.0F);
    }

    private static ModelLayerLocation layer(String name) {
        return new ModelLayerLocation(new ResourceLocation("chaotic_spells", name), "main");
    }
}
