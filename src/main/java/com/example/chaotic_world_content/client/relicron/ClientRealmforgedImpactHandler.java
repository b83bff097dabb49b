/*
 * Plays a boss mob's leap-landing particle effect at a given point on the client. It does this by
 * reflectively calling a private method of EntityRealmWarden on a new instance placed at that
 * point and never added to the level. The method handle is looked up once when the class loads. If
 * the lookup fails, the handle stays null and spawn does nothing.
 */
package com.example.chaotic_world_content.client.relicron;

import com.eeeab.eeeabsmobs.sever.entity.mob.relicron.EntityRealmWarden;
import com.eeeab.eeeabsmobs.sever.init.EntityInit;
import com.eeeab.eeeabsmobs.sever.init.ParticleInit;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.world.entity.EntityType;

/**
 * Plays the Realm Warden's leap landing effect on the client by invoking its
 * private method on a throwaway entity.
 */
public final class ClientRealmforgedImpactHandler {
    /**
     * Resolved once during class initialization; null means the method was not found or could not
     * be made accessible, and that disables spawn for the rest of the session.
     */
    private static final Method LEAP_LANDING_EFFECT = findLandingEffect();

    private ClientRealmforgedImpactHandler() {
    }

    public static void spawn(double x, double y, double z) {
        ClientLevel level = Minecraft.m_91087_().f_91073_;
        // With no client level loaded or no method handle, there is nowhere to draw and nothing to
        // call.
        if (level == null || LEAP_LANDING_EFFECT == null) {
            return;
        }
        // The entity serves only as the effect's origin and owner for the call; it is never added
        // to the level.
        EntityRealmWarden visualSource = new EntityRealmWarden((EntityType) EntityInit.REALM_WARDEN.get(), level);
        visualSource.m_6034_(x, y, z);
        try {
            // Arguments must match the parameter types resolved in findLandingEffect; invoke
            // autoboxes the floats and the boolean.
            LEAP_LANDING_EFFECT.invoke(visualSource, ParticleInit.CRIT_RING.get(), 60.0F, 40.0F, 1.0F, 1.0F,
                    new double[]{45.0D, 25.0D}, true);
        } catch (IllegalAccessException | InvocationTargetException ignored) {
            // The effect is purely visual, so a failure is ignored.
        }
    }

    private static Method findLandingEffect() {
        try {
            Method method = EntityRealmWarden.class.getDeclaredMethod("doLeapLandingEffect", ParticleType.class,
                    float.class, float.class, float.class, float.class, double[].class, boolean.class);
            method.setAccessible(true);
            return method;
        } catch (ReflectiveOperationException exception) {
            return null;
        }
    }
}
