// Stand-in for EEEAB's Mobs' EntityPoisonArrow (not the real class): only the members this mod calls.
package com.eeeab.eeeabsmobs.sever.entity.effect.projectile;

import com.eeeab.eeeabsmobs.sever.init.EntityInit;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class EntityPoisonArrow extends AbstractArrow {
    public EntityPoisonArrow(EntityType<? extends EntityPoisonArrow> type, Level level) {
        super(type, level);
    }

    public EntityPoisonArrow(Level level, Vec3 position) {
        this(EntityInit.POISON_ARROW.get(), level);
        m_146884_(position);
    }
}
