// Stand-in for EEEAB's Mobs' EntityCrimsonRay (not the real class): only the members this mod calls.
package com.eeeab.eeeabsmobs.sever.entity.effect;

import com.eeeab.eeeabsmobs.sever.init.EntityInit;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * Keeps position, owner and count-down; length and duration are ignored, and nothing reads the
 * count-down.
 */
public class EntityCrimsonRay extends EntityMagicEffects {
    public EntityCrimsonRay(EntityType<? extends EntityCrimsonRay> type, Level level) {
        super(type, level);
    }

    public EntityCrimsonRay(Level level, LivingEntity caster, Vec3 position, int length, int duration) {
        this(EntityInit.CRIMSON_RAY.get(), level);
        m_146884_(position);
        setOwner(caster);
    }

    private int countDown;

    public void setCountDown(int countDown) {
        this.countDown = countDown;
    }
}
