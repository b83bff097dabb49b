// Stand-in for EEEAB's Mobs' EntityElectromagnetic (not the real class): only the members this mod calls.
package com.eeeab.eeeabsmobs.sever.entity.effect;

import com.eeeab.eeeabsmobs.sever.init.EntityInit;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * shoot spawns an entity keeping position, yaw and owner; damage, range, width and playSound are
 * ignored.
 */
public class EntityElectromagnetic extends EntityMagicEffects {
    public EntityElectromagnetic(EntityType<? extends EntityElectromagnetic> type, Level level) {
        super(type, level);
    }

    public EntityElectromagnetic(Level level, LivingEntity caster, Vec3 position, float damage, int range, int width, float yaw) {
        this(EntityInit.ELECTROMAGNETIC.get(), level);
        m_146884_(position);
        m_146922_(yaw);
        setOwner(caster);
    }

    public static void shoot(Level level, LivingEntity caster, Vec3 start, float damage, int range, int width, float yaw, boolean playSound) {
        level.m_7967_(new EntityElectromagnetic(level, caster, start, damage, range, width, yaw));
    }
}
