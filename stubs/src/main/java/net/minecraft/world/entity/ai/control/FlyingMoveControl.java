// Stand-in for Minecraft's FlyingMoveControl (not the real class): only the members this mod calls; the mob steps toward the wanted position through the air.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.phys.Vec3;

public class FlyingMoveControl extends MoveControl {
    private final int maxTurn;
    private final boolean hoversInPlace;

    public FlyingMoveControl(Mob mob, int maxTurn, boolean hoversInPlace) {
        super(mob);
        this.maxTurn = maxTurn;
        this.hoversInPlace = hoversInPlace;
    }

    @Override
    protected Vec3 way(Vec3 toWanted) {
        return toWanted;
    }
}
