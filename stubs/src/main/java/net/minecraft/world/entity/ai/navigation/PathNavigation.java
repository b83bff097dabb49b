// Stand-in for Minecraft's PathNavigation (not the real class): only the members this mod calls; a move goes in a straight line, with no pathfinding around blocks.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class PathNavigation {
    protected final Mob mob;
    protected final Level level;
    private Entity goal;
    private double speed;

    public PathNavigation(Mob mob, Level level) {
        this.mob = mob;
        this.level = level;
    }

    /** Moves toward the entity at the speed; nothing to do when the mob is already there. */
    public boolean m_5624_(Entity entity, double speed) {
        if (entity == null || reached(entity.m_20182_())) {
            m_26573_();
            return false;
        }
        if (goal != entity) standin.HostLog.log("move", mob + " moves toward " + entity);
        this.goal = entity;
        this.speed = speed;
        return true;
    }

    public void m_26573_() {
        if (goal == null) return;
        goal = null;
        standin.HostLog.log("move", mob + " stops");
    }

    public boolean m_26571_() {
        return goal == null;
    }

    /** Each server AI step: the mob heads straight for the goal until close, through its move control. */
    public void tick() {
        if (goal == null) return;
        Vec3 destination = goal.m_20182_();
        if (goal.m_213877_() || goal.m_9236_() != mob.m_9236_() || reached(destination)) {
            m_26573_();
            return;
        }
        mob.m_21566_().m_6849_(destination.f_82479_, destination.f_82480_, destination.f_82481_, speed);
    }

    /** Close: within a block, across the ground. */
    protected boolean reached(Vec3 destination) {
        double dx = destination.f_82479_ - mob.m_20185_(), dz = destination.f_82481_ - mob.m_20189_();
        return dx * dx + dz * dz <= 1.0D;
    }
}
