// Stand-in for Minecraft's TamableAnimal (not the real class): only the members this mod calls.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

public class TamableAnimal extends PathfinderMob implements OwnableEntity {
    private LivingEntity owner;

    public TamableAnimal(EntityType<? extends TamableAnimal> type, Level level) {
        super(type, level);
    }

    @Override
    public LivingEntity m_269323_() {
        return owner;
    }
}
