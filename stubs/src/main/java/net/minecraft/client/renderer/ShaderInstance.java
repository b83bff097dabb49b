// Stand-in for Minecraft's ShaderInstance (not the real class): only the members this mod calls.
package net.minecraft.client.renderer;

import com.google.gson.JsonElement;
import com.mojang.blaze3d.shaders.Uniform;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.server.ChainedJsonException;

public class ShaderInstance {
    /** uniformMap: the shader's uniforms by name. */
    private final Map<String, Uniform> f_173333_ = new HashMap<>();

    /** parseUniformNode: the stand-in reads no shader json. */
    private void m_173354_(JsonElement json) throws ChainedJsonException {
    }
}
