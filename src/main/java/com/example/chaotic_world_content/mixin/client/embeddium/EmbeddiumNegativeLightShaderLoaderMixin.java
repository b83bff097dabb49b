/*
 * Rewrites the renderer's opaque terrain shader sources as they load, so the light markers written
 * by the block and fluid mixins change the final pixel color. The vertex shader gains a flat
 * output holding bits 8-11 of the light coordinate's x, then masks x to its low 8 bits so the
 * marker stays out of the light value. The fragment shader receives that marker, keeps a copy of
 * the raw texture sample, gains the FUNCTIONS helpers and calls bielgg_sodium_negative just before
 * fog. Each edit is a plain string replace, so any step whose anchor text is absent leaves the
 * source unchanged.
 */
package com.example.chaotic_world_content.mixin.client.embeddium;

import net.minecraft.resources.ResourceLocation;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Pseudo
@Mixin(
        targets = "me.jellysquid.mods.sodium.client.gl.shader.ShaderLoader",
        remap = false
)
public abstract class EmbeddiumNegativeLightShaderLoaderMixin {
    /**
     * These must match the loaded shader text exactly, spacing included, or the replace that uses
     * them does nothing.
     */
    private static final String TEXTURE_LINE =
            "vec4 diffuseColor = texture(u_BlockTex, v_TexCoord, v_MaterialMipBias);";

    private static final String OUTPUT_LINE =
            "fragColor = _linearFog(diffuseColor, v_FragDistance, u_FogColor, u_FogStart, u_FogEnd);";

    /**
     * Appended after the fragment output declaration. Markers arrive as floats and match within
     * 0.1. The vertex tint is divided by its brightest channel and dropped when nearly gray, so
     * (0.5, 0.5, 0.5) becomes (1, 1, 1). Water maps texture luminance onto a dark to pale violet
     * ramp. Lava becomes pure black or white, split at luminance 0.52. Blocks and other fluids are
     * inverted, pushed 1.32 past their gray value, and scaled so no channel exceeds 0.82.
     */
    private static final String FUNCTIONS = """

const float BIELGG_BLOCK_MARKER = 1.0;
const float BIELGG_WATER_MARKER = 2.0;
const float BIELGG_LAVA_MARKER = 3.0;
const float BIELGG_FLUID_MARKER = 4.0;

bool bielgg_sodium_matches(float value, float marker) {
    return abs(value - marker) < 0.1;
}

vec4 bielgg_sodium_negative(vec4 litColor, vec4 textureColor, vec4 vertexColor, float marker) {
    bool block = bielgg_sodium_matches(marker, BIELGG_BLOCK_MARKER);
    bool water = bielgg_sodium_matches(marker, BIELGG_WATER_MARKER);
    bool lava = bielgg_sodium_matches(marker, BIELGG_LAVA_MARKER);
    bool fluid = bielgg_sodium_matches(marker, BIELGG_FLUID_MARKER);
    if (!(block || water || lava || fluid)) return litColor;

    float tintScale = max(max(max(vertexColor.r, vertexColor.g), vertexColor.b), 0.001);
    vec3 tint = vertexColor.rgb / tintScale;
    if (max(abs(tint.r - tint.g), abs(tint.g - tint.b)) < 0.015) tint = vec3(1.0);
    vec3 source = clamp(textureColor.rgb * tint, 0.0, 1.0);

    if (water) {
        float detail = dot(textureColor.rgb, vec3(0.2126, 0.7152, 0.0722));
        float body = smoothstep(0.08, 0.72, detail);
        float crest = pow(smoothstep(0.48, 0.96, detail), 2.15);
        vec3 negativeWater = mix(vec3(0.018, 0.010, 0.105), vec3(0.105, 0.052, 0.315), body);
        negativeWater = mix(negativeWater, vec3(0.735, 0.655, 1.000), crest * 0.92);
        litColor.rgb = mix(litColor.rgb, negativeWater, 0.995);
    } else if (lava) {
        float luminance = dot(source, vec3(0.2126, 0.7152, 0.0722));
        litColor.rgb = vec3(step(0.52, luminance));
    } else {
        vec3 inverted = vec3(1.0) - source;
        float luminance = dot(inverted, vec3(0.2126, 0.7152, 0.0722));
        vec3 negative = mix(vec3(luminance), inverted, 1.32);
        negative = pow(clamp(negative, 0.0, 1.0), vec3(0.92));
        float peak = max(max(negative.r, negative.g), max(negative.b, 0.001));
        negative *= min(1.0, 0.82 / peak);
        negative = clamp(negative, 0.0, 1.0);
        litColor.rgb = mix(litColor.rgb, negative, 0.985);
    }

    return litColor;
}
""";

    @Inject(method = "getShaderSource", at = @At("RETURN"), cancellable = true, remap = false)
    private static void bielgg$injectNegativeTerrainShader(ResourceLocation location, CallbackInfoReturnable<String> cir) {
        // Only sodium namespace shaders are touched, and a source that already contains the helper
        // name is returned untouched so it is never patched twice.
        if (!"sodium".equals(location.m_135827_())) return;
        String source = cir.getReturnValue();
        if (source == null || source.contains("bielgg_sodium_negative")) return;

        if ("blocks/block_layer_opaque.vsh".equals(location.m_135815_())) {
            source = source.replace(
                    "out vec4 v_Color;",
                    "out vec4 v_Color;\nflat out float bielgg_VertexMarker;"
            );
            // A light coordinate x of 0x1F0 yields marker 1.0 and leaves x at 240.
            source = source.replace(
                    "_vert_init();",
                    "_vert_init();\n    bielgg_VertexMarker = float((_vert_tex_light_coord.x >> 8) & 15);\n    _vert_tex_light_coord.x = _vert_tex_light_coord.x & 255;"
            );
            // Returning here keeps the fragment edits below off the vertex source.
            cir.setReturnValue(source);
            return;
        }

        if (!"blocks/block_layer_opaque.fsh".equals(location.m_135815_())) return;
        source = source.replace(
                "in vec4 v_Color;",
                "in vec4 v_Color;\nflat in float bielgg_VertexMarker;"
        );
        // The copy is taken right after the texture read, so later changes to diffuseColor don't
        // reach the raw color passed to the helper.
        source = source.replace(
                TEXTURE_LINE,
                TEXTURE_LINE + "\n    vec4 bielggTextureColor = diffuseColor;"
        );
        source = source.replace("out vec4 fragColor;", "out vec4 fragColor;\n" + FUNCTIONS);
        // The recolor runs before fog, so shifted surfaces still fade with distance, and v_Color
        // is passed as the vertex tint.
        source = source.replace(
                OUTPUT_LINE,
                "diffuseColor = bielgg_sodium_negative(diffuseColor, bielggTextureColor, v_Color, bielgg_VertexMarker);\n    " + OUTPUT_LINE
        );
        cir.setReturnValue(source);
    }
}
