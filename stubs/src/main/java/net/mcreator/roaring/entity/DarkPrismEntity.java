// Stand-in for Roaring's DarkPrismEntity (not the real class): only the members this mod calls.
package net.mcreator.roaring.entity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;

public class DarkPrismEntity extends Monster {
    public DarkPrismEntity(EntityType<? extends DarkPrismEntity> type, Level level) {
        super(type, level);
    }
}
