// Stand-in for Roaring's RoaringBladeSoutheastEntity (not the real class): only the members this mod calls.
package net.mcreator.roaring.entity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;

public class RoaringBladeSoutheastEntity extends Monster {
    public RoaringBladeSoutheastEntity(EntityType<? extends RoaringBladeSoutheastEntity> type, Level level) {
        super(type, level);
    }
}
