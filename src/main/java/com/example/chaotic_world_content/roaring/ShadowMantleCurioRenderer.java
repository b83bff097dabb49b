package com.example.chaotic_world_content.roaring;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import top.theillusivec4.curios.api.SlotContext;
import top.theillusivec4.curios.api.client.ICurioRenderer;

/**
 * Curio renderer that draws the Shadow Mantle's chest armor texture over the wearer's body and
 * arms, posed like the wearer's own model.
 */
@OnlyIn(Dist.CLIENT)
public final class ShadowMantleCurioRenderer implements ICurioRenderer {
    @Override
    public <T extends LivingEntity, M extends EntityModel<T>> void render(
            ItemStack stack,
            SlotContext slotContext,
            PoseStack poseStack,
            RenderLayerParent<T, M> renderLayerParent,
            MultiBufferSource bufferSource,
            int packedLight,
            float limbSwing,
            float limbSwingAmount,
            float partialTicks,
            float ageInTicks,
            float netHeadYaw,
            float headPitch) {
        // Only a humanoid parent model has the body and arm parts; invisible wearers get nothing.
        if (!(renderLayerParent.m_7200_() instanceof HumanoidModel<?> model)
                || slotContext.entity().m_20145_()) {
            return;
        }
        ResourceLocation texture = chestTexture(stack, slotContext.entity());
        if (texture == null) {
            return;
        }

        VertexConsumer consumer = bufferSource.m_6299_(RenderType.m_110458_(texture));
        model.f_102810_.m_104306_(poseStack, consumer, packedLight, OverlayTexture.f_118083_, 1.0F, 1.0F, 1.0F, 1.0F);
        model.f_102811_.m_104306_(poseStack, consumer, packedLight, OverlayTexture.f_118083_, 1.0F, 1.0F, 1.0F, 1.0F);
        model.f_102812_.m_104306_(poseStack, consumer, packedLight, OverlayTexture.f_118083_, 1.0F, 1.0F, 1.0F, 1.0F);
    }

    /**
     * The item's own armor texture for the chest slot, or else the vanilla default path built
     * from the material name: "roaring:x" gives roaring:textures/models/armor/x_layer_1.png.
     */
    private static ResourceLocation chestTexture(ItemStack stack, LivingEntity wearer) {
        String texture = stack.m_41720_().getArmorTexture(stack, wearer, EquipmentSlot.CHEST, null);
        if (texture == null && stack.m_41720_() instanceof ArmorItem armor) {
            ResourceLocation material = new ResourceLocation(armor.m_40401_().m_6082_());
            texture = material.m_135827_() + ":textures/models/armor/" + material.m_135815_() + "_layer_1.png";
        }
        return texture == null ? null : new ResourceLocation(texture);
    }
}
