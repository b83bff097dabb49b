// Stand-in for Minecraft's TargetGoal (not the real class): only the members this mod calls, and the game's targeting rule.
package net.minecraft.world.entity.ai.goal.target;

import java.util.EnumSet;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.player.Player;

public class TargetGoal extends Goal {
    protected final Mob mob;

    public TargetGoal(Mob mob) {
        this.mob = mob;
        m_7021_(EnumSet.of(Goal.Flag.TARGET));
    }

    /** Whom the mob may take as its target: a living entity it can attack, no ally, no creative or spectator player. */
    protected boolean canAttack(LivingEntity target) {
        return target != null && target != mob && target.m_6084_() && mob.m_6779_(target) && !mob.m_7307_(target)
                && !(target instanceof Player player && (player.m_7500_() || player.m_5833_()));
    }

    protected double followRange() {
        return mob.m_21133_(Attributes.f_22277_);
    }

    /** The target is kept while the mob may still attack it within its follow range. */
    @Override
    public boolean m_8045_() {
        LivingEntity target = mob.m_5448_();
        return canAttack(target) && mob.m_20280_(target) <= followRange() * followRange();
    }

    @Override
    public void m_8041_() {
        mob.m_6710_(null);
    }
}
