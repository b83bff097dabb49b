// Stand-in for Minecraft's FlyingPathNavigation (not the real class): only the members this mod calls.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class FlyingPathNavigation extends PathNavigation {
    private boolean canOpenDoors, canFloat, canPassDoors;

    public FlyingPathNavigation(Mob mob, Level level) {
        super(mob, level);
    }

    public void m_7008_(boolean canOpenDoors) {
        this.canOpenDoors = canOpenDoors;
    }

    public void m_26443_(boolean canFloat) {
        this.canFloat = canFloat;
    }

    public void m_26440_(boolean canPassDoors) {
        this.canPassDoors = canPassDoors;
    }

    /** Close: within a block, in the air too. */
    @Override
    protected boolean reached(Vec3 destination) {
        return mob.m_20238_(destination) <= 1.0D;
    }
}
