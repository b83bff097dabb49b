/*
 * Draws an extra glow model over three items, two "roaring" tools and the "chaotic_spells" neo
 * cannon, during ItemRenderer's m_115143_. The injection runs just before that method's second
 * m_85849_ call, so the glow uses whatever transforms are in place at that point. It picks a glow
 * model id from the item's registry key and display context, skips drawing if the lookup gives the
 * m_119409_ model, then renders the glow into the caller's Sheets.m_110791_ buffer with a slight
 * scale about the model centre.
 */
package com.example.chaotic_world_content.mixin.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.Sheets;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(ItemRenderer.class)
public abstract class RoaringWeaponEmissiveMixin {
    private static final ResourceLocation ROARING_BLADE = new ResourceLocation("roaring", "roaring_blade_tool");
    private static final ResourceLocation BLACK_KNIFE = new ResourceLocation("roaring", "black_knife_tool");
    private static final ResourceLocation NEO_CANNON = new ResourceLocation("chaotic_spells", "neo_cannon");

    private static final ModelResourceLocation ROARING_BLADE_GLOW = model("roaring_blade_emissive");
    private static final ModelResourceLocation ROARING_BLADE_BIG_GLOW = model("roaring_blade_big_emissive");
    private static final ModelResourceLocation BLACK_KNIFE_GLOW = model("black_knife_emissive");
    private static final ModelResourceLocation NEO_CANNON_GLOW =
            new ModelResourceLocation(new ResourceLocation("chaotic_spells", "neo_cannon_emissive"), "inventory");

    @Shadow
    public abstract void m_115189_(
            BakedModel model,
            ItemStack stack,
            int packedLight,
            int packedOverlay,
            PoseStack poseStack,
            VertexConsumer consumer
    );

    @Inject(
            method = "m_115143_",
            at = @At(
                    value = "INVOKE",
                    target = "Lcom/mojang/blaze3d/vertex/PoseStack;m_85849_()V",
                    ordinal = 1,
                    shift = At.Shift.BEFORE
            )
    )
    private void bielggSpells$renderRoaringWeaponGlow(
            ItemStack stack,
            ItemDisplayContext displayContext,
            boolean leftHand,
            PoseStack poseStack,
            MultiBufferSource bufferSource,
            int packedLight,
            int packedOverlay,
            BakedModel originalModel,
            CallbackInfo callbackInfo
    ) {
        // A null key equals none of the ids below, so such an item falls through to the return.
        ResourceLocation itemId = ForgeRegistries.ITEMS.getKey(stack.m_41720_());
        ModelResourceLocation glowId;
        boolean neoCannon = false;
        if (ROARING_BLADE.equals(itemId)) {
            // GUI, GROUND and FIXED take the small glow; every other display context takes the big
            // one.
            glowId = displayContext == ItemDisplayContext.GUI
                    || displayContext == ItemDisplayContext.GROUND
                    || displayContext == ItemDisplayContext.FIXED
                    ? ROARING_BLADE_GLOW
                    : ROARING_BLADE_BIG_GLOW;
        } else if (BLACK_KNIFE.equals(itemId)) {
            glowId = BLACK_KNIFE_GLOW;
        } else if (NEO_CANNON.equals(itemId)) {
            glowId = NEO_CANNON_GLOW;
            neoCannon = true;
        } else {
            return;
        }

        BakedModel glowModel = Minecraft.m_91087_().m_91304_().m_119422_(glowId);
        // Identity comparison: if the lookup gives the same object as m_119409_, nothing is drawn
        // and the pose stack is left untouched.
        if (glowModel == Minecraft.m_91087_().m_91304_().m_119409_()) {
            return;
        }

        VertexConsumer translucent = bufferSource.m_6299_(Sheets.m_110791_());
        // Pushed here and popped at the end of this method, so the translate and scale below never
        // reach the pose that m_115143_ pops next.
        poseStack.m_85836_();
        // Translating, scaling and translating back scales about the point (0.5, 0.5, 0.5): with
        // 1.0180 on z, a vertex at z = 1.0 moves to 0.5 + 0.5 × 1.0180 = 1.009, and one at z = 0
        // moves to -0.009.
        poseStack.m_252880_(0.5F, 0.5F, 0.5F);
        // Scale the glow model slightly around the model center so it sits just outside the base model.
        if (neoCannon) {
            // The neo cannon grows evenly on all three axes, so a vertex at x = 1.0 lands at 0.5 +
            // 0.5 × 1.0015 = 1.00075.
            poseStack.m_85841_(1.0015F, 1.0015F, 1.0015F);
        } else {
            poseStack.m_85841_(1.0035F, 1.0035F, 1.0180F);
        }
        poseStack.m_252880_(-0.5F, -0.5F, -0.5F);
        // Render at full brightness.
        m_115189_(glowModel, stack, 15728880, packedOverlay, poseStack, translucent);
        poseStack.m_85849_();
    }

    /**
     * Every id built here sits under "chaotic_spells" with the "roaring_compat/" prefix and the
     * "inventory" variant. NEO_CANNON_GLOW is built separately because it has no prefix.
     */
    private static ModelResourceLocation model(String path) {
        return new ModelResourceLocation(
                new ResourceLocation("chaotic_spells", "roaring_compat/" + path),
                "inventory"
        );
    }
}
