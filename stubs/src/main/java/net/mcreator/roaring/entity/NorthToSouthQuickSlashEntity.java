// Stand-in for Roaring's NorthToSouthQuickSlashEntity (not the real class): only the members this mod calls.
package net.mcreator.roaring.entity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;

public class NorthToSouthQuickSlashEntity extends Monster {
    public NorthToSouthQuickSlashEntity(EntityType<? extends NorthToSouthQuickSlashEntity> type, Level level) {
        super(type, level);
    }
}
