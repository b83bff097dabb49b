// Stand-in for EEEAB's Mobs' EntityGuardianLaser (not the real class): only the members this mod calls.
package com.eeeab.eeeabsmobs.sever.entity.effect;

import com.eeeab.eeeabsmobs.sever.init.EntityInit;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

/**
 * Keeps position, owner and count-down; duration is ignored and nothing reads the count-down.
 */
public class EntityGuardianLaser extends EntityMagicEffects {
    public EntityGuardianLaser(EntityType<? extends EntityGuardianLaser> type, Level level) {
        super(type, level);
    }

    public EntityGuardianLaser(Level level, LivingEntity caster, double x, double y, double z, int duration) {
        this(EntityInit.GUARDIAN_LASER.get(), level);
        m_6034_(x, y, z);
        setOwner(caster);
    }

    private int countDown;

    public void setCountDown(int countDown) {
        this.countDown = countDown;
    }
}
