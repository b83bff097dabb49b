// Stand-in for EEEAB's Mobs' EntityCameraShake (not the real class): only the members this mod calls.
package com.eeeab.eeeabsmobs.sever.entity.effect;

import com.eeeab.eeeabsmobs.sever.init.EntityInit;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * Spawns a bare entity at the given position; radius, magnitude, duration and fade duration are
 * ignored here.
 */
public class EntityCameraShake extends EntityMagicEffects {
    public EntityCameraShake(EntityType<? extends EntityCameraShake> type, Level level) {
        super(type, level);
    }

    public EntityCameraShake(Level level, Vec3 position, float radius, float magnitude, int duration, int fadeDuration) {
        this(EntityInit.CAMERA_SHAKE.get(), level);
        m_146884_(position);
    }

    public static void cameraShake(Level level, Vec3 position, float radius, float magnitude, int duration, int fadeDuration) {
        level.m_7967_(new EntityCameraShake(level, position, radius, magnitude, duration, fadeDuration));
    }
}
