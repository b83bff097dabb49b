// Stand-in for EEEAB's Mobs' EntityImmortalShuriken (not the real class): only the members this mod calls.
package com.eeeab.eeeabsmobs.sever.entity.effect.projectile;

import com.eeeab.eeeabsmobs.sever.init.EntityInit;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.Level;

public class EntityImmortalShuriken extends Projectile {
    public EntityImmortalShuriken(EntityType<? extends EntityImmortalShuriken> type, Level level) {
        super(type, level);
    }

    public EntityImmortalShuriken(Level level, LivingEntity owner, LivingEntity target, int lifetime) {
        this(EntityInit.IMMORTAL_SHURIKEN.get(), level);
        m_5602_(owner);
    }
}
