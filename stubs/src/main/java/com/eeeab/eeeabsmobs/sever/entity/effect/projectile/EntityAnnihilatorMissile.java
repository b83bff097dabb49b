// Stand-in for EEEAB's Mobs' EntityAnnihilatorMissile (not the real class): only the members this mod calls.
package com.eeeab.eeeabsmobs.sever.entity.effect.projectile;

import com.eeeab.eeeabsmobs.sever.init.EntityInit;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class EntityAnnihilatorMissile extends Projectile {
    public EntityAnnihilatorMissile(EntityType<? extends EntityAnnihilatorMissile> type, Level level) {
        super(type, level);
    }

    public EntityAnnihilatorMissile(Level level, LivingEntity owner, ElementType element) {
        this(EntityInit.ANNIHILATOR_MISSILE.get(), level);
        m_5602_(owner);
        this.element = element;
    }

    private ElementType element;
    private LivingEntity target;
    private Vec3 targetPos;
    private float damage;

    public void setTargetPos(LivingEntity target, Vec3 targetPos) {
        this.target = target;
        this.targetPos = targetPos;
    }

    /**
     * Only stores the value; nothing in this stub reads it, so it never deals damage, unlike the
     * EEEAB's Mobs missile.
     */
    public void setDamage(float damage) {
        this.damage = damage;
    }

    public enum ElementType {
        FIRE, ICE, LIGHTNING
    }
}
