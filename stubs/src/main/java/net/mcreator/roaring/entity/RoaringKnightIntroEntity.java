// Stand-in for Roaring's RoaringKnightIntroEntity (not the real class): only the members this mod calls.
package net.mcreator.roaring.entity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;

public class RoaringKnightIntroEntity extends Monster {
    public RoaringKnightIntroEntity(EntityType<? extends RoaringKnightIntroEntity> type, Level level) {
        super(type, level);
    }
}
