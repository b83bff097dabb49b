// Stand-in for Roaring's NorthwestToSoutheastSlashEntity (not the real class): only the members this mod calls.
package net.mcreator.roaring.entity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;

public class NorthwestToSoutheastSlashEntity extends Monster {
    public NorthwestToSoutheastSlashEntity(EntityType<? extends NorthwestToSoutheastSlashEntity> type, Level level) {
        super(type, level);
    }
}
