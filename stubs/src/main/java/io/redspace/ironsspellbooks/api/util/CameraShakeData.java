// Stand-in for ISS's CameraShakeData (not the real class): a camera shake around a point for some ticks.
package io.redspace.ironsspellbooks.api.util;

import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class CameraShakeData {
    final Level level;
    final int duration;
    final Vec3 origin;
    final float radius;

    public CameraShakeData(Level level, int duration, Vec3 origin, float radius) {
        this.level = level;
        this.duration = duration;
        this.origin = origin;
        this.radius = radius;
    }
}
