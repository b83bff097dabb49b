// Stand-in for Roaring's NorthToSouthSlashEntity (not the real class): only the members this mod calls.
package net.mcreator.roaring.entity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;

public class NorthToSouthSlashEntity extends Monster {
    public NorthToSouthSlashEntity(EntityType<? extends NorthToSouthSlashEntity> type, Level level) {
        super(type, level);
    }
}
