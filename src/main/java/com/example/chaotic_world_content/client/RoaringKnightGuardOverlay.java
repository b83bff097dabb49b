/*
 * Draws an ability bar after the hotbar while RoaringKnightArmorItem.hasFullSet holds for the
 * local player. onRenderGui filters the overlay and the player, picks a texture and a progress
 * value, then renderBar draws an empty frame and a partial fill from one sprite sheet. Kaizo
 * chestplates read parry progress using the partial tick, and other chestplates read stored guard
 * charge out of 600.
 */
package com.example.chaotic_world_content.client;

import com.example.chaotic_world_content.config.ClientVisualConfig;
import com.example.chaotic_world_content.roaring.armor.KaizoKnightArmorItem;
import com.example.chaotic_world_content.roaring.armor.RoaringKnightArmorItem;
import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class RoaringKnightGuardOverlay {
    public static final ResourceLocation BAR_TEXTURE = new ResourceLocation("chaotic_spells", "textures/gui/armor/roaring_knight_bar.png");
    public static final ResourceLocation KAIZO_BAR_TEXTURE = new ResourceLocation("chaotic_spells", "textures/gui/armor/kaizo_knight_bar.png");
    /**
     * The sheet is 241 by 115 pixels; the frame and the fill are both 134 by 21 regions at u 53,
     * at v 24 and v 55.
     */
    private static final int TEXTURE_WIDTH = 241;
    private static final int TEXTURE_HEIGHT = 115;
    private static final int BAR_WIDTH = 134;
    private static final int BAR_HEIGHT = 21;
    private static final int FRAME_U = 53;
    private static final int FRAME_V = 24;
    private static final int FILL_U = 53;
    private static final int FILL_V = 55;
    private static final int Y_OFFSET_FROM_BOTTOM = 90;

    @SubscribeEvent
    public static void onRenderGui(RenderGuiOverlayEvent.Post event) {
        // Drawn only after the hotbar overlay, so the bar is painted once per frame.
        if (!"minecraft:hotbar".equals(event.getOverlay().id().toString())) return;
        Minecraft mc = Minecraft.m_91087_();
        Player player = mc.f_91074_;

        if (!ClientVisualConfig.armorAbilityBarsVisible() || player == null || player.m_5833_() || !RoaringKnightArmorItem.hasFullSet(player)) return;

        ItemStack chest = player.m_6844_(EquipmentSlot.CHEST);
        // The chestplate must be a RoaringKnightArmorItem because its stack supplies the guard
        // charge and its class picks the texture.
        if (!(chest.m_41720_() instanceof RoaringKnightArmorItem)) return;

        boolean isKaizo = chest.m_41720_() instanceof KaizoKnightArmorItem;
        float progress;
        if (isKaizo) {
            progress = KaizoKnightArmorItem.getParryProgress(player, event.getPartialTick());
        } else {
            int charge = RoaringKnightArmorItem.getGuardCharge(chest);
            // A charge of 300 gives 0.5, and 900 is capped at 1.0; there is no lower clamp, but a
            // negative result gives a fill width below 1, which renderBar skips.
            progress = Math.min(1.0F, charge / 600.0F);
        }
        ResourceLocation texture = isKaizo ? KAIZO_BAR_TEXTURE : BAR_TEXTURE;
        renderBar(event.getGuiGraphics(), mc, texture, progress);
    }

    private static void renderBar(GuiGraphics gui, Minecraft mc, ResourceLocation texture, float progress) {
        int width = mc.m_91268_().m_85445_();
        int height = mc.m_91268_().m_85446_();
        // With a width of 480 the bar starts at (480 - 134) / 2 = 173 before the configured X
        // offset, and the Y position counts 90 up from the bottom edge.
        int x = (width - BAR_WIDTH) / 2 + ClientVisualConfig.armorAbilityBarXOffset();
        int y = height - Y_OFFSET_FROM_BOTTOM + ClientVisualConfig.armorAbilityBarYOffset();

        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.setShader(GameRenderer::m_172817_);
        RenderSystem.setShaderTexture(0, texture);
        gui.m_280163_(texture, x, y, FRAME_U, FRAME_V, BAR_WIDTH, BAR_HEIGHT, TEXTURE_WIDTH, TEXTURE_HEIGHT);
        // The fill is cut from the left of the fill sprite and truncated, so 0.5 gives 67 pixels
        // and anything under about 0.0075 gives 0, which draws only the frame.
        int fillWidth = (int) (BAR_WIDTH * progress);
        if (fillWidth > 0) {
            gui.m_280163_(texture, x, y, FILL_U, FILL_V, fillWidth, BAR_HEIGHT, TEXTURE_WIDTH, TEXTURE_HEIGHT);
        }
        RenderSystem.disableBlend();
    }

}
