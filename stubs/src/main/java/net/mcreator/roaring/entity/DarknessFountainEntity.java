// Stand-in for Roaring's DarknessFountainEntity (not the real class): only the members this mod calls.
package net.mcreator.roaring.entity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;

public class DarknessFountainEntity extends Monster {
    public DarknessFountainEntity(EntityType<? extends DarknessFountainEntity> type, Level level) {
        super(type, level);
    }
}
