/*
 * Draws a pedestal's display stack floating above the block, bobbing on a sine wave and turning
 * about the vertical axis at fixed full brightness. The pose stack is pushed before the transforms
 * and popped after the draw, so nothing leaks into later block entity draws.
 */
package com.example.chaotic_world_content.client.darkworld;

import com.example.chaotic_world_content.darkworld.block.BossPedestalBlockEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

/** Renders the pedestal's display item bobbing and spinning above the boss pedestal. */
public final class BossPedestalRenderer implements BlockEntityRenderer<BossPedestalBlockEntity> {

    /**
     * The context is unused and the renderer keeps no fields, so one instance can serve every
     * pedestal.
     */
    public BossPedestalRenderer(BlockEntityRendererProvider.Context context) {}

    @Override
    public void m_6922_(BossPedestalBlockEntity pedestal, float partialTick,
            PoseStack poseStack, MultiBufferSource buffers, int packedLight, int packedOverlay) {
        ItemStack stack = pedestal.getDisplayItem();
        if (stack.m_41619_()) return;

        // World time plus the partial tick gives smooth motion between ticks; with no level the
        // time is only the partial tick, so the item stays near its starting pose.
        double gameTime = pedestal.m_58904_() == null ? partialTick
                : pedestal.m_58904_().m_46467_() + partialTick;

        poseStack.m_85836_();
        // The height swings 1.42 ± 0.055 blocks above the block origin, one cycle every 2π/0.09 ≈
        // 70 ticks; 0.5 on x and z centres it on the block.
        poseStack.m_85837_(0.5,
                1.42D + Math.sin(gameTime * 0.09D) * 0.055D,
                0.5);
        // The item turns 2.2 degrees per tick, about one turn every 164 ticks; the modulo keeps
        // the angle within 0–360 before the float cast, so precision holds as world time grows.
        poseStack.m_252781_(Axis.f_252436_.m_252977_(
                (float) (gameTime * 2.2D % 360.0D)));
        poseStack.m_85841_(0.62F, 0.62F, 0.62F);
        // 0xF000F0 packs the highest block and sky light values, so the item ignores the darkness
        // around it; the seed is the packed block position cut down to an int.
        Minecraft.m_91087_().m_91291_().m_269128_(stack, ItemDisplayContext.FIXED,
                0xF000F0, OverlayTexture.f_118083_, poseStack, buffers,
                pedestal.m_58904_(), (int) pedestal.m_58899_().m_121878_());
        poseStack.m_85849_();
    }

    @Override
    public boolean m_5932_(BossPedestalBlockEntity pedestal) { return true; }
}
