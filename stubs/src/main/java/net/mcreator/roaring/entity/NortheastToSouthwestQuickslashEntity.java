// Stand-in for Roaring's NortheastToSouthwestQuickslashEntity (not the real class): only the members this mod calls.
package net.mcreator.roaring.entity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;

public class NortheastToSouthwestQuickslashEntity extends Monster {
    public NortheastToSouthwestQuickslashEntity(EntityType<? extends NortheastToSouthwestQuickslashEntity> type, Level level) {
        super(type, level);
    }
}
