/*
 * Intercepts the uniform lookup on MShaderInstance, reads the shader's uniform map through the
 * accessor interface, and answers with the cached uniform only when its class or a superclass is
 * MUniform. A uniform of any other class, a missing name, or a null map yields null. Setting the
 * return value cancels the original method, so its own lookup never runs.
 */
package com.example.chaotic_world_content.mixin.client.fantasy_ending;

import com.mojang.blaze3d.shaders.Uniform;

import java.util.Map;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Makes Fantasy Ending's MShaderInstance.getUniform return only Fantasy Ending
 * (MUniform) uniforms; any other cached uniform is answered with null.
 */
@Pseudo
@Mixin(targets = "com.mega.uom.client.render.shader.core.MShaderInstance", remap = false)
public class FantasyEndingShaderCrashFixMixin {
    @Inject(method = "m_173348_", at = @At("HEAD"), cancellable = true, remap = false)
    private void preventInvalidCast(String name, CallbackInfoReturnable<Object> cir) {
        Map<String, Uniform> uniforms = ((FantasyEndingShaderInstanceAccessor) this).bielgg$getUniformMap();
        Uniform uniform = uniforms == null ? null : uniforms.get(name);
        if (uniform != null && !isFantasyEndingUniform(uniform)) {
            cir.setReturnValue(null);
            return;
        }
        cir.setReturnValue(uniform);
    }

    private static boolean isFantasyEndingUniform(Uniform uniform) {
        Class<?> type = uniform.getClass();
        // Walks up the class chain comparing names as strings, so subclasses of MUniform also
        // count and MUniform itself is never loaded here.
        while (type != null) {
            if (type.getName().equals("com.mega.uom.client.render.shader.core.MUniform"))
                return true;
            type = type.getSuperclass();
        }
        return false;
    }
}
