// Stand-in for Minecraft's AbstractHurtingProjectile (not the real class): only the members this mod calls.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class AbstractHurtingProjectile extends Projectile {
    public double f_36813_;
    public double f_36814_;
    public double f_36815_;

    public AbstractHurtingProjectile(EntityType<? extends AbstractHurtingProjectile> type, Level level) {
        super(type, level);
    }

    /** The game's tick: gone with its owner; else a hit on the move, then the position advances; the power accelerates the motion and inertia slows it. */
    @Override
    public void m_8119_() {
        if (m_19749_() != null && m_19749_().m_213877_()) {
            m_146870_();
            return;
        }
        super.m_8119_();
        hitOnMove();
        Vec3 motion = m_20184_();
        m_146884_(m_20182_().m_82549_(motion));
        m_20256_(motion.m_82520_(f_36813_, f_36814_, f_36815_).m_82490_(0.95D));
    }
}
