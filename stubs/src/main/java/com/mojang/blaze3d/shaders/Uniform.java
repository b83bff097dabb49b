// Stand-in for Minecraft's Uniform (not the real class): only the members this mod calls.
package com.mojang.blaze3d.shaders;

public class Uniform {
    private float value;

    public void m_5985_(float value) {
        this.value = value;
    }
}
