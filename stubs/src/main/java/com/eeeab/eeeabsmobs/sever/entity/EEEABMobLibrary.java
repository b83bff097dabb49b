// Stand-in for EEEAB's Mobs' EEEABMobLibrary (not the real class): only the members this mod calls.
package com.eeeab.eeeabsmobs.sever.entity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;

public class EEEABMobLibrary extends Monster {
    public EEEABMobLibrary(EntityType<? extends EEEABMobLibrary> type, Level level) {
        super(type, level);
    }
}
