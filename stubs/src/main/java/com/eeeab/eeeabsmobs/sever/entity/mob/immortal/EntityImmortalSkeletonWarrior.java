// Stand-in for EEEAB's Mobs' EntityImmortalSkeletonWarrior (not the real class): only the members this mod calls.
package com.eeeab.eeeabsmobs.sever.entity.mob.immortal;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class EntityImmortalSkeletonWarrior extends EntityAbsImmortalSkeleton {
    public EntityImmortalSkeletonWarrior(EntityType<? extends EntityImmortalSkeletonWarrior> type, Level level) {
        super(type, level);
    }
}
