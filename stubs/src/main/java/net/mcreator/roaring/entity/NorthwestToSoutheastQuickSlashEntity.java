// Stand-in for Roaring's NorthwestToSoutheastQuickSlashEntity (not the real class): only the members this mod calls.
package net.mcreator.roaring.entity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;

public class NorthwestToSoutheastQuickSlashEntity extends Monster {
    public NorthwestToSoutheastQuickSlashEntity(EntityType<? extends NorthwestToSoutheastQuickSlashEntity> type, Level level) {
        super(type, level);
    }
}
