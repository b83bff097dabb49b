package com.example.chaotic_world_content.mixin.client.fantasy_ending;

import com.google.gson.JsonElement;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.server.ChainedJsonException;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * When the shader being built is a Fantasy Ending MShaderInstance, routes
 * uniform parsing to the parser declared by that class instead of the
 * vanilla one.
 */
@Mixin(ShaderInstance.class)
public abstract class FantasyEndingUniformParserMixin {
    private static final String M_SHADER_INSTANCE = "com.mega.uom.client.render.shader.core.MShaderInstance";

    /**
     * Runs before vanilla parsing. The vanilla body is skipped only when a parser is found and
     * returns normally.
     */
    @Inject(method = "m_173354_", at = @At("HEAD"), cancellable = true)
    private void bielgg$useFantasyEndingParser(JsonElement json, CallbackInfo ci)
            throws ChainedJsonException {
        // getClass() is the runtime type, so this matches only for MShaderInstance or its
        // subclasses.
        Method parser = findFantasyEndingParser(getClass());
        if (parser == null)
            return;

        try {
            parser.invoke(this, json);
            ci.cancel();
        } catch (IllegalAccessException e) {
            throw ChainedJsonException.m_135906_(e);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof ChainedJsonException chained)
                throw chained;
            if (cause instanceof Exception exception)
                throw ChainedJsonException.m_135906_(exception);
            throw exceptionInInitializer(cause);
        }
    }

    /**
     * Runtime exceptions are returned for the caller to throw, Errors are thrown at once, and
     * anything else is wrapped.
     */
    private static RuntimeException exceptionInInitializer(Throwable cause) {
        if (cause instanceof RuntimeException runtime)
            return runtime;
        if (cause instanceof Error error)
            throw error;
        return new RuntimeException("Fantasy Ending failed to parse a custom shader uniform", cause);
    }

    private static Method findFantasyEndingParser(Class<?> runtimeType) {
        Class<?> type = runtimeType;
        // Stops at ShaderInstance, so the vanilla method is never picked as the custom parser.
        while (type != null && type != ShaderInstance.class) {
            if (type.getName().equals(M_SHADER_INSTANCE)) {
                // getDeclaredMethod only sees methods declared on MShaderInstance itself. An
                // override of the vanilla m_173354_ already runs through normal dispatch and
                // reaches vanilla only through super, so it is not routed to again.
                for (String name : new String[] { "parseUniformNode" }) {
                    try {
                        Method parser = type.getDeclaredMethod(name, JsonElement.class);
                        parser.setAccessible(true);
                        return parser;
                    } catch (NoSuchMethodException ignored) {
                        // try the next method name
                    }
                }
                // If MShaderInstance declares no separate parser, vanilla parsing runs.
                return null;
            }
            type = type.getSuperclass();
        }
        return null;
    }
}
