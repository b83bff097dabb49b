// Stand-in for Minecraft's TargetGoal (not the real class): only the members this mod calls.
package net.minecraft.world.entity.ai.goal.target;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.goal.Goal;

public class TargetGoal extends Goal {
    protected final Mob mob;

    public TargetGoal(Mob mob) {
        this.mob = mob;
    }
}
