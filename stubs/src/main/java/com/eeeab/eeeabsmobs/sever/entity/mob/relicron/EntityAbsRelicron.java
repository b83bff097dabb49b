// Stand-in for EEEAB's Mobs' EntityAbsRelicron (not the real class): only the members this mod calls.
package com.eeeab.eeeabsmobs.sever.entity.mob.relicron;

import com.eeeab.eeeabsmobs.sever.entity.EEEABMobLibrary;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class EntityAbsRelicron extends EEEABMobLibrary {
    public EntityAbsRelicron(EntityType<? extends EntityAbsRelicron> type, Level level) {
        super(type, level);
    }
}
