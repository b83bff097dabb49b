/*
 * Shows a short notice that no catalogued optional mod is missing, then returns to the saved title
 * screen. It does so when Continue is pressed or after 40 calls to m_86600_, whichever comes
 * first, and both paths go through finish().
 */
package com.example.chaotic_world_content.client.onboarding;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

final class ContentUpToDateScreen extends Screen {
    /**
     * Number of m_86600_ calls before finish() runs on its own.
     */
    private static final int RETURN_DELAY_TICKS = 40;

    private final Screen titleScreen;
    private int remainingTicks = RETURN_DELAY_TICKS;

    ContentUpToDateScreen(Screen titleScreen) {
        super(Component.m_237113_("BielGG's Spells Addon"));
        this.titleScreen = titleScreen;
    }

    @Override
    protected void m_7856_() {
        m_142416_(Button.m_253074_(Component.m_237113_("Continue"), button -> finish())
                .m_252987_(f_96543_ / 2 - 100, f_96544_ / 2 + 28, 200, 20)
                .m_253136_());
    }

    private void finish() {
        // While f_96541_ is null nothing happens. The countdown stays at or below 0, so every
        // later m_86600_ call tries again.
        if (f_96541_ != null) {
            f_96541_.m_91152_(titleScreen);
        }
    }

    @Override
    public void m_86600_() {
        remainingTicks--;
        if (remainingTicks <= 0) {
            finish();
        }
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        m_280273_(graphics);
        graphics.m_280653_(f_96547_, f_96539_, f_96543_ / 2, f_96544_ / 2 - 35, 0xFF70E5FF);
        graphics.m_280653_(f_96547_, Component.m_237113_("Up to date"), f_96543_ / 2, f_96544_ / 2 - 7, 0xFF72F59B);
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
    }

    @Override
    public boolean m_6913_() {
        return false;
    }
}
