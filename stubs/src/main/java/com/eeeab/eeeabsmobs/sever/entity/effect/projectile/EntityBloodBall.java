// Stand-in for EEEAB's Mobs' EntityBloodBall (not the real class): only the members this mod calls.
package com.eeeab.eeeabsmobs.sever.entity.effect.projectile;

import com.eeeab.eeeabsmobs.sever.init.EntityInit;
import java.util.UUID;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.Level;

public class EntityBloodBall extends Projectile {
    public EntityBloodBall(EntityType<? extends EntityBloodBall> type, Level level) {
        super(type, level);
    }

    public EntityBloodBall(Level level, int type, boolean tracking, float power) {
        this(EntityInit.BLOOD_BALL.get(), level);
    }

    private UUID targetUUID;

    public void setTargetUUID(UUID targetUUID) {
        this.targetUUID = targetUUID;
    }
}
