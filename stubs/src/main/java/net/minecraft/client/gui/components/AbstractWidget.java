// Stand-in for Minecraft's AbstractWidget (not the real class): only the members this mod calls.
package net.minecraft.client.gui.components;

import net.minecraft.network.chat.Component;

public class AbstractWidget {
    public boolean f_93623_ = true;
    public boolean f_93624_ = true;
    private int x;
    private int y;
    private int width;
    private int height;
    private Component message;

    public AbstractWidget(int x, int y, int width, int height, Component message) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
    }

    public void m_93666_(Component message) {
        this.message = message;
    }

    public Component m_6035_() {
        return message;
    }

    public int m_252754_() {
        return x;
    }

    public int m_5711_() {
        return width;
    }

    /** A left click at the given screen point on this widget. */
    public void m_5716_(double mouseX, double mouseY) {
    }

    /** A mouse click: a left click inside an active, visible widget clicks it. */
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        if (f_93623_ && f_93624_ && button == 0 && mouseX >= x && mouseY >= y && mouseX < x + width && mouseY < y + height) {
            m_5716_(mouseX, mouseY);
            return true;
        }
        return false;
    }

    /** The host's click point: this fraction of the way across (1: the last point inside), half-way down. */
    public double[] point(double fraction) {
        return new double[] {x + Math.min(fraction * width, width - 0.5D), y + height / 2.0D};
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[" + (message == null ? "" : message.getString()) + " at " + x + "," + y
                + " " + width + "x" + height + (f_93623_ ? "" : ", inactive") + (f_93624_ ? "" : ", hidden") + "]";
    }
}
