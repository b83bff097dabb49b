// Stand-in for Roaring's DarkCrystalEntity (not the real class): only the members this mod calls.
package net.mcreator.roaring.entity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;

public class DarkCrystalEntity extends Monster {
    public DarkCrystalEntity(EntityType<? extends DarkCrystalEntity> type, Level level) {
        super(type, level);
    }
}
