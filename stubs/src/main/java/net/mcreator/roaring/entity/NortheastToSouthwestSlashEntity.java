// Stand-in for Roaring's NortheastToSouthwestSlashEntity (not the real class): only the members this mod calls.
package net.mcreator.roaring.entity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;

public class NortheastToSouthwestSlashEntity extends Monster {
    public NortheastToSouthwestSlashEntity(EntityType<? extends NortheastToSouthwestSlashEntity> type, Level level) {
        super(type, level);
    }
}
