// Stand-in for Roaring's RoaringBladeEastEntity (not the real class): only the members this mod calls.
package net.mcreator.roaring.entity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;

public class RoaringBladeEastEntity extends Monster {
    public RoaringBladeEastEntity(EntityType<? extends RoaringBladeEastEntity> type, Level level) {
        super(type, level);
    }
}
