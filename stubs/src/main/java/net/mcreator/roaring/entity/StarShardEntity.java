// Stand-in for Roaring's StarShardEntity (not the real class): only the members this mod calls.
package net.mcreator.roaring.entity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.level.Level;

public class StarShardEntity extends AbstractArrow {
    public StarShardEntity(EntityType<? extends StarShardEntity> type, Level level) {
        super(type, level);
    }
}
