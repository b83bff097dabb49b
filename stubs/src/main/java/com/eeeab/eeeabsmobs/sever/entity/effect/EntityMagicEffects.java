// Stand-in for EEEAB's Mobs' EntityMagicEffects (not the real class): only the members this mod calls.
package com.eeeab.eeeabsmobs.sever.entity.effect;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class EntityMagicEffects extends Entity {
    private LivingEntity owner;

    public EntityMagicEffects(EntityType<? extends EntityMagicEffects> type, Level level) {
        super(type, level);
    }

    public LivingEntity getOwner() {
        return owner;
    }

    public void setOwner(LivingEntity owner) {
        this.owner = owner;
    }
}
