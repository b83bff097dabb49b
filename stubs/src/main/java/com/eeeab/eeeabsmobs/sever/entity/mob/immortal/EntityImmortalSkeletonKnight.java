// Stand-in for EEEAB's Mobs' EntityImmortalSkeletonKnight (not the real class): only the members this mod calls.
package com.eeeab.eeeabsmobs.sever.entity.mob.immortal;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class EntityImmortalSkeletonKnight extends EntityAbsImmortalSkeleton {
    public EntityImmortalSkeletonKnight(EntityType<? extends EntityImmortalSkeletonKnight> type, Level level) {
        super(type, level);
    }
}
