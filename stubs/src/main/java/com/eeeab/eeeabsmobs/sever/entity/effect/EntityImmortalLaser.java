// Stand-in for EEEAB's Mobs' EntityImmortalLaser (not the real class): only the members this mod calls.
package com.eeeab.eeeabsmobs.sever.entity.effect;

import com.eeeab.eeeabsmobs.sever.init.EntityInit;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

/**
 * Keeps position, yaw, owner and count-down; duration and playSound are ignored, and nothing reads
 * the count-down.
 */
public class EntityImmortalLaser extends EntityMagicEffects {
    public EntityImmortalLaser(EntityType<? extends EntityImmortalLaser> type, Level level) {
        super(type, level);
    }

    public EntityImmortalLaser(Level level, LivingEntity caster, double x, double y, double z, float yaw, int duration, boolean playSound) {
        this(EntityInit.IMMORTAL_LASER.get(), level);
        m_6034_(x, y, z);
        m_146922_(yaw);
        setOwner(caster);
    }

    private int countDown;

    public void setCountDown(int countDown) {
        this.countDown = countDown;
    }
}
