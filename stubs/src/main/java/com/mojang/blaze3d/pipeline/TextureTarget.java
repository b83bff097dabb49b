// Stand-in for Minecraft's TextureTarget (not the real class): only the members this mod calls.
package com.mojang.blaze3d.pipeline;

public class TextureTarget extends RenderTarget {
    public TextureTarget(int width, int height, boolean useDepth, boolean onOsx) {
        super(useDepth);
        this.f_83915_ = width;
        this.f_83916_ = height;
    }
}
