// Stand-in for EEEAB's Mobs' EntityAbsImmortal (not the real class): only the members this mod calls.
package com.eeeab.eeeabsmobs.sever.entity.mob.immortal;

import com.eeeab.eeeabsmobs.sever.entity.EEEABMobLibrary;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class EntityAbsImmortal extends EEEABMobLibrary {
    public EntityAbsImmortal(EntityType<? extends EntityAbsImmortal> type, Level level) {
        super(type, level);
    }
}
