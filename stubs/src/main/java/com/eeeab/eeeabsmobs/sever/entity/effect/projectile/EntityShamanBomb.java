// Stand-in for EEEAB's Mobs' EntityShamanBomb (not the real class): only the members this mod calls.
package com.eeeab.eeeabsmobs.sever.entity.effect.projectile;

import com.eeeab.eeeabsmobs.sever.init.EntityInit;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.AbstractHurtingProjectile;
import net.minecraft.world.level.Level;

public class EntityShamanBomb extends AbstractHurtingProjectile {
    public EntityShamanBomb(EntityType<? extends EntityShamanBomb> type, Level level) {
        super(type, level);
    }

    public EntityShamanBomb(Level level, LivingEntity owner, double xPower, double yPower, double zPower) {
        this(EntityInit.SHAMAN_BOMB.get(), level);
        m_5602_(owner);
        this.f_36813_ = xPower;
        this.f_36814_ = yPower;
        this.f_36815_ = zPower;
    }

    private boolean dangerous;
    private boolean isPlayer;

    public void setDangerous(boolean dangerous) {
        this.dangerous = dangerous;
    }

    public void setIsPlayer(boolean isPlayer) {
        this.isPlayer = isPlayer;
    }
}
