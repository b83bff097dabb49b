// Stand-in for Minecraft's NearestAttackableTargetGoal (not the real class): only the members this mod calls; the mob takes the nearest entity of the class as target.
package net.minecraft.world.entity.ai.goal.target;

import java.util.Comparator;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;

public class NearestAttackableTargetGoal<T extends LivingEntity> extends TargetGoal {
    protected final Class<T> targetType;
    protected final boolean mustSee;
    private LivingEntity found;

    public NearestAttackableTargetGoal(Mob mob, Class<T> targetType, boolean mustSee) {
        super(mob);
        this.targetType = targetType;
        this.mustSee = mustSee;
    }

    /** The nearest entity of the class within the follow range that the mob may target (and, if it must, sees). */
    @Override
    public boolean m_8036_() {
        double range = followRange();
        found = mob.m_9236_().m_6443_(targetType, mob.m_20191_().m_82400_(range), target -> canAttack(target)
                && mob.m_20280_(target) <= range * range && (!mustSee || mob.m_21574_().m_148306_(target)))
                .stream().min(Comparator.comparingDouble(mob::m_20280_)).orElse(null);
        return found != null;
    }

    @Override
    public void m_8056_() {
        mob.m_6710_(found);
    }
}
