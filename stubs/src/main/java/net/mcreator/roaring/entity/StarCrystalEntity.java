// Stand-in for Roaring's StarCrystalEntity (not the real class): only the members this mod calls.
package net.mcreator.roaring.entity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;

public class StarCrystalEntity extends Monster {
    public StarCrystalEntity(EntityType<? extends StarCrystalEntity> type, Level level) {
        super(type, level);
    }
}
