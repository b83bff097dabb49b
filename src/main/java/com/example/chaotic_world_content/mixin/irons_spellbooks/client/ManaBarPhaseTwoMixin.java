/*
 * When ClientKaizoEffects reports mana as severed, cancels the usual mana bar and draws its own.
 * The replacement shows the left half of the bar texture, fills it against half of the maximum
 * mana, and adds a pulsing zig-zag edge at the cut, plus an optional current/max label. barX and
 * barY place it for each configured anchor, and the Hunger anchor also reserves 10 pixels in
 * forgeGui.rightHeight.
 */
package com.example.chaotic_world_content.mixin.irons_spellbooks.client;

import com.example.chaotic_world_content.client.roaring.kaizo.ClientKaizoEffects;

import io.redspace.ironsspellbooks.api.registry.AttributeRegistry;
import io.redspace.ironsspellbooks.config.ClientConfigs;
import io.redspace.ironsspellbooks.gui.overlays.ManaBarOverlay;
import io.redspace.ironsspellbooks.player.ClientMagicData;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.util.Mth;
import net.minecraftforge.client.gui.overlay.ForgeGui;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = ManaBarOverlay.class, remap = false)
public abstract class ManaBarPhaseTwoMixin {
    @Inject(
            method = "render",
            at = @At("HEAD"),
            cancellable = true
    )
    private void bielgg$renderSeveredMana(
            ForgeGui forgeGui,
            GuiGraphics gui,
            float partialTick,
            int screenWidth,
            int screenHeight,
            CallbackInfo ci
    ) {
        if (!ClientKaizoEffects.isManaSevered()) {
            return;
        }

        // The cancel comes before the visibility checks, so a hidden bar draws nothing at all
        // while severed.
        ci.cancel();

        Minecraft minecraft = Minecraft.m_91087_();
        LocalPlayer player = minecraft.f_91074_;
        if (minecraft.f_91066_.f_92062_ || player == null || player.m_5833_() || !ManaBarOverlay.shouldShowManaBar(player)) {
            return;
        }

        ManaBarOverlay.Anchor anchor = ClientConfigs.MANA_BAR_ANCHOR.get();
        // The XP anchor uses a 188-wide texture region at (68, 40) and the others a 98-wide region
        // at (0, 0); only half of it is drawn, 94 or 49 pixels.
        int fullWidth = anchor == ManaBarOverlay.Anchor.XP ? 188 : 98;
        int width = fullWidth / 2;
        int u = anchor == ManaBarOverlay.Anchor.XP ? 68 : 0;
        int v = anchor == ManaBarOverlay.Anchor.XP ? 40 : 0;
        int left = barX(anchor, screenWidth) + ClientConfigs.MANA_BAR_X_OFFSET.get();
        int top = barY(anchor, screenHeight, forgeGui) - ClientConfigs.MANA_BAR_Y_OFFSET.get();

        int actualMax = Math.max(1, (int) player.m_21133_(AttributeRegistry.MAX_MANA.get()));
        // The cap is half the real maximum: 100 max mana gives 50, so 80 mana shows as 50/50 and
        // fills all 94 XP pixels, while 20 mana fills 37.
        int maximum = Math.max(1, Mth.m_14143_(actualMax * 0.5F));
        int current = Math.min(maximum, ClientMagicData.getPlayerMana());
        int filledWidth = Mth.m_14045_(Mth.m_14143_(width * ((float) current / maximum)), 0, width);

        // The empty bar is drawn first, and the fill from the row 21 pixels below is clipped to
        // filledWidth.
        gui.m_280163_(ManaBarOverlay.TEXTURE, left, top, u, v, width, 21, 256, 256);
        if (filledWidth > 0) {
            gui.m_280218_(ManaBarOverlay.TEXTURE, left, top, u, v + 21, filledWidth, 21);
        }
        drawSeveredEdge(gui, left + width, top, partialTick);

        if (ClientConfigs.MANA_BAR_TEXT_VISIBLE.get()) {
            String label = current + "/" + maximum;
            int labelX = ClientConfigs.MANA_TEXT_X_OFFSET.get()
                    + left
                    + width / 2
                    - minecraft.f_91062_.m_92895_(label) / 2;
            int labelY = ClientConfigs.MANA_TEXT_Y_OFFSET.get()
                    + top
                    + (anchor == ManaBarOverlay.Anchor.XP ? 3 : 11);
            gui.m_280488_(minecraft.f_91062_, label, labelX, labelY, 0x55FFFF);
        }
    }

    private static int barX(ManaBarOverlay.Anchor anchor, int screenWidth) {
        return switch (anchor) {
            case XP -> screenWidth / 2 - 94;
            case Hunger -> screenWidth / 2 + 1;
            case Center -> screenWidth / 2 - 49;
            case BottomLeft, TopLeft -> 20;
            case TopRight, BottomRight -> screenWidth - 118;
        };
    }

    private static int barY(ManaBarOverlay.Anchor anchor, int screenHeight, ForgeGui forgeGui) {
        return switch (anchor) {
            case XP -> screenHeight - 36;
            // Reads the right column height, then adds 10 so later right-side overlays stack above
            // this bar; a height of 49 puts it at screenHeight - 57.
            case Hunger -> {
                int height = forgeGui.rightHeight;
                forgeGui.rightHeight += 10;
                yield screenHeight - (height - 2) - 10;
            }
            case Center -> screenHeight - 111 - Math.max(forgeGui.rightHeight, forgeGui.leftHeight);
            case TopLeft, TopRight -> 20;
            case BottomLeft, BottomRight -> screenHeight - 41;
        };
    }

    private static void drawSeveredEdge(GuiGraphics gui, int x, int top, float partialTick) {
        int animationTime = ClientKaizoEffects.getManaCutAnimationTicks();
        // A negative animation tick count gives a steady 0.45, which makes the alpha 170 + 85 *
        // 0.45, about 208; otherwise the pulse swings around 0.65.
        float pulse = animationTime < 0
                ? 0.45F
                : 0.65F + 0.35F * Mth.m_14031_((animationTime + partialTick) * 0.8F);
        // The low 24 bits of the constant are kept and the alpha byte is replaced with the
        // computed value.
        int crack = 0x000000A2B4F5 | ((Mth.m_14143_(170.0F + 85.0F * pulse) & 0xFF) << 24);
        int arc = 0xEFFFFFFF;

        // Covers y from -2 to 22, just past the 21-pixel bar; floorMod keeps negative rows in
        // step, so y = -2 gives 4 and shifts right by one pixel.
        for (int y = -2; y <= 22; y++) {
            int zigZag = Math.floorMod(y, 6) < 3 ? 0 : 1;
            gui.m_280509_(x + zigZag - 1, top + y, x + zigZag + 2, top + y + 1, crack);
            // The 1-pixel inner line is skipped on rows divisible by 4, which breaks it into
            // dashes over the 3-pixel crack.
            if (y % 4 != 0) {
                gui.m_280509_(x + zigZag, top + y, x + zigZag + 1, top + y + 1, arc);
            }
        }
    }
}
