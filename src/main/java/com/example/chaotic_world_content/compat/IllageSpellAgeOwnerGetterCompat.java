/*
 * Rewrites an ASM ClassNode so that type descriptors naming the legacy OwnerGetter interface name
 * java.util.function.Supplier instead. patch walks every instruction of every method and changes
 * two kinds of instruction. One is invokedynamic sites whose descriptor mentions OwnerGetter. The
 * other is constructor calls on owners whose names start with the Generic goal prefix. Each
 * rewritten instruction is counted, and the total is returned so a caller can tell whether the
 * class changed.
 */
package com.example.chaotic_world_content.compat;

import java.util.Iterator;

import org.objectweb.asm.Opcodes;
import org.objectweb.asm.Type;
import org.objectweb.asm.tree.AbstractInsnNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.InvokeDynamicInsnNode;
import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.MethodNode;

/**
 * Rewrites references to Iron's legacy {@code OwnerGetter} goal interface so that they use
 * {@link java.util.function.Supplier} instead.
 */
public final class IllageSpellAgeOwnerGetterCompat {
    private static final String LEGACY_OWNER_GETTER =
            "Lio/redspace/ironsspellbooks/entity/mobs/goals/OwnerGetter;";
    private static final String CURRENT_OWNER_GETTER = "Ljava/util/function/Supplier;";
    /**
     * The erased shape of Supplier.get, used as the interface method type for rewritten lambda
     * factories.
     */
    private static final String SUPPLIER_SAM_DESCRIPTOR = "()Ljava/lang/Object;";

    private IllageSpellAgeOwnerGetterCompat() {
    }

    /**
     * Replaces OwnerGetter references in lambda factories and Generic* goal constructor calls.
     *
     * @return number of rewritten references
     */
    public static int patch(ClassNode targetClass) {
        int replacements = 0;
        for (MethodNode method : targetClass.methods) {
            Iterator<AbstractInsnNode> iterator = method.instructions.iterator();
            while (iterator.hasNext()) {
                AbstractInsnNode instruction = iterator.next();
                if (instruction instanceof InvokeDynamicInsnNode dynamic
                        && dynamic.desc.contains(LEGACY_OWNER_GETTER)) {
                    dynamic.desc = replaceOwnerGetter(dynamic.desc);
                    // When the first bootstrap argument is a Type, as it is for lambda factories,
                    // it is swapped for ()Object so that the generated lambda implements get();
                    // any later bootstrap arguments are left unchanged.
                    if (dynamic.bsmArgs.length > 0 && dynamic.bsmArgs[0] instanceof Type) {
                        dynamic.bsmArgs[0] = Type.getMethodType(SUPPLIER_SAM_DESCRIPTOR);
                    }
                    replacements++;
                    continue;
                }

                // Only INVOKESPECIAL <init> calls are rewritten; other calls, and constructors on
                // owners outside the Generic prefix, keep OwnerGetter even if their descriptor
                // mentions it.
                if (instruction instanceof MethodInsnNode call
                        && call.getOpcode() == Opcodes.INVOKESPECIAL
                        && "<init>".equals(call.name)
                        && call.owner.startsWith("io/redspace/ironsspellbooks/entity/mobs/goals/Generic")
                        && call.desc.contains(LEGACY_OWNER_GETTER)) {
                    call.desc = replaceOwnerGetter(call.desc);
                    replacements++;
                }
            }
        }
        return replacements;
    }

    /**
     * String.replace swaps every occurrence, so a descriptor with two OwnerGetter parameters is
     * fully rewritten and still adds only one to the count.
     */
    private static String replaceOwnerGetter(String descriptor) {
        return descriptor.replace(LEGACY_OWNER_GETTER, CURRENT_OWNER_GETTER);
    }
}
