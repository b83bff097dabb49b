// Stand-in for Roaring's BulletEntity (not the real class): only the members this mod calls.
package net.mcreator.roaring.entity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;

public class BulletEntity extends Monster {
    public BulletEntity(EntityType<? extends BulletEntity> type, Level level) {
        super(type, level);
    }
}
