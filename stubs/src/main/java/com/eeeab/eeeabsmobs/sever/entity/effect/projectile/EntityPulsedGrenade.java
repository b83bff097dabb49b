// Stand-in for EEEAB's Mobs' EntityPulsedGrenade (not the real class): only the members this mod calls.
package com.eeeab.eeeabsmobs.sever.entity.effect.projectile;

import com.eeeab.eeeabsmobs.sever.init.EntityInit;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.Level;

public class EntityPulsedGrenade extends Projectile {
    public EntityPulsedGrenade(EntityType<? extends EntityPulsedGrenade> type, Level level) {
        super(type, level);
    }

    public EntityPulsedGrenade(Level level, LivingEntity owner, boolean main) {
        this(EntityInit.PULSED_GRENADE.get(), level);
        m_5602_(owner);
    }

    private float radius;

    /**
     * Only stores the radius; nothing in this stub reads it, unlike the EEEAB's Mobs grenade.
     */
    public void setRadius(float radius) {
        this.radius = radius;
    }
}
