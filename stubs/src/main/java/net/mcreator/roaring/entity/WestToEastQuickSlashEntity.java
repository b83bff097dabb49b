// Stand-in for Roaring's WestToEastQuickSlashEntity (not the real class): only the members this mod calls.
package net.mcreator.roaring.entity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;

public class WestToEastQuickSlashEntity extends Monster {
    public WestToEastQuickSlashEntity(EntityType<? extends WestToEastQuickSlashEntity> type, Level level) {
        super(type, level);
    }
}
