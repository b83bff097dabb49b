/*
 * Lets the player edit the appearance settings of the light block at one position. Values start
 * from a PacketOpenCosmicalLightConfig. Each slider writes its field and at once pushes all eight
 * values into the client-side block entity, so changes show before the server knows of them. The
 * server gets the values as a PacketUpdateCosmicalLightConfig: either from the Done button, or
 * from m_7379_ when nothing was submitted yet. The submitted flag stops the second of these paths
 * from sending the values again. Reset swaps in a fresh screen built with default values and sends
 * nothing by itself.
 */
package com.example.chaotic_world_content.client;

import com.example.chaotic_world_content.infinity.block.CosmicalLightBlockEntity;
import com.example.chaotic_world_content.spells.network.NetworkHandler;
import com.example.chaotic_world_content.spells.network.PacketOpenCosmicalLightConfig;
import com.example.chaotic_world_content.spells.network.PacketUpdateCosmicalLightConfig;

import java.util.Locale;
import java.util.function.DoubleConsumer;
import java.util.function.DoubleFunction;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractSliderButton;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;

public final class CosmicalLightConfigScreen extends Screen {
    private final BlockPos blockPos;
    private float speed;
    private float size;
    private float verticalOffset;
    private float auroraWidth;
    private float auroraLength;
    private int red;
    private int green;
    private int blue;
    /**
     * Set by applyAndClose before it sends, so that m_7379_ does not send the same values a second
     * time.
     */
    private boolean submitted;

    public CosmicalLightConfigScreen(PacketOpenCosmicalLightConfig settings) {
        super(Component.m_237115_("screen.chaotic_spells.cosmical_light.title"));
        this.blockPos = settings.pos();
        this.speed = settings.speed();
        this.size = settings.size();
        this.verticalOffset = settings.verticalOffset();
        this.auroraWidth = settings.width();
        this.auroraLength = settings.length();
        this.red = settings.red();
        this.green = settings.green();
        this.blue = settings.blue();
    }

    @Override
    protected void m_7856_() {
        // The panel is at most 500 wide and keeps 12 px free on each side; for a 400 px wide
        // screen that gives panelWidth 376, left 12 and columnWidth 183. Top is kept at least 48
        // px down.
        int panelWidth = Math.min(500, this.f_96543_ - 24);
        int left = (this.f_96543_ - panelWidth) / 2;
        int gap = 10;
        int columnWidth = (panelWidth - gap) / 2;
        int top = Math.max(48, this.f_96544_ / 2 - 70);

        // The left column holds four decimal sliders stacked 24 px apart, each 20 px tall.
        // Vertical offset is the only one whose range goes below zero.
        this.addSlider(left, top, columnWidth, "screen.chaotic_spells.cosmical_light.speed", 0.10D, 3.00D,
                this.speed, false, value -> this.speed = (float) value);
        this.addSlider(left, top + 24, columnWidth, "screen.chaotic_spells.cosmical_light.size", 0.25D, 3.00D,
                this.size, false, value -> this.size = (float) value);
        this.addSlider(left, top + 48, columnWidth, "screen.chaotic_spells.cosmical_light.vertical_offset", -8.00D, 8.00D,
                this.verticalOffset, false, value -> this.verticalOffset = (float) value);
        this.addSlider(left, top + 72, columnWidth, "screen.chaotic_spells.cosmical_light.width", 0.25D, 3.00D,
                this.auroraWidth, false, value -> this.auroraWidth = (float) value);

        int right = left + columnWidth + gap;
        this.addSlider(right, top, columnWidth, "screen.chaotic_spells.cosmical_light.length", 0.25D, 3.00D,
                this.auroraLength, false, value -> this.auroraLength = (float) value);
        // The colour sliders are integral, so the normalised double is rounded to a whole channel
        // value from 0 to 255.
        this.addSlider(right, top + 24, columnWidth, "screen.chaotic_spells.cosmical_light.red", 0.0D, 255.0D,
                this.red, true, value -> this.red = (int) Math.round(value));
        this.addSlider(right, top + 48, columnWidth, "screen.chaotic_spells.cosmical_light.green", 0.0D, 255.0D,
                this.green, true, value -> this.green = (int) Math.round(value));
        this.addSlider(right, top + 72, columnWidth, "screen.chaotic_spells.cosmical_light.blue", 0.0D, 255.0D,
                this.blue, true, value -> this.blue = (int) Math.round(value));

        // Buttons sit 108 px below the first row: the last slider row ends at 92, which leaves a
        // 16 px gap. The two 150 px buttons straddle the screen centre with 8 px between them.
        int buttonsY = top + 108;
        this.m_142416_(Button.m_253074_(
                        Component.m_237115_("screen.chaotic_spells.cosmical_light.reset"),
                        button -> this.resetScreen())
                .m_252987_(this.f_96543_ / 2 - 154, buttonsY, 150, 20)
                .m_253136_());
        this.m_142416_(Button.m_253074_(Component.m_237115_("gui.done"),
                        button -> this.applyAndClose())
                .m_252987_(this.f_96543_ / 2 + 4, buttonsY, 150, 20)
                .m_253136_());

        // Pushes the starting values into the block entity right away, which matters for a screen
        // built by resetScreen with default values.
        previewLocally();
    }

    private void addSlider(int x,
                           int y,
                           int sliderWidth,
                           String key,
                           double min,
                           double max,
                           double current,
                           boolean integral,
                           DoubleConsumer setter) {
        // Integral sliders show a rounded whole number, and the others show two decimals through
        // formatDecimal.
        DoubleFunction<Component> label = actual -> Component.m_237110_(key,
                integral ? Integer.toString((int) Math.round(actual)) : formatDecimal(actual));
        this.m_142416_(new SettingSlider(x, y, sliderWidth, 20,
                min, max, current, label, value -> {
            // The field is updated before previewLocally runs, so the preview reads the new value.
            setter.accept(value);
            previewLocally();
        }));
    }

    private static String formatDecimal(double value) {
        // "%+.2f" always prints a sign, and replace drops the '+' unless the value is positive:
        // 1.5 gives "+1.50", 0.0 gives "0.00", and -2.25 stays "-2.25".
        return String.format(Locale.ROOT, "%+.2f", value).replace("+", value > 0.0D ? "+" : "");
    }

    private void resetScreen() {
        if (this.f_96541_ == null) {
            return;
        }
        // The defaults are speed, size, width and length 1.0, offset 0.0 and colour 180, 240, 255.
        // They reach the server only when the new screen later sends.
        this.f_96541_.m_91152_(new CosmicalLightConfigScreen(new PacketOpenCosmicalLightConfig(
                this.blockPos,
                1.0F,
                1.0F,
                0.0F,
                1.0F,
                1.0F,
                180,
                240,
                255
        )));
    }

    private void previewLocally() {
        // With no client level there is no block entity to preview, so nothing happens.
        if (this.f_96541_ == null || this.f_96541_.f_91073_ == null) {
            return;
        }
        // If the block at blockPos is not a CosmicalLightBlockEntity, for example because it was
        // broken while the screen was open, the preview is skipped.
        if (this.f_96541_.f_91073_.m_7702_(this.blockPos) instanceof CosmicalLightBlockEntity lightEntity) {
            lightEntity.setSettings(this.speed, this.size, this.verticalOffset,
                    this.auroraWidth, this.auroraLength,
                    this.red, this.green, this.blue);
        }
    }

    private void sendSettings() {
        // Sends the fields exactly as the sliders left them; this method does no range checking.
        NetworkHandler.CHANNEL.sendToServer(new PacketUpdateCosmicalLightConfig(
                this.blockPos,
                this.speed,
                this.size,
                this.verticalOffset,
                this.auroraWidth,
                this.auroraLength,
                this.red,
                this.green,
                this.blue
        ));
    }

    private void applyAndClose() {
        // The flag must be set before the screen is closed, so that any later call to m_7379_
        // skips its own send.
        this.submitted = true;
        sendSettings();
        if (this.f_96541_ != null) {
            this.f_96541_.m_91152_(null);
        }
    }

    @Override
    public void m_7379_() {
        // Closing without Done still sends the current values, so the server gets what the client
        // is already previewing.
        if (!this.submitted) {
            sendSettings();
        }
        super.m_7379_();
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        this.m_280273_(graphics);

        // The backdrop is at most 524 wide with 6 px margins. Its bottom is 174 px below top, but
        // never lower than 12 px above the screen edge.
        int panelWidth = Math.min(524, this.f_96543_ - 12);
        int left = (this.f_96543_ - panelWidth) / 2;
        int top = Math.max(22, this.f_96544_ / 2 - 100);
        int bottom = Math.min(this.f_96544_ - 12, top + 174);
        graphics.m_280509_(left, top, left + panelWidth, bottom, 0xDE090A16);
        graphics.m_280637_(left, top, panelWidth, bottom - top, 0xFF57E8FF);
        graphics.m_280653_(this.f_96547_, this.f_96539_, this.f_96543_ / 2, top + 10, 0xFF8CF6FF);

        // Packs an opaque ARGB colour from the clamped channels; red 180, green 240 and blue 255
        // give 0xFFB4F0FF.
        int color = 0xFF000000
                | (Mth.m_14045_(this.red, 0, 255) << 16)
                | (Mth.m_14045_(this.green, 0, 255) << 8)
                | Mth.m_14045_(this.blue, 0, 255);
        // A 68x6 swatch of the chosen colour sits under the title. The next line draws a 70x8
        // white outline one pixel outside it.
        graphics.m_280509_(this.f_96543_ / 2 - 34, top + 23, this.f_96543_ / 2 + 34, top + 29, color);
        graphics.m_280637_(this.f_96543_ / 2 - 35, top + 22, 70, 8, 0xFFFFFFFF);

        // Called last so the widgets are drawn on top of the panel and swatch.
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
    }

    @Override
    public boolean m_7043_() {
        return false;
    }

    /**
     * A slider that keeps the base class's normalised 0..1 value and maps it onto [min, max] for
     * its label and its setter.
     */
    private static final class SettingSlider extends AbstractSliderButton {
        private final double min;
        private final double max;
        private final DoubleFunction<Component> label;
        private final DoubleConsumer setter;

        private SettingSlider(int x,
                              int y,
                              int width,
                              int height,
                              double min,
                              double max,
                              double current,
                              DoubleFunction<Component> label,
                              DoubleConsumer setter) {
            // Converts the starting value to the 0..1 position and clamps it; speed 1.0 in the
            // range 0.10 to 3.00 gives 0.9 / 2.9 ≈ 0.31. Requires max greater than min.
            super(x, y, width, height, Component.m_237119_(), Mth.m_14008_((current - min) / (max - min), 0.0D, 1.0D));
            this.min = min;
            this.max = max;
            this.label = label;
            this.setter = setter;
            // The base constructor was given an empty label, so the real label is built here from
            // the starting value.
            this.m_5695_();
        }

        private double actualValue() {
            // Linear mapping back to the real range: a position of 0.5 on the -8 to 8 range gives
            // 0.0.
            return this.min + this.f_93577_ * (this.max - this.min);
        }

        @Override
        protected void m_5695_() {
            this.m_93666_(this.label.apply(actualValue()));
        }

        @Override
        protected void m_5697_() {
            // Passes the mapped value, not the 0..1 position, to the callback set up in addSlider.
            this.setter.accept(actualValue());
        }
    }
}
