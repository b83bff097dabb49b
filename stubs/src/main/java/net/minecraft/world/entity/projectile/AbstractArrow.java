// Stand-in for Minecraft's AbstractArrow (not the real class): only the members this mod calls.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

public class AbstractArrow extends Projectile {
    public enum Pickup {
        DISALLOWED, ALLOWED, CREATIVE_ONLY
    }

    public Pickup f_36705_ = Pickup.DISALLOWED;
    private double baseDamage = 2.0D;
    private byte pierceLevel;
    private boolean inGround;

    public AbstractArrow(EntityType<? extends AbstractArrow> type, Level level) {
        super(type, level);
    }

    /** The game's tick: a hit on the move, then the position advances and drag slows the motion; an arrow in the ground stays. */
    @Override
    public void m_8119_() {
        super.m_8119_();
        if (inGround) return;
        hitOnMove();
        Vec3 motion = m_20184_();
        m_146884_(m_20182_().m_82549_(motion));
        m_20256_(motion.m_82490_(0.99D));
    }

    /** The game's arrow hit: damage by speed and base damage; a refused hit bounces the arrow back. */
    @Override
    protected void m_5790_(EntityHitResult hit) {
        Entity owner = m_19749_();
        float damage = (float) Math.ceil(m_20184_().m_82553_() * baseDamage);
        if (hit.m_82443_().m_6469_(m_269291_().arrow(this, owner == null ? this : owner), damage)) {
            if (pierceLevel <= 0) m_146870_();
        } else {
            m_20256_(m_20184_().m_82490_(-0.1D));
        }
    }

    @Override
    protected void m_8060_(BlockHitResult hit) {
        m_146884_(hit.m_82450_());
        m_20256_(Vec3.f_82478_);
        inGround = true;
    }

    protected ItemStack m_7941_() {
        return ItemStack.f_41583_;
    }

    public void m_36781_(double damage) {
        this.baseDamage = damage;
    }

    public void m_36767_(byte pierceLevel) {
        this.pierceLevel = pierceLevel;
    }
}
