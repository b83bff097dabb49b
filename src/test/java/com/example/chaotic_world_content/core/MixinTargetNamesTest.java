/*
 * Reads each listed mixin class's bytecode from the test classpath without method bodies and takes
 * its target from its first class-retained annotation: a class in "value", or else a dotted name
 * in "targets". Every member named by a @Shadow or @Accessor, or in an injector's "method" list,
 * is then looked for on that target, and each "at" target descriptor is checked against the class
 * it names. Misses and unreadable classes go into one list, so a single run reports every problem,
 * and the test passes only when that list is empty.
 */
package com.example.chaotic_world_content.core;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.Type;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.MethodNode;

/** With no refmap, the Minecraft and ISS members the mixins name must be found under those names on their targets. */
class MixinTargetNamesTest {
    @Test
    @SuppressWarnings("unchecked")
    void everyMinecraftMemberTheMixinsNameExistsOnItsTarget() throws IOException {
        List<String> missing = new ArrayList<>();
        for (String mixin : List.of("minecraft/DarkStoneBreakableMixin", "minecraft/RecipeManagerMixin",
                "minecraft/VillagerDealmakerMixin", "client/NegativeLightBlockEntityRenderMixin",
                "client/NegativeLightEntityRenderMixin", "client/RoaringWeaponEmissiveMixin",
                "client/fantasy_ending/FantasyEndingShaderInstanceAccessor", "client/fantasy_ending/FantasyEndingUniformParserMixin",
                "irons_spellbooks/client/InscriptionTableThirtySlotsMixin", "irons_spellbooks/client/InscriptionSpellSlotInfoAccessor")) {
            ClassNode node = read("com/example/chaotic_world_content/mixin/" + mixin);
            // The class annotation is taken from invisibleAnnotations at index 0, the one expected
            // to name the target.
            Object named = value(node.invisibleAnnotations.get(0), "value");
            // A "targets" string such as "a.b.C" becomes the internal name "a/b/C".
            String target = named != null ? ((List<Type>) named).get(0).getInternalName()
                    : ((List<String>) value(node.invisibleAnnotations.get(0), "targets")).get(0).replace('.', '/');
            for (MethodNode method : node.methods) {
                // ASM leaves visibleAnnotations null on a method with none, so an empty list
                // stands in.
                for (AnnotationNode annotation : method.visibleAnnotations == null ? List.<AnnotationNode>of() : method.visibleAnnotations) {
                    // A descriptor like "Lorg/spongepowered/asm/mixin/Shadow;" is cut to
                    // "Shadow;", the part after the last slash.
                    String kind = annotation.desc.substring(annotation.desc.lastIndexOf('/') + 1);
                    if (kind.equals("Shadow;")) check(missing, target, method.name + method.desc);
                    if (kind.equals("Accessor;")) check(missing, target, (String) value(annotation, "value"));
                    // Any annotation carrying a "method" list is treated as an injector, and each
                    // name in it is checked as written.
                    if (value(annotation, "method") instanceof List<?> names) {
                        names.forEach(name -> check(missing, target, (String) name));
                        Object at = value(annotation, "at");
                        // "at" holds one annotation or a list of them, so a single value is
                        // wrapped to walk both the same way.
                        for (Object point : at instanceof List<?> points ? points : List.of(at)) {
                            String invoked = (String) value((AnnotationNode) point, "target");
                            // A target such as "Lpkg/Foo;bar(I)V" is split into owner "pkg/Foo"
                            // and member "bar(I)V".
                            if (invoked != null) check(missing, invoked.substring(1, invoked.indexOf(';')), invoked.substring(invoked.indexOf(';') + 1));
                        }
                    }
                }
            }
        }
        assertEquals(List.of(), missing);
    }

    private static void check(List<String> missing, String owner, String member) {
        // "bar(I)V" gives name "bar" and descriptor "(I)V"; a member without "(" gets a null
        // descriptor, so it matches a field or any method of that name.
        String name = member.contains("(") ? member.substring(0, member.indexOf('(')) : member;
        String desc = member.contains("(") ? member.substring(member.indexOf('(')) : null;
        try {
            ClassNode target = read(owner);
            boolean found = target.fields.stream().anyMatch(f -> f.name.equals(name))
                    || target.methods.stream().anyMatch(m -> m.name.equals(name) && (desc == null || m.desc.equals(desc)));
            if (!found) missing.add(owner + "." + member);
        } catch (IOException e) {
            missing.add(owner + ": " + e);
        }
    }

    private static Object value(AnnotationNode annotation, String key) {
        // ASM keeps annotation values as one flat list of alternating keys and values, hence the
        // step of 2; the list is null when the annotation has no values.
        for (int i = 0; annotation.values != null && i < annotation.values.size(); i += 2) {
            if (annotation.values.get(i).equals(key)) return annotation.values.get(i + 1);
        }
        return null;
    }

    private static ClassNode read(String internalName) throws IOException {
        try (InputStream in = MixinTargetNamesTest.class.getClassLoader().getResourceAsStream(internalName + ".class")) {
            // getResourceAsStream gives null for a missing class, turned into an IOException so
            // check reports the owner.
            if (in == null) throw new IOException("no class " + internalName);
            ClassNode node = new ClassNode();
            // SKIP_CODE drops method bodies; only field and method names and descriptors are read.
            new ClassReader(in).accept(node, ClassReader.SKIP_CODE);
            return node;
        }
    }
}
