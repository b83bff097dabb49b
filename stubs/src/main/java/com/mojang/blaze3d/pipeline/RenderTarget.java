// Stand-in for Minecraft's RenderTarget (not the real class): only the members this mod calls.
package com.mojang.blaze3d.pipeline;

public class RenderTarget {
    public int f_83915_;
    public int f_83916_;
    public int f_83920_;
    private int filterMode;

    public RenderTarget(boolean useDepth) {
    }

    public void m_83930_() {
    }

    public void m_83936_(int filterMode) {
        this.filterMode = filterMode;
    }

    public int m_83975_() {
        return 0;
    }
}
