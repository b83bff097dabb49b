// Stand-in for Minecraft's AbstractSliderButton (not the real class): only the members this mod calls.
package net.minecraft.client.gui.components;

import net.minecraft.network.chat.Component;

public abstract class AbstractSliderButton extends AbstractWidget {
    protected double f_93577_;

    public AbstractSliderButton(int x, int y, int width, int height, Component message, double value) {
        super(x, y, width, height, message);
        this.f_93577_ = value;
    }

    /** A click moves the knob under the mouse (4 px inset each side); a changed value is applied, then the label updated. */
    @Override
    public void m_5716_(double mouseX, double mouseY) {
        double value = Math.max(0.0D, Math.min(1.0D, (mouseX - (m_252754_() + 4)) / (m_5711_() - 8)));
        if (value != this.f_93577_) {
            this.f_93577_ = value;
            this.m_5697_();
        }
        this.m_5695_();
    }

    protected abstract void m_5695_();

    protected abstract void m_5697_();
}
