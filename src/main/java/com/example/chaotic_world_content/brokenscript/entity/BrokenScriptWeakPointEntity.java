/*
 * A floating damage relay for the phase-two boss. Each server tick it zeroes its motion and moves
 * to the owner's current anchor. It discards itself once the owner cannot be found or is dead.
 * Every accepted hit is handed to the owner's hurtFromWeakPoint, whose result becomes this
 * entity's result. The owner link is a UUID, saved under "Owner", so it survives reloads as long
 * as the boss is loaded in the same server level.
 */
package com.example.chaotic_world_content.brokenscript.entity;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * Hovers above its BrokenScriptPhase2Entity and passes every hit it takes on to that boss. It
 * loses no health itself and is removed when the boss is gone.
 */
public class BrokenScriptWeakPointEntity extends Monster {
    private UUID ownerId;

    public BrokenScriptWeakPointEntity(EntityType<? extends Monster> type, Level level) {
        super(type, level);
        // These constructor flags, together with zeroing motion and repositioning every tick, keep
        // it pinned at the anchor instead of wandering or falling.
        m_21557_(true);
        m_20242_(true);
        f_19794_ = true;
        m_21530_();
    }

    public static AttributeSupplier.Builder createAttributes() {
        // The 20 health is never reduced through hurt, since every hit is refused or forwarded.
        return Monster.m_33035_()
                .m_22268_(Attributes.f_22276_, 20.0D)
                .m_22268_(Attributes.f_22284_, 0.0D)
                .m_22268_(Attributes.f_22278_, 1.0D);
    }

    public void setOwner(BrokenScriptPhase2Entity owner) {
        this.ownerId = owner.m_20148_();
    }

    public BrokenScriptPhase2Entity getOwnerBoss() {
        // Resolves only on the server. On the client it always yields null, which is why both
        // callers check the client flag first.
        if (this.ownerId != null && m_9236_() instanceof ServerLevel server
                && server.m_8791_(this.ownerId) instanceof BrokenScriptPhase2Entity boss) {
            return boss;
        }
        return null;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // Zeroed on both sides every tick so no knockback or push carries it away between
        // repositionings.
        m_20256_(Vec3.f_82478_);
        if (m_9236_().f_46443_) {
            return;
        }
        BrokenScriptPhase2Entity owner = getOwnerBoss();
        // An owner in an unloaded chunk also resolves to null, so the weak point discards itself
        // rather than waiting.
        if (owner == null || !owner.m_6084_()) {
            m_146870_();
            return;
        }
        Vec3 anchor = owner.getWeakPointAnchor();
        m_6021_(anchor.f_82479_, anchor.f_82480_, anchor.f_82481_);
    }

    /**
     * Hits from the boss itself, or of zero or negative amount, are refused; everything else goes
     * to the boss.
     */
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        if (m_9236_().f_46443_) {
            // The client reports the hit as taken; the server decides whether anything reaches the
            // boss.
            return true;
        }
        BrokenScriptPhase2Entity owner = getOwnerBoss();
        Entity attacker = source.m_7639_();
        // Refusing hits whose attacker or direct source is the boss stops the boss from damaging
        // itself through its own weak point. Non-positive amounts never reach the boss.
        if (owner == null || attacker == owner || source.m_7640_() == owner || amount <= 0.0F) {
            return false;
        }
        return owner.hurtFromWeakPoint(source, amount);
    }

    @Override
    public boolean m_6094_() {
        // Returning false keeps other entities from shoving it off the anchor between ticks.
        return false;
    }

    @Override
    public boolean m_6785_(double distanceToClosestPlayer) {
        // Like the boss, it stays regardless of player distance; its own tick removes it once the
        // boss is gone.
        return false;
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        if (this.ownerId != null) {
            tag.m_128362_("Owner", this.ownerId);
        }
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        if (tag.m_128403_("Owner")) {
            this.ownerId = tag.m_128342_("Owner");
        }
    }
}
