// Stand-in for Minecraft's Goal (not the real class): only the members this mod calls.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

public class Goal {
    public enum Flag {
        MOVE, LOOK, JUMP, TARGET
    }

    private EnumSet<Flag> flags = EnumSet.noneOf(Flag.class);

    public boolean m_8036_() {
        return false;
    }

    public boolean m_8045_() {
        return m_8036_();
    }

    public void m_8056_() {
    }

    public void m_8041_() {
    }

    public void m_8037_() {
    }

    public boolean m_183429_() {
        return false;
    }

    public void m_7021_(EnumSet<Flag> flags) {
        this.flags = EnumSet.copyOf(flags);
    }

    public EnumSet<Flag> flags() {
        return flags;
    }
}
