/*
 * Lists the optional content mods that are not loaded and offers two exits. Ignore returns to
 * titleScreen. The download flow locks both buttons, recolours the panel and list, and calls
 * f_96541_.m_91395_ after a 200-tick countdown. downloadSelected is the single switch behind the
 * button state in m_7856_, the countdown in m_86600_, the colours and countdown text in m_88315_,
 * and the m_6913_ result.
 */
package com.example.chaotic_world_content.client.onboarding;

import java.util.List;
import java.util.stream.Collectors;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.util.FormattedCharSequence;

final class MissingContentScreen extends Screen {
    /**
     * 200 ticks. The countdown text divides by 20, so it first reads 10 seconds.
     */
    private static final int CLOSE_TICKS = 20 * 10;

    private final Screen titleScreen;
    private final List<OptionalContentCatalog.OptionalMod> missingMods;

    private Button ignoreButton;
    private Button downloadButton;
    private boolean downloadSelected;
    /**
     * Meaningful only once downloadSelected is true. beginDownloadFlow sets it to CLOSE_TICKS.
     */
    private int remainingTicks;

    MissingContentScreen(Screen titleScreen, List<OptionalContentCatalog.OptionalMod> missingMods) {
        super(Component.m_237113_("Missing optional content"));
        this.titleScreen = titleScreen;
        // List.copyOf takes an unmodifiable snapshot, so later changes to the caller's list do not
        // change what is shown. It throws on null elements.
        this.missingMods = List.copyOf(missingMods);
    }

    @Override
    protected void m_7856_() {
        // The button row sits at f_96544_ / 2 + 92, but never less than 42 above the bottom edge.
        int y = Math.min(f_96544_ - 42, f_96544_ / 2 + 92);
        ignoreButton = m_142416_(Button.m_253074_(Component.m_237113_("Ignore and continue"), button -> ignore())
                .m_252987_(f_96543_ / 2 - 205, y, 200, 20)
                .m_253136_());

        downloadButton = m_142416_(Button.m_253074_(Component.m_237113_("Download missing content"), button -> beginDownloadFlow())
                .m_252987_(f_96543_ / 2 + 5, y, 200, 20)
                .m_253136_());
        // m_7856_ rebuilds the buttons each time it runs, so their f_93623_ flags are restored
        // from downloadSelected. A rerun therefore cannot re-enable them during the countdown.
        ignoreButton.f_93623_ = !downloadSelected;
        downloadButton.f_93623_ = !downloadSelected;
    }

    private void ignore() {
        if (f_96541_ != null) {
            f_96541_.m_91152_(titleScreen);
        }
    }

    private void beginDownloadFlow() {
        downloadSelected = true;
        remainingTicks = CLOSE_TICKS;
        // The existing buttons are disabled here directly, because m_7856_ only reads
        // downloadSelected when it runs again.
        ignoreButton.f_93623_ = false;
        downloadButton.f_93623_ = false;
    }

    @Override
    public void m_86600_() {
        // The countdown starts only after beginDownloadFlow, and a tick with a null f_96541_ is
        // skipped without counting down.
        if (!downloadSelected || f_96541_ == null) {
            return;
        }

        // Closes the game once the countdown runs out
        remainingTicks--;
        if (remainingTicks <= 0) {
            f_96541_.m_91395_();
        }
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        m_280273_(graphics);

        int panelWidth = Math.min(500, f_96543_ - 16);
        int left = (f_96543_ - panelWidth) / 2;
        int top = Math.max(12, f_96544_ / 2 - 155);
        int bottom = Math.min(f_96544_ - 8, top + 300);
        graphics.m_280509_(left, top, left + panelWidth, bottom, 0xE311111B);
        // The border colour, the list colour and the countdown line all switch on
        // downloadSelected.
        graphics.m_280637_(left, top, panelWidth, bottom - top, downloadSelected ? 0xFFFFC84A : 0xFFFF667F);

        graphics.m_280653_(f_96547_, f_96539_, f_96543_ / 2, top + 14, 0xFFFF7189);
        int textWidth = panelWidth - 34;
        String missingNames = missingMods.stream()
                .map(OptionalContentCatalog.OptionalMod::displayName)
                .collect(Collectors.joining(", "));
        // y advances by the wrapped height of each paragraph, so the list starts below however
        // many lines the text took.
        int y = drawCenteredWrapped(graphics,
                Component.m_237113_("We detected that you don't have the following mods: " + missingNames),
                top + 37, textWidth, 0xFFFFFFFF);
        y = drawCenteredWrapped(graphics,
                Component.m_237113_("Those mods will add new content for this mod, so if you want them, download those missing mods into this modpack!"),
                y + 8, textWidth, 0xFFBFC4D6);

        y += 12;
        int listColor = downloadSelected ? 0xFFFFD95E : 0xFF75DFFF;
        for (OptionalContentCatalog.OptionalMod mod : missingMods) {
            graphics.m_280653_(f_96547_, Component.m_237113_("• " + mod.displayName()), f_96543_ / 2, y, listColor);
            y += 12;
        }

        if (downloadSelected) {
            // Adding 19 before dividing rounds up: 200 ticks shows 10s, 181 still shows 10s, 1
            // shows 1s and 0 shows 0s.
            int seconds = Math.max(0, (remainingTicks + 19) / 20);
            // The line sits 8 below the list, but never lower than bottom - 47.
            graphics.m_280653_(f_96547_,
                    Component.m_237113_("Add the highlighted mods to this modpack. Closing in " + seconds + "s..."),
                    f_96543_ / 2, Math.min(bottom - 47, y + 8), 0xFFFFD95E);
        }

        super.m_88315_(graphics, mouseX, mouseY, partialTick);
    }

    private int drawCenteredWrapped(GuiGraphics graphics, FormattedText text, int y,
                                    int maxWidth, int color) {
        List<FormattedCharSequence> lines = f_96547_.m_92923_(text, maxWidth);
        for (int index = 0; index < lines.size(); index++) {
            FormattedCharSequence line = lines.get(index);
            graphics.m_280364_(f_96547_, line, f_96543_ / 2, y + index * 10, color);
        }
        // Returns the y just past the last line, so three lines starting at y 50 give 80.
        return y + lines.size() * 10;
    }

    @Override
    public boolean m_6913_() {
        // Returns true until beginDownloadFlow runs, and false for the rest of the countdown.
        return !downloadSelected;
    }
}
