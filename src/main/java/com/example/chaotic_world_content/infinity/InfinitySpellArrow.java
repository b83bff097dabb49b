/*
 * Spell arrow that cannot be picked up, hands each entity or block hit to InfinityRuntime, and
 * removes itself after any hit or once it has been in flight too long.
 */
package com.example.chaotic_world_content.infinity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;

public final class InfinitySpellArrow extends AbstractArrow {
    public InfinitySpellArrow(EntityType<? extends InfinitySpellArrow> type, Level level) {
        super(type, level);
        this.f_36705_ = AbstractArrow.Pickup.DISALLOWED;
    }
    protected ItemStack m_7941_() { return ItemStack.f_41583_; }
    protected void m_5790_(EntityHitResult result) {
        // InfinityRuntime sees the hit only when f_46443_ is false, but the m_146870_ call after
        // it runs in either case.
        if (!this.m_9236_().f_46443_) InfinityRuntime.onArrowHit(this, result.m_82443_());
        this.m_146870_();
    }
    protected void m_8060_(BlockHitResult result) {
        if (!this.m_9236_().f_46443_) InfinityRuntime.onArrowBlockHit(this, result.m_82450_());
        this.m_146870_();
    }
    @Override
    public void m_8119_() {
        super.m_8119_();
        // Despawn after 120 ticks in flight
        if (!this.m_9236_().f_46443_ && this.f_19797_ > 120) this.m_146870_();
    }
}
