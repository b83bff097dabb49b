// Stand-in for Minecraft's MoveControl (not the real class): only the members this mod calls; the mob steps toward the wanted position across the ground.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.phys.Vec3;

public class MoveControl {
    protected final Mob mob;
    protected double wantedX, wantedY, wantedZ, speedModifier;
    private boolean hasWanted;

    public MoveControl(Mob mob) {
        this.mob = mob;
    }

    public void m_6849_(double x, double y, double z, double speed) {
        this.wantedX = x;
        this.wantedY = y;
        this.wantedZ = z;
        this.speedModifier = speed;
        this.hasWanted = true;
    }

    public boolean m_24995_() {
        return hasWanted;
    }

    /**
     * Each server AI step, as the game's: a wanted position set since the last step moves the mob one
     * step toward it, of the speed times its movement speed (no further than the position), and is used up.
     */
    public void tick() {
        if (!hasWanted) return;
        hasWanted = false;
        Vec3 way = way(new Vec3(wantedX - mob.m_20185_(), wantedY - mob.m_20186_(), wantedZ - mob.m_20189_()));
        double length = way.m_82553_();
        double step = speedModifier * mob.m_21133_(Attributes.f_22279_);
        if (length > 1.0E-4D) mob.m_6478_(MoverType.SELF, way.m_82490_(Math.min(step, length) / length));
    }

    /** The part of the way this control moves along: across the ground (falls are the travel's). */
    protected Vec3 way(Vec3 toWanted) {
        return new Vec3(toWanted.f_82479_, 0.0D, toWanted.f_82481_);
    }
}
