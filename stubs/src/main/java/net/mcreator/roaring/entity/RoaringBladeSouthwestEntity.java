// Stand-in for Roaring's RoaringBladeSouthwestEntity (not the real class): only the members this mod calls.
package net.mcreator.roaring.entity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;

public class RoaringBladeSouthwestEntity extends Monster {
    public RoaringBladeSouthwestEntity(EntityType<? extends RoaringBladeSouthwestEntity> type, Level level) {
        super(type, level);
    }
}
