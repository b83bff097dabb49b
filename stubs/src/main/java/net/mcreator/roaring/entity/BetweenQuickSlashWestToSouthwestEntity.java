// Stand-in for Roaring's BetweenQuickSlashWestToSouthwestEntity (not the real class): the entity type this mod looks up by id.
package net.mcreator.roaring.entity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;

public class BetweenQuickSlashWestToSouthwestEntity extends Monster {
    public BetweenQuickSlashWestToSouthwestEntity(EntityType<? extends BetweenQuickSlashWestToSouthwestEntity> type, Level level) {
        super(type, level);
    }
}
