// Stand-in for Forge's MobSpawnEvent (not the real class): a mob is about to spawn at a position; PositionCheck's result can deny it.
package net.minecraftforge.event.entity.living;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.LevelAccessor;
import net.minecraftforge.event.entity.EntityEvent;

/**
 * Not abstract, unlike Forge's MobSpawnEvent, and it takes any LevelAccessor where Forge requires
 * a ServerLevelAccessor.
 */
public class MobSpawnEvent extends EntityEvent {
    private final Mob mob;
    private final LevelAccessor level;
    private final double x;
    private final double y;
    private final double z;

    public MobSpawnEvent(Mob mob, LevelAccessor level, double x, double y, double z) {
        super(mob);
        this.mob = mob;
        this.level = level;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    @Override
    public Mob getEntity() {
        return mob;
    }

    public LevelAccessor getLevel() {
        return level;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }

    public static class PositionCheck extends MobSpawnEvent {
        public PositionCheck(Mob mob, LevelAccessor level, double x, double y, double z) {
            super(mob, level, x, y, z);
        }
    }
}
