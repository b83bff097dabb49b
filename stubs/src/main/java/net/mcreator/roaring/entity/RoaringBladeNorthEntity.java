// Stand-in for Roaring's RoaringBladeNorthEntity (not the real class): only the members this mod calls.
package net.mcreator.roaring.entity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;

public class RoaringBladeNorthEntity extends Monster {
    public RoaringBladeNorthEntity(EntityType<? extends RoaringBladeNorthEntity> type, Level level) {
        super(type, level);
    }
}
