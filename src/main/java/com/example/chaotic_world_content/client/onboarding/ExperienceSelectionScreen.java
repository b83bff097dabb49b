/*
 * Asks the player to choose between full mod content and patches only, and stores the choice
 * through ExperienceModeStore. m_7856_ places two buttons, and m_88315_ draws a panel whose
 * description text is positioned with the same firstY formula, so each description sits under its
 * button. Choosing content leads to ContentUpToDateScreen or MissingContentScreen, depending on
 * OptionalContentCatalog.missingMods(). Choosing patches returns straight to titleScreen.
 */
package com.example.chaotic_world_content.client.onboarding;

import com.example.chaotic_world_content.config.ExperienceModeStore;

import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.util.FormattedCharSequence;

final class ExperienceSelectionScreen extends Screen {
    private static final Component THANKS = Component.m_237113_(
            "Thank you so much for downloading BielGG's Spells Addon! Let's start shaping your experience!"
    );
    private static final Component QUESTION = Component.m_237113_(
            "Choose how you want to use this mod in this modpack:"
    );
    private static final Component CONTENT_DESCRIPTION = Component.m_237113_(
            "New spells, bosses, dimensions, everything this mod can offer. The full experience."
    );
    private static final Component PATCH_DESCRIPTION = Component.m_237113_(
            "Intended for players who want to use this mod as a compatibility fix. Fixes T.O Magic 'n Extras with Cataclysm and several other mod conflicts that could crash the game."
    );

    /**
     * Screen to show once onboarding finishes. It is handed on to whichever follow-up screen
     * opens.
     */
    private final Screen titleScreen;

    ExperienceSelectionScreen(Screen titleScreen) {
        super(Component.m_237113_("BielGG's Spells Addon"));
        this.titleScreen = titleScreen;
    }

    @Override
    protected void m_7856_() {
        // Buttons are at most 360 wide and keep a 16-pixel margin on each side on narrow widths.
        // For example, an f_96543_ of 300 gives width 268 at left 16.
        int buttonWidth = Math.min(360, f_96543_ - 32);
        int left = (f_96543_ - buttonWidth) / 2;
        // firstY never drops below 112, which keeps the buttons under the question line drawn at
        // top + 78. For an f_96544_ of 240 the formula gives 108, so 112 is used. For 300 it gives
        // 138.
        int firstY = Math.max(112, f_96544_ / 2 - 12);

        m_142416_(Button.m_253074_(Component.m_237113_("Mod content"), button -> chooseContent())
                .m_252987_(left, firstY, buttonWidth, 24)
                .m_253136_());

        m_142416_(Button.m_253074_(Component.m_237113_("Patches only"), button -> choosePatches())
                .m_252987_(left, firstY + 72, buttonWidth, 24)
                .m_253136_());
    }

    private void chooseContent() {
        // The mode is stored before the next screen is picked, so it is recorded even when
        // f_96541_ is null.
        ExperienceModeStore.setMode(ExperienceModeStore.ExperienceMode.MOD_CONTENT);
        // An empty list means every catalogued mod has at least one of its ids loaded.
        List<OptionalContentCatalog.OptionalMod> missing = OptionalContentCatalog.missingMods();

        if (f_96541_ != null) {
            f_96541_.m_91152_(missing.isEmpty()
                    ? new ContentUpToDateScreen(titleScreen)
                    : new MissingContentScreen(titleScreen, missing));
        }
    }

    private void choosePatches() {
        ExperienceModeStore.setMode(ExperienceModeStore.ExperienceMode.PATCHES_ONLY);
        if (f_96541_ != null) {
            f_96541_.m_91152_(titleScreen);
        }
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        m_280273_(graphics);

        int panelWidth = Math.min(440, f_96543_ - 16);
        int left = (f_96543_ - panelWidth) / 2;
        // The panel is 286 tall around f_96544_ / 2, held at least 14 from the top and 10 from the
        // bottom. For 480 this gives top 95 and bottom 381.
        int top = Math.max(14, f_96544_ / 2 - 145);
        int bottom = Math.min(f_96544_ - 10, top + 286);
        graphics.m_280509_(left, top, left + panelWidth, bottom, 0xE311111B);
        graphics.m_280637_(left, top, panelWidth, bottom - top, 0xFF5AD7FF);

        graphics.m_280653_(f_96547_, f_96539_, f_96543_ / 2, top + 15, 0xFF70E5FF);
        int textWidth = panelWidth - 34;
        drawCenteredWrapped(graphics, THANKS, top + 37, textWidth, 0xFFFFFFFF);
        drawCenteredWrapped(graphics, QUESTION, top + 78, textWidth, 0xFFFFD96A);

        // This must match the firstY formula in m_7856_. The descriptions start 29 and 101 below
        // it, which is 5 past each button's y plus its 24 size argument.
        int firstY = Math.max(112, f_96544_ / 2 - 12);
        drawCenteredWrapped(graphics, CONTENT_DESCRIPTION, firstY + 29, panelWidth - 48, 0xFFBFC4D6);
        drawCenteredWrapped(graphics, PATCH_DESCRIPTION, firstY + 101, panelWidth - 48, 0xFFBFC4D6);

        super.m_88315_(graphics, mouseX, mouseY, partialTick);
    }

    private void drawCenteredWrapped(GuiGraphics graphics, FormattedText text, int y,
                                     int maxWidth, int color) {
        // Each line from m_92923_ is drawn 10 pixels below the previous one, centred on f_96543_ /
        // 2. Nothing is returned, so callers place the text that follows with fixed offsets.
        List<FormattedCharSequence> lines = f_96547_.m_92923_(text, maxWidth);
        for (int index = 0; index < lines.size(); index++) {
            FormattedCharSequence line = lines.get(index);
            graphics.m_280364_(f_96547_, line, f_96543_ / 2, y + index * 10, color);
        }
    }

    @Override
    public boolean m_6913_() {
        return false;
    }

    @Override
    public boolean m_7043_() {
        return true;
    }
}
