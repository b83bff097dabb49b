// Stand-in for EEEAB's Mobs' EntityImmortalSkeleton (not the real class): only the members this mod calls.
package com.eeeab.eeeabsmobs.sever.entity.mob.immortal;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class EntityImmortalSkeleton extends EntityAbsImmortalSkeleton {
    public EntityImmortalSkeleton(EntityType<? extends EntityImmortalSkeleton> type, Level level) {
        super(type, level);
    }
}
