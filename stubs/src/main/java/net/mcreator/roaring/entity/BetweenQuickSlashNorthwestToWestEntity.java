// Stand-in for Roaring's BetweenQuickSlashNorthwestToWestEntity (not the real class): the entity type this mod looks up by id.
package net.mcreator.roaring.entity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;

public class BetweenQuickSlashNorthwestToWestEntity extends Monster {
    public BetweenQuickSlashNorthwestToWestEntity(EntityType<? extends BetweenQuickSlashNorthwestToWestEntity> type, Level level) {
        super(type, level);
    }
}
