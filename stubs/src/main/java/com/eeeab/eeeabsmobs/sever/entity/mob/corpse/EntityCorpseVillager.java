// Stand-in for EEEAB's Mobs' EntityCorpseVillager (not the real class): only the members this mod calls.
package com.eeeab.eeeabsmobs.sever.entity.mob.corpse;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class EntityCorpseVillager extends EntityCorpse {
    public EntityCorpseVillager(EntityType<? extends EntityCorpseVillager> type, Level level) {
        super(type, level);
    }
}
