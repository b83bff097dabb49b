// Stand-in for Roaring's RoaringBladeWestEntity (not the real class): only the members this mod calls.
package net.mcreator.roaring.entity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;

public class RoaringBladeWestEntity extends Monster {
    public RoaringBladeWestEntity(EntityType<? extends RoaringBladeWestEntity> type, Level level) {
        super(type, level);
    }
}
