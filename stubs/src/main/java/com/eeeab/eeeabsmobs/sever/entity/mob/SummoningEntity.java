// Stand-in for EEEAB's Mobs' SummoningEntity (not the real class): only the members this mod calls.
package com.eeeab.eeeabsmobs.sever.entity.mob;

import net.minecraft.world.entity.LivingEntity;

public interface SummoningEntity<T extends LivingEntity> {
    T getOwner();
}
