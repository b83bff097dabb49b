// Stand-in for Roaring's RoaringBladeEntity (not the real class): only the members this mod calls.
package net.mcreator.roaring.entity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;

public class RoaringBladeEntity extends Monster {
    public RoaringBladeEntity(EntityType<? extends RoaringBladeEntity> type, Level level) {
        super(type, level);
    }
}
