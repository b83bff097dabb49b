// Stand-in for Roaring's BetweenQuickSlashNorthToNorthWestEntity (not the real class): the entity type this mod looks up by id.
package net.mcreator.roaring.entity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;

public class BetweenQuickSlashNorthToNorthWestEntity extends Monster {
    public BetweenQuickSlashNorthToNorthWestEntity(EntityType<? extends BetweenQuickSlashNorthToNorthWestEntity> type, Level level) {
        super(type, level);
    }
}
