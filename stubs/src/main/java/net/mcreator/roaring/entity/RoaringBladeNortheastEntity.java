// Stand-in for Roaring's RoaringBladeNortheastEntity (not the real class): only the members this mod calls.
package net.mcreator.roaring.entity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;

public class RoaringBladeNortheastEntity extends Monster {
    public RoaringBladeNortheastEntity(EntityType<? extends RoaringBladeNortheastEntity> type, Level level) {
        super(type, level);
    }
}
