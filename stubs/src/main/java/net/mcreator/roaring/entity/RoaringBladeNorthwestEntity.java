// Stand-in for Roaring's RoaringBladeNorthwestEntity (not the real class): only the members this mod calls.
package net.mcreator.roaring.entity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;

public class RoaringBladeNorthwestEntity extends Monster {
    public RoaringBladeNorthwestEntity(EntityType<? extends RoaringBladeNorthwestEntity> type, Level level) {
        super(type, level);
    }
}
