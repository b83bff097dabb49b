// Stand-in for Minecraft's RenderSystem (not the real class): only the members this mod calls.
package com.mojang.blaze3d.systems;

import java.util.function.Supplier;

import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.resources.ResourceLocation;

public class RenderSystem {
    private static final float[] SHADER_COLOR = {1.0F, 1.0F, 1.0F, 1.0F};

    /**
     * Always true in this stub, unlike Minecraft, which checks that the calling thread is the
     * render thread.
     */
    public static boolean isOnRenderThread() {
        return true;
    }

    public static void enableBlend() {
    }

    public static void disableBlend() {
    }

    public static void defaultBlendFunc() {
    }

    public static void enableCull() {
    }

    public static void disableCull() {
    }

    public static void setShaderColor(float red, float green, float blue, float alpha) {
        SHADER_COLOR[0] = red;
        SHADER_COLOR[1] = green;
        SHADER_COLOR[2] = blue;
        SHADER_COLOR[3] = alpha;
    }

    public static void setShaderTexture(int slot, ResourceLocation texture) {
    }

    public static void setShaderTexture(int slot, int textureId) {
    }

    public static void setShader(Supplier<ShaderInstance> shader) {
    }
}
