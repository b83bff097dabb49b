/*
 * Exposes ShaderInstance's field f_173333_, the map of uniforms by name, so the crash-fix mixin
 * can cast a shader to this interface and read it.
 */
package com.example.chaotic_world_content.mixin.client.fantasy_ending;

import com.mojang.blaze3d.shaders.Uniform;

import java.util.Map;

import net.minecraft.client.renderer.ShaderInstance;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(ShaderInstance.class)
public interface FantasyEndingShaderInstanceAccessor {
    @Accessor("f_173333_")
    Map<String, Uniform> bielgg$getUniformMap();
}
