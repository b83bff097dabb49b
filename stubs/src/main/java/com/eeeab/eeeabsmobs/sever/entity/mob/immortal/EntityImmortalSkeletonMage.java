// Stand-in for EEEAB's Mobs' EntityImmortalSkeletonMage (not the real class): only the members this mod calls.
package com.eeeab.eeeabsmobs.sever.entity.mob.immortal;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class EntityImmortalSkeletonMage extends EntityAbsImmortalSkeleton {
    public EntityImmortalSkeletonMage(EntityType<? extends EntityImmortalSkeletonMage> type, Level level) {
        super(type, level);
    }
}
