// Stand-in for Roaring's WestToEastSlashEntity (not the real class): only the members this mod calls.
package net.mcreator.roaring.entity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;

public class WestToEastSlashEntity extends Monster {
    public WestToEastSlashEntity(EntityType<? extends WestToEastSlashEntity> type, Level level) {
        super(type, level);
    }
}
