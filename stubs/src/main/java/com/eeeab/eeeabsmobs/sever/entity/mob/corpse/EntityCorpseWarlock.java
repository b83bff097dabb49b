// Stand-in for EEEAB's Mobs' EntityCorpseWarlock (not the real class): only the members this mod calls.
package com.eeeab.eeeabsmobs.sever.entity.mob.corpse;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;

public class EntityCorpseWarlock extends EntityAbsCorpse {
    public EntityCorpseWarlock(EntityType<? extends EntityCorpseWarlock> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder setAttributes() {
        return Monster.m_33035_();
    }
}
