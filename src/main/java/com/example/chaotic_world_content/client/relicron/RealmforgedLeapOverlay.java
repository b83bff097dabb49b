/*
 * Draws the chestpiece's leap charge as a horizontal bar above the hotbar. It draws only when the
 * config allows ability bars, the player wears the full relicron set and the player passes the
 * state check. The charge is divided by 300 and capped at 1. renderBar then stacks four strips cut
 * from one texture atlas: frame, fill, glow and accent. The glow and accent are tinted by a
 * time-based pulse, so the bar shimmers faster once full.
 */
package com.example.chaotic_world_content.client.relicron;

import com.example.chaotic_world_content.config.ClientVisualConfig;
import com.example.chaotic_world_content.relicron.RelicronArmorItem;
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

/**
 * Draws the leap charge as a bar built from layers of the leap bar atlas,
 * positioned by the configured offsets.
 */
public final class RealmforgedLeapOverlay {
    private static final ResourceLocation BAR_TEXTURE = new ResourceLocation("chaotic_spells",
            "textures/gui/armor/realmforged_leap_bar.png");
    /**
     * Atlas size in pixels, used to turn the pixel UVs below into texture coordinates.
     */
    private static final int TEXTURE_WIDTH = 192;
    private static final int TEXTURE_HEIGHT = 112;
    private static final int BAR_WIDTH = 176;
    private static final int BAR_HEIGHT = 24;
    private static final int BAR_U = 8;
    /**
     * Vertical offsets of the four 24-pixel-high layers in the atlas, spaced 28 pixels apart; all
     * layers share the horizontal offset BAR_U.
     */
    private static final int FRAME_V = 2;
    private static final int FILL_V = 30;
    private static final int ACCENT_V = 58;
    private static final int GLOW_V = 86;
    /**
     * The fill width is ENERGY_START plus a share of ENERGY_WIDTH, so any nonzero charge shows at
     * least 18 pixels and full charge shows 158 of the 176-pixel bar.
     */
    private static final int ENERGY_START = 18;
    private static final int ENERGY_WIDTH = 140;

    private RealmforgedLeapOverlay() {
    }

    @SubscribeEvent
    public static void onRenderGui(RenderGuiOverlayEvent.Post event) {
        // Drawn only after the hotbar overlay, so the bar is painted once per frame.
        if (!"minecraft:hotbar".equals(event.getOverlay().id().toString())) {
            return;
        }
        Minecraft minecraft = Minecraft.m_91087_();
        Player player = minecraft.f_91074_;
        if (!ClientVisualConfig.armorAbilityBarsVisible() || player == null || player.m_5833_()
                || !RelicronArmorItem.hasFullSet(player)) {
            return;
        }
        ItemStack chest = player.m_6844_(EquipmentSlot.CHEST);
        if (!(chest.m_41720_() instanceof RelicronArmorItem)) {
            return;
        }
        // A charge of 150 gives 0.5; anything above 300 is capped to 1 on the next line.
        float progress = RelicronArmorItem.getLeapCharge(chest) / 300.0F;
        renderBar(event.getGuiGraphics(), minecraft, Math.min(1.0F, progress));
    }

    private static void renderBar(GuiGraphics gui, Minecraft minecraft, float progress) {
        // Centered on the scaled screen width, then shifted by the configured offset; y starts 90
        // pixels above the bottom edge before its own offset.
        int x = (minecraft.m_91268_().m_85445_() - BAR_WIDTH) / 2
                + ClientVisualConfig.armorAbilityBarXOffset();
        int y = minecraft.m_91268_().m_85446_() - 90
                + ClientVisualConfig.armorAbilityBarYOffset();

        // Pulses faster once the bar is full.
        double cycle = System.currentTimeMillis() / (progress >= 1.0F ? 115.0D : 260.0D);
        // The pulse swings between 0.76 and 1.0; the sine period is about 2π·260 ≈ 1.6 s while
        // charging and 2π·115 ≈ 0.7 s when full.
        float pulse = 0.76F + 0.24F * (0.5F + 0.5F * (float) Math.sin(cycle));

        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.setShader(GameRenderer::m_172817_);
        RenderSystem.setShaderTexture(0, BAR_TEXTURE);
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);

        // The frame layer is drawn first, untinted and full width, so the later layers sit on top
        // of it.
        gui.m_280163_(BAR_TEXTURE, x, y, BAR_U, FRAME_V, BAR_WIDTH, BAR_HEIGHT, TEXTURE_WIDTH, TEXTURE_HEIGHT);

        // Example: progress 0.5 gives 18 + round(70) = 88 pixels, while progress 0 skips the fill
        // and glow entirely.
        int fillWidth = progress <= 0.0F ? 0 : ENERGY_START + Math.round(ENERGY_WIDTH * progress);
        if (fillWidth > 0) {
            RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
            gui.m_280163_(BAR_TEXTURE, x, y, BAR_U, FILL_V, fillWidth, BAR_HEIGHT, TEXTURE_WIDTH, TEXTURE_HEIGHT);
            // Glow brightness follows the pulse, and its alpha ranges from about 0.82 to 0.9.
            RenderSystem.setShaderColor(pulse, pulse, pulse, 0.55F + 0.35F * pulse);
            gui.m_280163_(BAR_TEXTURE, x, y, BAR_U, GLOW_V, fillWidth, BAR_HEIGHT, TEXTURE_WIDTH, TEXTURE_HEIGHT);
        }

        // The accent always spans the whole bar and is drawn last, over the fill, with alpha from
        // about 0.93 to 1.0.
        RenderSystem.setShaderColor(pulse, pulse, pulse, 0.72F + 0.28F * pulse);
        gui.m_280163_(BAR_TEXTURE, x, y, BAR_U, ACCENT_V, BAR_WIDTH, BAR_HEIGHT, TEXTURE_WIDTH, TEXTURE_HEIGHT);
        // Shader color and blending are reset so GUI drawing after this handler is not tinted.
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
        RenderSystem.disableBlend();
    }
}
