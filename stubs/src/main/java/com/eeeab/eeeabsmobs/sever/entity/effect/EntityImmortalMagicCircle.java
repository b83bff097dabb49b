// Stand-in for EEEAB's Mobs' EntityImmortalMagicCircle (not the real class): only the members this mod calls.
package com.eeeab.eeeabsmobs.sever.entity.effect;

import com.eeeab.eeeabsmobs.sever.init.EntityInit;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

/**
 * The setters only store scale, speed, duration, yaw and type; nothing reads these values, so they
 * change no behaviour.
 */
public class EntityImmortalMagicCircle extends EntityMagicEffects {
    public EntityImmortalMagicCircle(EntityType<? extends EntityImmortalMagicCircle> type, Level level) {
        super(type, level);
    }

    public EntityImmortalMagicCircle(Level level) {
        this(EntityInit.IMMORTAL_MAGIC_CIRCLE.get(), level);
    }

    private float scale;
    private float speed;
    private int duration;
    private float yaw;
    private MagicCircleType magicCircleType = MagicCircleType.BENEFICIAL;

    public void setScale(float scale) {
        this.scale = scale;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setYaw(float yaw) {
        this.yaw = yaw;
    }

    public void setMagicCircleType(MagicCircleType magicCircleType) {
        this.magicCircleType = magicCircleType;
    }

    public enum MagicCircleType {
        BENEFICIAL, POWER, SPEED
    }
}
