/*
 * Asks the relicron runtime, by reflection, whether one living entity is a summon owned by
 * another, so this class never links to it directly. The Method is looked up once under
 * double-checked locking and cached, including a null result, so later calls only read a volatile
 * field. The answer is false when eeeabMobsLoaded() is false, when lookup or invoke fails, or when
 * the call does not return Boolean.TRUE.
 */
package com.example.chaotic_world_content.compat;

import java.lang.reflect.Method;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

public final class RelicronOwnershipCompat {
    private static final String RELICRON_RUNTIME = "com.example.chaotic_world_content.relicron.RelicronRuntime";
    private static volatile boolean resolutionAttempted;
    private static volatile Method ownedSummonMethod;

    private RelicronOwnershipCompat() {
    }

    public static boolean isOwnedSummon(LivingEntity target, LivingEntity owner) {
        if (!ContentAvailability.eeeabMobsLoaded()) {
            return false;
        }
        Method method = resolveOwnedSummonMethod();
        if (method == null) {
            return false;
        }
        try {
            // The target method is static, so the receiver is null, and a LivingEntity target fits
            // its Entity parameter.
            return Boolean.TRUE.equals(method.invoke(null, target, owner));
        } catch (ReflectiveOperationException | LinkageError ignored) {
            return false;
        }
    }

    private static Method resolveOwnedSummonMethod() {
        if (resolutionAttempted) {
            return ownedSummonMethod;
        }

        synchronized (RelicronOwnershipCompat.class) {
            if (resolutionAttempted) {
                return ownedSummonMethod;
            }
            try {
                // Passing false skips class initialisation during lookup; invoking the static
                // method initialises the class on first use.
                Class<?> runtime = Class.forName(
                        RELICRON_RUNTIME,
                        false,
                        RelicronOwnershipCompat.class.getClassLoader());
                ownedSummonMethod = runtime.getMethod(
                        "isOwnedSummon",
                        Entity.class,
                        LivingEntity.class);
            } catch (ReflectiveOperationException | LinkageError ignored) {
                ownedSummonMethod = null;
            } finally {
                // Set in finally so that a failed lookup is never retried; this volatile write
                // comes after ownedSummonMethod is assigned, so the unsynchronised fast path sees
                // the cached value.
                resolutionAttempted = true;
            }
            return ownedSummonMethod;
        }
    }
}
