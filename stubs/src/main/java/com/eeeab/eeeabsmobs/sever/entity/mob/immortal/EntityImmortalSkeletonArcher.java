// Stand-in for EEEAB's Mobs' EntityImmortalSkeletonArcher (not the real class): only the members this mod calls.
package com.eeeab.eeeabsmobs.sever.entity.mob.immortal;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class EntityImmortalSkeletonArcher extends EntityAbsImmortalSkeleton {
    public EntityImmortalSkeletonArcher(EntityType<? extends EntityImmortalSkeletonArcher> type, Level level) {
        super(type, level);
    }
}
