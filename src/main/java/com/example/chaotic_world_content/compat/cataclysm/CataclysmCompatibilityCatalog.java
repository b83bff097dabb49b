/*
 * Checks other mods' classes without loading them, by looking up .class resources through this
 * class's loader and, for method checks, scanning the bytecode with ASM. supportsMixin uses these
 * checks to decide whether a named mixin may apply: the target class must exist, then known
 * mixins, matched by name suffix or substring, need extra classes or methods to be present.
 */
package com.example.chaotic_world_content.compat.cataclysm;

import java.io.IOException;
import java.io.InputStream;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.Opcodes;

public final class CataclysmCompatibilityCatalog {
    private static final ClassLoader LOADER = CataclysmCompatibilityCatalog.class.getClassLoader();

    private CataclysmCompatibilityCatalog() {
    }

    public static boolean classExists(String binaryName) {
        // Converts a binary name to a resource path, e.g. a.b.C becomes a/b/C.class; for a nested
        // class the $ stays, as in a/b/C$D.class.
        String resource = binaryName.replace('.', '/') + ".class";
        // Only checks that the resource exists; the class is not loaded or linked.
        return LOADER.getResource(resource) != null;
    }

    /**
     * Matches by name only, so any overload or any access level counts, and a method inherited
     * from a superclass does not.
     */
    public static boolean hasMethod(String binaryName, String methodName) {
        String resource = binaryName.replace('.', '/') + ".class";
        try (InputStream input = LOADER.getResourceAsStream(resource)) {
            if (input == null) {
                return false;
            }

            // A one-element array lets the anonymous visitor set a result the enclosing method can
            // read after accept returns.
            boolean[] found = new boolean[]{false};
            new ClassReader(input).accept(new ClassVisitor(Opcodes.ASM9) {
                @Override
                public MethodVisitor visitMethod(int access, String name, String descriptor, String signature,
                                                 String[] exceptions) {
                    if (methodName.equals(name)) {
                        found[0] = true;
                    }
                    // Returning null skips each method's body; only the declared names are needed.
                    return null;
                }
            }, ClassReader.SKIP_CODE | ClassReader.SKIP_DEBUG | ClassReader.SKIP_FRAMES);
            return found[0];
        } catch (IOException ignored) {
            return false;
        }
    }

    /**
     * Fails fast when the target class resource is absent; a mixin name matching none of the rules
     * below is then allowed.
     */
    public static boolean supportsMixin(String mixinClassName, String targetClassName) {
        if (!classExists(targetClassName)) {
            return false;
        }

        // Example: a mixin ending in RendererAltarOfFireCompatMixin applies only if
        // com.somakespells.SomakeSpells exists and the target declares both render and
        // renderFlamePart; missing either gives false.
        if (mixinClassName.endsWith("RendererAltarOfFireCompatMixin")) {
            return classExists("com.somakespells.SomakeSpells")
                    && hasMethod(targetClassName, "render")
                    && hasMethod(targetClassName, "renderFlamePart");
        }

        if (mixinClassName.endsWith("AerialAssaultSpellMixin")) {
            return classExists("com.github.L_Ender.cataclysm.entity.projectile.Wither_Missile_Entity")
                    && hasMethod(targetClassName, "onServerCastTick")
                    && hasMethod(targetClassName, "shootMissiles");
        }

        if (mixinClassName.endsWith("GuidingBoltManagerMixin")) {
            return hasMethod(targetClassName, "serverTick");
        }

        if (mixinClassName.endsWith("NegativeLightEntityRenderMixin")) {
            return classExists("net.mcreator.roaring.RoaringMod");
        }

        if (mixinClassName.endsWith("AnimationApplierEmfCompatMixin")) {
            return classExists("dev.kosmx.playerAnim.impl.animation.AnimationApplier")
                    && classExists("io.github.kosmx.bendylib.MutableCuboid");
        }

        // The substring test matches any mixin whose name contains EmbeddiumNegativeLight, while
        // the accessor is matched only by its exact suffix.
        if (mixinClassName.contains("EmbeddiumNegativeLight")
                || mixinClassName.endsWith("EmbeddiumChunkVertexAccessor")) {
            return classExists("net.mcreator.roaring.RoaringMod")
                    && classExists("me.jellysquid.mods.sodium.client.gl.shader.ShaderLoader");
        }

        // Needs one more class than the Embeddium rule above, since both the sodium shader loader
        // and the iris transform patcher must be present.
        if (mixinClassName.endsWith("OculusNegativeLightShaderPatcherMixin")) {
            return classExists("net.mcreator.roaring.RoaringMod")
                    && classExists("me.jellysquid.mods.sodium.client.gl.shader.ShaderLoader")
                    && classExists("net.irisshaders.iris.pipeline.transform.TransformPatcher");
        }

        return true;
    }
}
