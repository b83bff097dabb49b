// Stand-in for Roaring's BetweenQuickSlashSouthwestToSouthEntity (not the real class): the entity type this mod looks up by id.
package net.mcreator.roaring.entity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;

public class BetweenQuickSlashSouthwestToSouthEntity extends Monster {
    public BetweenQuickSlashSouthwestToSouthEntity(EntityType<? extends BetweenQuickSlashSouthwestToSouthEntity> type, Level level) {
        super(type, level);
    }
}
