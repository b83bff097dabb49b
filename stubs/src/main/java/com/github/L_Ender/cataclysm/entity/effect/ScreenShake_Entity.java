// Stand-in for Cataclysm's ScreenShake_Entity (not the real class): only the members this mod calls.
package com.github.L_Ender.cataclysm.entity.effect;

import com.github.L_Ender.cataclysm.init.ModEntities;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class ScreenShake_Entity extends Entity {
    private float radius;
    private float magnitude;
    private int duration;
    private int fadeDuration;

    public ScreenShake_Entity(EntityType<? extends ScreenShake_Entity> type, Level level) {
        super(type, level);
    }

    /**
     * Only spawns an entity holding these values; unlike Cataclysm's, nothing here shakes the
     * camera.
     */
    public static void ScreenShake(Level level, Vec3 position, float radius, float magnitude, int duration, int fadeDuration) {
        ScreenShake_Entity shake = ModEntities.SCREEN_SHAKE.get().m_20615_(level);
        shake.m_146884_(position);
        shake.radius = radius;
        shake.magnitude = magnitude;
        shake.duration = duration;
        shake.fadeDuration = fadeDuration;
        level.m_7967_(shake);
    }
}
