/*
 * Rewrites the GLSL stage sources returned by a shader patcher so that marked geometry is drawn
 * with an inverted, recoloured albedo. Two injectors run after the target's patch methods return,
 * read its map from stage name to source text, and return a copy whose sources were edited as
 * plain text. For terrain, a small marker is pulled from bits 8-11 of the packed light coordinate
 * in the vertex stage. It is then forwarded as a flat float through any tessellation or geometry
 * stages and read in the fragment stage. For entity programs, the fragment stage instead compares
 * a colour input's alpha with 247/255. In both paths a call to an injected GLSL function is
 * spliced into main after the texture sample, and insertion points are found by regex plus a small
 * comment-aware brace scanner.
 */
package com.example.chaotic_world_content.mixin.client.oculus;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Coerce;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Pseudo
@Mixin(targets = "net.irisshaders.iris.pipeline.transform.TransformPatcher", remap = false)
public abstract class OculusNegativeLightShaderPatcherMixin {
    /**
     * Matches main's opening as void main() or void main(void) up to and including its brace;
     * findMain relies on the match end being just past that brace, so end - 1 is the '{' that
     * matchingBrace starts from.
     */
    private static final Pattern MAIN = Pattern.compile("\\bvoid\\s+main\\s*\\(\\s*(?:void\\s*)?\\)\\s*\\{");
    /**
     * Matches each EmitVertex(); call so patchGeometry can write the forwarded marker before every
     * emitted vertex.
     */
    private static final Pattern EMIT_VERTEX = Pattern.compile("\\bEmitVertex\\s*\\(\\s*\\)\\s*;");
    /**
     * Group 1 captures everything before the name on a line declaring in vec4 a_Color, including
     * optional layout and interpolation qualifiers, and group 2 captures the semicolon, so
     * patchVertex can rename only the variable; (?m) makes ^ match at each line start.
     */
    private static final Pattern SODIUM_COLOR_INPUT = Pattern.compile("(?m)^(\\s*(?:layout\\s*\\([^;\\n]*\\)\\s*)?(?:(?:flat|smooth|noperspective)\\s+)?in\\s+vec4\\s+)a_Color(\\s*;)");
    /**
     * GLSL inserted before main by patchUniformFragment. The first function inverts, pushes
     * saturation 1.32 times past grey, applies a 0.92 power and caps the brightest channel at
     * 0.82: black inverts to (1,1,1), stays so, and scales to 0.82, while white inverts to 0 and
     * stays 0. The second picks by marker: near 1, 4 or 247/255 gives the inverted colour, near 2
     * a dark-to-lavender water ramp driven by brightness and chroma, near 3 pure black or white
     * lava, and anything else, such as 0, is returned unchanged.
     */
    private static final String ALBEDO_FUNCTION = """

vec3 bielgg_vivid_negative_oculus(vec3 source) {
    vec3 inverted = vec3(1.0) - clamp(source, 0.0, 1.0);
    float luminance = dot(inverted, vec3(0.2126, 0.7152, 0.0722));
    vec3 negative = mix(vec3(luminance), inverted, 1.32);
    negative = pow(clamp(negative, 0.0, 1.0), vec3(0.92));
    float peak = max(max(negative.r, negative.g), max(negative.b, 0.001));
    negative *= min(1.0, 0.82 / peak);
    return clamp(negative, 0.0, 1.0);
}

vec3 bielgg_apply_negative_albedo(vec3 textureColor, float marker) {
    const float blockMarker = 1.0;
    const float entityMarker = 247.0 / 255.0;
    const float waterMarker = 2.0;
    const float lavaMarker = 3.0;
    const float fluidMarker = 4.0;
    bool block = abs(marker - blockMarker) < 0.1;
    bool entity = abs(marker - entityMarker) < 0.0025;
    bool water = abs(marker - waterMarker) < 0.1;
    bool lava = abs(marker - lavaMarker) < 0.1;
    bool fluid = abs(marker - fluidMarker) < 0.1;
    if (!(block || entity || water || lava || fluid)) return textureColor;

    if (water) {
        vec3 source = clamp(textureColor, 0.0, 1.0);
        float detail = dot(source, vec3(0.2126, 0.7152, 0.0722));
        float chroma = max(source.r, max(source.g, source.b))
                - min(source.r, min(source.g, source.b));
        float wave = smoothstep(0.10, 0.78, detail + chroma * 0.42);
        float crest = pow(smoothstep(0.48, 0.92, detail + chroma * 0.28), 1.45);
        vec3 negativeWater = mix(vec3(0.008, 0.004, 0.055), vec3(0.080, 0.025, 0.245), wave);
        negativeWater = mix(negativeWater, vec3(0.790, 0.720, 1.000), crest);
        return negativeWater;
    } else if (lava) {
        vec3 source = clamp(textureColor, 0.0, 1.0);
        float heat = source.g / max(source.r, 0.001);
        float luminance = dot(source, vec3(0.2126, 0.7152, 0.0722));
        float hot = max(step(0.61, heat), step(0.78, luminance));
        return vec3(hot);
    }
    return bielgg_vivid_negative_oculus(textureColor);
}
""";

    @Inject(method = "patchSodium", at = @At("RETURN"), cancellable = true, remap = false)
    private static void bielgg$patchOculusTerrain(
            String program,
            String vertex,
            String geometry,
            String tessControl,
            String tessEval,
            String fragment,
            @Coerce Object alpha,
            @Coerce Object inputs,
            @Coerce Object textures,
            CallbackInfoReturnable<Map<?, String>> info
    ) {
        // A null program name becomes empty, which the terrain filter rejects, so such programs
        // are left alone.
        String name = program == null ? "" : program.toLowerCase(Locale.ROOT);
        if (!isChunkTerrainProgram(name)) {
            return;
        }
        // The terrain marker comes from the packed light coordinate, and chunkTerrain=true lets
        // every marker value reach the fragment function rather than only the entity value.
        Map<?, String> patched = patchProgram(
                program,
                info.getReturnValue(),
                "bielgg_LightMarker",
                true
        );
        // patchProgram hands back the very same map whenever it declines to patch, so an identity
        // check is enough to tell whether anything changed.
        if (patched != info.getReturnValue()) {
            info.setReturnValue(patched);
        }
    }

    /**
     * Runs when patchVanilla returns; only programs whose lowercased name contains "entities" but
     * not "shadow" are touched, and only their fragment stage is edited.
     */
    @Inject(method = "patchVanilla", at = @At("RETURN"), cancellable = true, remap = false)
    private static void bielgg$patchOculusEntities(
            String program,
            String vertex,
            String geometry,
            String tessControl,
            String tessEval,
            String source,
            @Coerce Object alpha,
            boolean textured,
            boolean entityEyes,
            @Coerce Object inputs,
            @Coerce Object textures,
            CallbackInfoReturnable<Map<?, String>> info
    ) {
        String name = program == null ? "" : program.toLowerCase(Locale.ROOT);
        if (!name.contains("entities") || name.contains("shadow")) {
            return;
        }
        Map<?, String> sources = info.getReturnValue();
        if (sources == null || sources.isEmpty()) {
            return;
        }
        // The copy keeps the original stage order; keys are matched by their toString text, so the
        // stage type only has to print names such as FRAGMENT.
        LinkedHashMap<Object, String> patched =
                new LinkedHashMap<>();
        for (Map.Entry<?, String> entry : sources.entrySet()) {
            String value = entry.getValue();
            if (value != null && "FRAGMENT".equals(entry.getKey().toString())) {
                value = patchUniformFragment(value);
            }
            patched.put(entry.getKey(), value);
        }
        // The copy replaces the result even when patchUniformFragment found no colour input and
        // left every source as it was.
        info.setReturnValue(patched);
    }

    /**
     * Shadow passes are ruled out first, so a name such as shadow_terrain is rejected even though
     * it contains terrain.
     */
    private static boolean isChunkTerrainProgram(String name) {
        if (name.contains("shadow")) {
            return false;
        }
        return name.contains("terrain") || name.contains("water");
    }

    /**
     * Chooses between two fragment strategies for vanilla-style programs: when the vertex stage
     * declares a global vec4 iris_Color, the alpha test runs per vertex and is forwarded through
     * the stages by patchProgram; otherwise the fragment stage tests its own colour inputs. A
     * fragment that already calls the albedo function or lacks iris_FragData0 is returned as it
     * was.
     */
    private static Map<?, String> patchVanillaProgram(
            String program,
            Map<?, String> sources
    ) {
        if (sources == null || sources.isEmpty()) {
            return sources;
        }
        String name = program == null
                ? ""
                : program.toLowerCase(Locale.ROOT);
        if (name.contains("shadow")) {
            return sources;
        }
        String vertex = source(sources, "VERTEX");
        String fragment = source(sources, "FRAGMENT");
        if (fragment == null
                ||
                fragment.contains("bielgg_apply_negative_albedo")
                ||
                !fragment.contains("iris_FragData0")) {
            return sources;
        }
        String marker = vanillaMarkerExpression(vertex);
        if (marker != null) {
            return patchProgram(program, sources, marker, false);
        }
        LinkedHashMap<Object, String> patched =
                new LinkedHashMap<>();
        for (Map.Entry<?, String> entry : sources.entrySet()) {
            String value = entry.getValue();
            if (value != null
                    &&
                    "FRAGMENT".equals(entry.getKey().toString())) {
                value = patchUniformFragment(value);
            }
            patched.put(entry.getKey(), value);
        }
        return patched;
    }

    /**
     * Patches every stage of one program so a flat float marker travels from the vertex stage to
     * the fragment stage. It returns the input map itself when any guard fails and a new
     * LinkedHashMap otherwise, carrying a null stage value over as null.
     */
    private static Map<?, String> patchProgram(
            String program,
            Map<?, String> sources,
            String marker,
            boolean chunkTerrain
    ) {
        if (sources == null || sources.isEmpty()) {
            return sources;
        }
        String name = program == null
                ? ""
                : program.toLowerCase(Locale.ROOT);
        if (name.contains("shadow")) {
            return sources;
        }
        String vertex = source(sources, "VERTEX");
        String fragment = source(sources, "FRAGMENT");
        // A fragment that already calls the albedo function is skipped so a program is not patched
        // twice, and one without iris_FragData0 is not treated as a colour-writing pass.
        if (vertex == null
                ||
                fragment == null
                ||
                fragment.contains("bielgg_apply_negative_albedo")
                ||
                !fragment.contains("iris_FragData0")) {
            return sources;
        }
        // The light marker needs both the packed light coordinate, whose bits hold the marker, and
        // the _vert_init call that patchVertex anchors its code after.
        if ("bielgg_LightMarker".equals(marker)
                && (!vertex.contains("_vert_tex_light_coord")
                || !vertex.contains("_vert_init"))) {
            return sources;
        }

        // The optional stages present decide both which variable each stage reads and whether it
        // is an array, since tessellation and geometry inputs are per-vertex arrays.
        boolean hasTessControl =
                source(sources, "TESS_CONTROL") != null;
        boolean hasTessEval =
                source(sources, "TESS_EVAL") != null;
        boolean hasGeometry =
                source(sources, "GEOMETRY") != null;
        // The fragment stage reads the marker from the last stage that forwards it.
        String fragmentMarker = hasGeometry
                ? "bielgg_MarkerG"
                : hasTessEval
                ? "bielgg_MarkerTE"
                : hasTessControl
                ? "bielgg_MarkerTC[0]"
                : "bielgg_MarkerV";
        LinkedHashMap<Object, String> patched =
                new LinkedHashMap<>();
        for (Map.Entry<?, String> entry : sources.entrySet()) {
            String stage = entry.getKey().toString();
            String value = entry.getValue();
            if (value == null) {
                patched.put(entry.getKey(), null);
                continue;
            }
            // Each stage declares its input under the output name of the stage before it; with
            // only a geometry stage, for example, geometry reads bielgg_MarkerV[] and writes
            // bielgg_MarkerG, which the fragment then reads.
            value = switch (stage) {
                case "VERTEX" -> patchVertex(value, marker);
                case "TESS_CONTROL" -> patchTessControl(value);
                case "TESS_EVAL" ->
                        patchTessEval(value, hasTessControl);
                case "GEOMETRY" -> patchGeometry(
                        value,
                        hasTessEval
                                ? "bielgg_MarkerTE"
                                : hasTessControl
                                ? "bielgg_MarkerTC"
                                : "bielgg_MarkerV"
                );
                case "FRAGMENT" -> patchFragment(
                        value,
                        fragmentMarker,
                        chunkTerrain
                );
                default -> value;
            };
            patched.put(entry.getKey(), value);
        }
        return patched;
    }

    /**
     * Declares the flat marker output before main and assigns it: the light marker is assigned
     * right after the first _vert_init(); statement, any other marker expression at the very start
     * of main.
     */
    private static String patchVertex(
            String source,
            String marker
    ) {
        if ("bielgg_LightMarker".equals(marker)) {
            source = declarationBeforeMain(
                    source,
                    "flat out float bielgg_MarkerV;\n"
            );
            String anchor = "_vert_init();";
            int position = source.indexOf(anchor);
            if (position < 0) {
                return source;
            }
            // Moves past the anchor so the new lines follow the call. For x = 1008 (0x3F0) the
            // marker is (1008 >> 8) & 15 = 3, the lava value, and x becomes 1008 & 255 = 240, so
            // later code sees an ordinary 8-bit light value.
            position += anchor.length();
            // Bits 8-11 of the packed light coordinate carry the marker; they are cleared afterwards.
            return source.substring(0, position)
                    + "\n    bielgg_MarkerV = float((_vert_tex_light_coord.x >> 8) & 15);\n    _vert_tex_light_coord.x = _vert_tex_light_coord.x & 255;"
                    + source.substring(position);
        }
        // When the vertex stage declares in vec4 a_Color, the real input is renamed
        // bielgg_RawColor and a_Color is redefined with alpha forced to 1.0, so the marker comes
        // from the raw alpha while the rest of the shader sees an opaque colour.
        if ("a_Color.a".equals(marker)) {
            Matcher colorInput =
                    SODIUM_COLOR_INPUT.matcher(source);
            if (colorInput.find()) {
                String replacement =
                        colorInput.group(1)
                                + "bielgg_RawColor"
                                + colorInput.group(2)
                                + "\n#define a_Color vec4(bielgg_RawColor.rgb, 1.0)";
                // quoteReplacement keeps the built text literal, so a $ or backslash in the
                // captured qualifiers is not read as a group reference.
                source = colorInput.replaceFirst(
                        Matcher.quoteReplacement(replacement)
                );
                // The marker must now read the renamed input, because a_Color.a would always
                // evaluate to 1.0 after the define.
                marker = "bielgg_RawColor.a";
            }
        }
        // Both the a_Color case and any other non-light marker end up copying the expression once
        // at the start of main.
        source = declarationBeforeMain(
                source,
                "flat out float bielgg_MarkerV;\n"
        );
        return statementAtMainStart(
                source,
                "bielgg_MarkerV = " + marker + ";\n"
        );
    }

    /**
     * Builds a per-vertex marker that is 247/255 when iris_Color's alpha lies within 0.0015 of
     * 247/255 and 0.0 otherwise; 248/255 differs by about 0.0039, so neighbouring alpha bytes do
     * not count. Returns null when the vertex stage has no global vec4 iris_Color.
     */
    private static String vanillaMarkerExpression(
            String vertex
    ) {
        if (vertex == null) {
            return null;
        }
        StringBuilder marker = new StringBuilder();
        if (hasGlobalVec4(vertex, "iris_Color")) {
            marker.append(
                    "abs(iris_Color.a - (247.0 / 255.0)) < 0.0015"
            );
        }
        return marker.isEmpty()
                ? null
                : "((" + marker + ") ? (247.0 / 255.0) : 0.0)";
    }

    /**
     * Each control invocation copies its own vertex's marker into the matching slot of the
     * per-vertex output array, placed just before main's closing brace.
     */
    private static String patchTessControl(String source) {
        source = declarationBeforeMain(
                source,
                """
flat in float bielgg_MarkerV[];
flat out float bielgg_MarkerTC[];
"""
        );
        return statementAtMainEnd(
                source,
                """

bielgg_MarkerTC[gl_InvocationID] = bielgg_MarkerV[gl_InvocationID];
"""
        );
    }

    /**
     * Takes the marker of the patch's first vertex, reading the control-stage output when a
     * control stage exists and the vertex output otherwise.
     */
    private static String patchTessEval(
            String source,
            boolean hasTessControl
    ) {
        String input =
                hasTessControl
                        ? "bielgg_MarkerTC"
                        : "bielgg_MarkerV";
        source = declarationBeforeMain(
                source,
                "flat in float " + input + "[];\n"
                        + "flat out float bielgg_MarkerTE;\n"
        );
        return statementAtMainEnd(
                source,
                "\nbielgg_MarkerTE = " + input + "[0];\n"
        );
    }

    /**
     * Every EmitVertex(); is prefixed by an assignment from the first input vertex, because a
     * geometry output must be written before each emit to be defined for that vertex.
     */
    private static String patchGeometry(
            String source,
            String input
    ) {
        source = declarationBeforeMain(
                source,
                "flat in float " + input + "[];\n"
                        + "flat out float bielgg_MarkerG;\n"
        );
        return EMIT_VERTEX.matcher(source).replaceAll(
                "bielgg_MarkerG = " + input
                        + "[0]; EmitVertex();"
        );
    }

    /**
     * The marker may arrive as bielgg_MarkerTC[0]; the declaration strips the index and appends
     * [], giving flat in float bielgg_MarkerTC[];, while the albedo call keeps [0] to read the
     * first element.
     */
    private static String patchFragment(
            String source,
            String marker,
            boolean chunkTerrain
    ) {
        source = declarationBeforeMain(
                source,
                "flat in float "
                        + marker.replace("[0]", "")
                        + (marker.endsWith("[0]") ? "[]" : "")
                        + ";\n"
                        + """

vec3 bielgg_vivid_negative_oculus(vec3 source) {
    vec3 inverted = vec3(1.0) - clamp(source, 0.0, 1.0);
    float luminance = dot(inverted, vec3(0.2126, 0.7152, 0.0722));
    vec3 negative = mix(vec3(luminance), inverted, 1.32);
    negative = pow(clamp(negative, 0.0, 1.0), vec3(0.92));
    float peak = max(max(negative.r, negative.g), max(negative.b, 0.001));
    negative *= min(1.0, 0.82 / peak);
    return clamp(negative, 0.0, 1.0);
}

vec3 bielgg_apply_negative_albedo(vec3 textureColor, float marker) {
    const float blockMarker = 1.0;
    const float entityMarker = 247.0 / 255.0;
    const float waterMarker = 2.0;
    const float lavaMarker = 3.0;
    const float fluidMarker = 4.0;
    bool block = abs(marker - blockMarker) < 0.1;
    bool entity = abs(marker - entityMarker) < 0.0025;
    bool water = abs(marker - waterMarker) < 0.1;
    bool lava = abs(marker - lavaMarker) < 0.1;
    bool fluid = abs(marker - fluidMarker) < 0.1;
    if (!(block || entity || water || lava || fluid)) return textureColor;

    if (water) {
        vec3 source = clamp(textureColor, 0.0, 1.0);
        float detail = dot(source, vec3(0.2126, 0.7152, 0.0722));
        float chroma = max(source.r, max(source.g, source.b))
                - min(source.r, min(source.g, source.b));
        float wave = smoothstep(0.10, 0.78, detail + chroma * 0.42);
        float crest = pow(smoothstep(0.48, 0.92, detail + chroma * 0.28), 1.45);
        vec3 negativeWater = mix(vec3(0.008, 0.004, 0.055), vec3(0.080, 0.025, 0.245), wave);
        negativeWater = mix(negativeWater, vec3(0.790, 0.720, 1.000), crest);
        return negativeWater;
    } else if (lava) {
        vec3 source = clamp(textureColor, 0.0, 1.0);
        float heat = source.g / max(source.r, 0.001);
        float luminance = dot(source, vec3(0.2126, 0.7152, 0.0722));
        float hot = max(step(0.61, heat), step(0.78, luminance));
        return vec3(hot);
    }
    return bielgg_vivid_negative_oculus(textureColor);
}
"""
        );
        // Outside chunk terrain only the entity marker (alpha 247/255) is honoured.
        String albedoMarker = chunkTerrain
                ? marker
                : "(abs("
                    + marker
                    + " - (247.0 / 255.0)) < 0.0015 ? "
                    + "(247.0 / 255.0) : 0.0)";
        return patchAlbedoBeforeLighting(source, albedoMarker);
    }

    /**
     * Used when no per-vertex marker exists: the fragment tests the alpha of each listed colour
     * input declared at global scope, joined with ||. With vertexColor and iris_Color both
     * declared, the test is abs(vertexColor.a - (247.0 / 255.0)) < 0.0015 || abs(iris_Color.a -
     * (247.0 / 255.0)) < 0.0015. No such input means no change.
     */
    private static String patchUniformFragment(
            String source
    ) {
        StringBuilder marker = new StringBuilder();
        appendGlobalMarkerTest(marker, source, "glColor");
        appendGlobalMarkerTest(marker, source, "vertexColor");
        appendGlobalMarkerTest(marker, source, "tintColor");
        appendGlobalMarkerTest(marker, source, "color");
        appendGlobalMarkerTest(marker, source, "iris_Color");
        if (marker.isEmpty()) {
            return source;
        }
        // The whole test collapses to the entity marker value or 0.0, and the GLSL function passes
        // 0.0 through untouched.
        String markerExpression =
                "((" + marker + ") ? (247.0 / 255.0) : 0.0)";
        source = declarationBeforeMain(
                source,
                ALBEDO_FUNCTION
        );
        return patchAlbedoBeforeLighting(
                source,
                markerExpression
        );
    }

    /**
     * Appends one alpha test for the named input only if it is a global vec4, prefixing " || "
     * when a test is already present.
     */
    private static void appendGlobalMarkerTest(
            StringBuilder marker,
            String source,
            String name
    ) {
        if (!hasGlobalVec4(source, name)) {
            return;
        }
        if (!marker.isEmpty()) {
            marker.append(" || ");
        }
        marker.append("abs(")
                .append(name)
                .append(".a - (247.0 / 255.0)) < 0.0015");
    }

    /**
     * Looks for a global in, varying or uniform vec4 of the given name, scanning only text before
     * main. A candidate counts only at brace depth 0 and outside comments, so one inside another
     * function or commented out is ignored; \b stops color from matching colorTint.
     */
    private static boolean hasGlobalVec4(
            String source,
            String name
    ) {
        int[] main = findMain(source);
        int scanLimit = main == null ? source.length() : main[0];
        String before = source.substring(0, scanLimit);
        Pattern global = Pattern.compile(
                "(?m)^\\s*(?:layout\\s*\\([^;\\n]*\\)\\s*)?"
                        + "(?:(?:flat|smooth|noperspective)\\s+)?"
                        + "(?:in|varying|uniform)\\s+vec4\\s+"
                        + Pattern.quote(name)
                        + "\\b"
        );
        Matcher matcher = global.matcher(before);
        while (matcher.find()) {
            if (braceDepthAt(
                    source,
                    matcher.start()
            ) == 0
                    && isCodePosition(
                    source,
                    matcher.start()
            )) {
                return true;
            }
        }
        return false;
    }

    private static int braceDepthAt(
            String source,
            int limit
    ) {
        int depth = 0;
        boolean lineComment = false;
        boolean blockComment = false;
        for (int index = 0; index < limit; ++index) {
            char current = source.charAt(index);
            char next =
                    index + 1 < limit
                            ? source.charAt(index + 1)
                            : 0;
            if (lineComment) {
                if (current == '\n') {
                    lineComment = false;
                }
            } else if (blockComment) {
                if (current == '*' && next == '/') {
                    blockComment = false;
                    ++index;
                }
            } else if (current == '/' && next == '/') {
                lineComment = true;
                ++index;
            } else if (current == '/' && next == '*') {
                blockComment = true;
                ++index;
            } else if (current == '{') {
                ++depth;
            } else if (current == '}' && depth > 0) {
                --depth;
            }
        }
        return depth;
    }

    /**
     * Splices a line that replaces the texture sample's rgb with bielgg_apply_negative_albedo(rgb,
     * marker) into main, and returns the source unchanged when no texture-sampled vec4 is found
     * there.
     */
    private static String patchAlbedoBeforeLighting(
            String source,
            String marker
    ) {
        ColorTarget target = findPrimaryTextureColor(source);
        if (target == null) {
            return source;
        }
        // The albedo rewrite goes before the statement holding the first known lighting call after the texture sample.
        // Failing that, it goes after a tint multiply on the same variable, and finally right
        // after the sample's own statement.
        int insertion = findLightingCall(
                source,
                target.initializerEnd()
        );
        if (insertion < 0) {
            insertion = findTintApplicationEnd(
                    source,
                    target
            );
        } else {
            // Backs up from the call to just after the nearest preceding ;, { or }, the start of
            // the statement holding it; for float a = 1.0; vec3 lit = DoLighting(color.rgb); the
            // line lands between the two statements.
            insertion = Math.max(source.lastIndexOf(';', insertion),
                    Math.max(source.lastIndexOf('{', insertion), source.lastIndexOf('}', insertion))) + 1;
        }
        String statement =
                "\n    " + target.variable()
                        + ".rgb = bielgg_apply_negative_albedo("
                        + target.variable()
                        + ".rgb, " + marker + ");\n    ";
        return source.substring(0, insertion)
                + statement
                + source.substring(insertion);
    }

    /**
     * Scans main's body for vec4 declarations with initializers; only those whose lowercased
     * initializer contains texture or texelfetch count, so texture2D and textureLod calls match
     * too. CASE_INSENSITIVE also accepts VEC4. The recorded position is just past the
     * declaration's semicolon.
     */
    private static ColorTarget findPrimaryTextureColor(
            String source
    ) {
        int[] main = findMain(source);
        if (main == null) {
            return null;
        }
        // main[1] - 1 is the { that ends the MAIN match; without its partner the body region
        // cannot be bounded, so no target is returned.
        int brace =
                matchingBrace(source, main[1] - 1);
        if (brace < 0) {
            return null;
        }
        Pattern color = Pattern.compile(
                "\\bvec4\\s+([A-Za-z_]\\w*)\\s*="
                        + "\\s*([^;]+);", Pattern.CASE_INSENSITIVE
        );
        Matcher matcher = color.matcher(source);
        matcher.region(main[1], brace);
        ColorTarget fallback = null;
        // Prefer a texture sample named "color" or "albedo", otherwise take the first one.
        while (matcher.find()) {
            String value =
                    matcher.group(2)
                            .toLowerCase(Locale.ROOT);
            if (!value.contains("texture")
                    && !value.contains("texelfetch")) {
                continue;
            }
            ColorTarget target =
                    new ColorTarget(
                            matcher.group(1),
                            matcher.end()
                    );
            String name =
                    target.variable()
                            .toLowerCase(Locale.ROOT);
            if ("color".equals(name)
                    || "albedo".equals(name)) {
                return target;
            }
            if (fallback == null) {
                fallback = target;
            }
        }
        return fallback;
    }

    /**
     * Returns the index where the first listed lighting call name begins, searching from the later
     * of searchStart and main's body start up to main's closing brace, or -1 when none is found or
     * searchStart is already past main.
     */
    private static int findLightingCall(
            String source,
            int searchStart
    ) {
        int[] main = findMain(source);
        if (main == null) {
            return -1;
        }
        int brace =
                matchingBrace(source, main[1] - 1);
        if (brace < 0 || searchStart >= brace) {
            return -1;
        }
        Pattern lighting = Pattern.compile(
                "\\b(?:DoLighting|GetLighting"
                        + "|ApplyLighting|applyLighting"
                        + "|doLighting|apply_lighting"
                        + "|applyLight|ApplyLight)"
                        + "\\s*\\("
        );
        Matcher matcher = lighting.matcher(source);
        matcher.region(
                Math.max(searchStart, main[1]),
                brace
        );
        return matcher.find() ? matcher.start() : -1;
    }

    /**
     * Looks after the sample for a statement multiplying the same variable or its .rgb by a listed
     * colour input, such as color.rgb *= vertexColor.rgb;, and returns the index just past its
     * semicolon. Without a match, or when main cannot be bounded, it returns the initializer end.
     */
    private static int findTintApplicationEnd(
            String source,
            ColorTarget target
    ) {
        int[] main = findMain(source);
        if (main == null) {
            return target.initializerEnd();
        }
        int brace =
                matchingBrace(source, main[1] - 1);
        if (brace < 0) {
            return target.initializerEnd();
        }
        // The variable name is quoted so it is matched literally inside the pattern.
        String quotedName =
                Pattern.quote(
                        target.variable()
                );
        Pattern tint = Pattern.compile(
                "\\b"
                        + quotedName
                        + "(?:\\.rgb)?\\s*\\*=\\s*"
                        + "(?:glColor|vertexColor|"
                        + "tintColor|iris_Color)"
                        + "(?:\\.rgb)?\\s*;"
        );
        Matcher matcher = tint.matcher(source);
        matcher.region(
                target.initializerEnd(),
                brace
        );
        return matcher.find()
                ? matcher.end()
                : target.initializerEnd();
    }

    /**
     * Linear lookup by the key's toString text; returns the first matching entry's value, or null
     * both when the stage is absent and when its source is null, which callers treat alike.
     */
    private static String source(
            Map<?, String> sources,
            String stage
    ) {
        for (Map.Entry<?, String> entry : sources.entrySet()) {
            if (stage.equals(entry.getKey().toString())) {
                return entry.getValue();
            }
        }
        return null;
    }

    /**
     * Inserts at the start of main's signature, so new globals come after everything declared
     * before main, including a leading #version line, and before main itself.
     */
    private static String declarationBeforeMain(
            String source,
            String declaration
    ) {
        int[] main = findMain(source);
        if (main == null) {
            return source;
        }
        return source.substring(0, main[0])
                + declaration
                + source.substring(main[0]);
    }

    /**
     * Inserts right after main's opening brace, so the statement runs before any other code in
     * main.
     */
    private static String statementAtMainStart(
            String source,
            String statement
    ) {
        int[] main = findMain(source);
        if (main == null) {
            return source;
        }
        return source.substring(0, main[1])
                + "\n"
                + statement
                + source.substring(main[1]);
    }

    /**
     * Inserts just before main's closing brace, leaving the source unchanged when that brace
     * cannot be matched.
     */
    private static String statementAtMainEnd(
            String source,
            String statement
    ) {
        int[] main = findMain(source);
        if (main == null) {
            return source;
        }
        int brace =
                matchingBrace(source, main[1] - 1);
        if (brace < 0) {
            return source;
        }
        return source.substring(0, brace)
                + statement
                + source.substring(brace);
    }

    /**
     * Returns the start and end of the first MAIN match that is not inside a comment, or null when
     * there is none; the end is just past the opening brace.
     */
    private static int[] findMain(String source) {
        Matcher matcher = MAIN.matcher(source);
        while (matcher.find()) {
            if (isCodePosition(
                    source,
                    matcher.start()
            )) {
                return new int[]{
                        matcher.start(),
                        matcher.end()
                };
            }
        }
        return null;
    }

    private static boolean isCodePosition(
            String source,
            int position
    ) {
        boolean lineComment = false;
        boolean blockComment = false;
        for (int index = 0; index < position; ++index) {
            char current = source.charAt(index);
            char next =
                    index + 1 < position
                            ? source.charAt(index + 1)
                            : 0;
            if (lineComment) {
                if (current == '\n') {
                    lineComment = false;
                }
            } else if (blockComment) {
                if (current == '*' && next == '/') {
                    blockComment = false;
                    ++index;
                }
            } else if (current == '/' && next == '/') {
                lineComment = true;
                ++index;
            } else if (current == '/' && next == '*') {
                blockComment = true;
                ++index;
            }
        }
        return !lineComment && !blockComment;
    }

    /**
     * Expects openBrace to index a {, which brings depth to 1, and returns the index of the } that
     * brings depth back to 0, or -1 if the source ends first; braces inside comments are skipped.
     */
    private static int matchingBrace(
            String source,
            int openBrace
    ) {
        int depth = 0;
        boolean lineComment = false;
        boolean blockComment = false;
        for (int index = openBrace;
             index < source.length();
             ++index) {
            char current = source.charAt(index);
            char next =
                    index + 1 < source.length()
                            ? source.charAt(index + 1)
                            : 0;
            if (lineComment) {
                if (current == '\n') {
                    lineComment = false;
                }
                continue;
            }
            if (blockComment) {
                if (current == '*' && next == '/') {
                    blockComment = false;
                    ++index;
                }
                continue;
            }
            if (current == '/' && next == '/') {
                lineComment = true;
                ++index;
                continue;
            }
            if (current == '/' && next == '*') {
                blockComment = true;
                ++index;
                continue;
            }
            if (current == '{') {
                ++depth;
            }
            if (current == '}' && --depth == 0) {
                return index;
            }
        }
        return -1;
    }

    /**
     * Holds the variable that receives the texture sample and the index just past the ; ending its
     * declaration, which bounds the later searches for lighting calls and tint multiplies.
     */
    private record ColorTarget(
            String variable,
            int initializerEnd
    ) {
    }
}
