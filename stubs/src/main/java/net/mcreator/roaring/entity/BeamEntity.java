// Stand-in for Roaring's BeamEntity (not the real class): only the members this mod calls.
package net.mcreator.roaring.entity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;

public class BeamEntity extends Monster {
    public BeamEntity(EntityType<? extends BeamEntity> type, Level level) {
        super(type, level);
    }
}
