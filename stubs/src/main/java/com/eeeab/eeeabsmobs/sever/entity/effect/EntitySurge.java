// Stand-in for EEEAB's Mobs' EntitySurge (not the real class): only the members this mod calls.
package com.eeeab.eeeabsmobs.sever.entity.effect;

import com.eeeab.eeeabsmobs.sever.init.EntityInit;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class EntitySurge extends EntityMagicEffects {
    public EntitySurge(EntityType<? extends EntitySurge> type, Level level) {
        super(type, level);
    }

    public EntitySurge(Level level, double x, double y, double z, float yaw, int warmup, LivingEntity caster) {
        this(EntityInit.SURGE.get(), level);
        m_6034_(x, y, z);
        m_146922_(yaw);
        setOwner(caster);
    }
}
