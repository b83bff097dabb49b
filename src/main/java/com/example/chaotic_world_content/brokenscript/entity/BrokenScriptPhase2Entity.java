/*
 * Runs phase two of the fight. The first server step spawns one weak point at getWeakPointAnchor
 * and two corrupted clones 3 blocks to either side. It keeps the weak point's UUID so damage can
 * be gated on that weak point being alive. The damage override refuses hits whose attacker is a
 * clone. While the weak point lives, it also refuses server-side hits except those routed through
 * hurtFromWeakPoint. summoned, lootDropped and the weak point id are saved so a reload neither
 * respawns the adds nor drops loot twice.
 */
package com.example.chaotic_world_content.brokenscript.entity;

import com.example.chaotic_world_content.brokenscript.BrokenScriptRegistry;
import com.example.chaotic_world_content.roaring.ShadowMagicRegistry;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * Phase two of the Broken Script. On its first tick it raises a weak point above itself and two
 * corrupted clones beside it. While the weak point lives, only the damage the weak point forwards
 * reaches this boss. Its death drops the script fragment and the two unstable discs.
 */
public class BrokenScriptPhase2Entity extends BrokenScriptBossEntity {
    private boolean summoned;
    /**
     * True only while hurtFromWeakPoint is inside its call to the damage method, marking that hit
     * as coming through the weak point.
     */
    private boolean forwarding;
    private boolean lootDropped;
    /**
     * Stays null if the weak point was never created or not added. hasLiveWeakPoint is then false
     * and the boss takes damage directly.
     */
    private UUID weakPointId;

    public BrokenScriptPhase2Entity(EntityType<? extends Monster> type, Level level) {
        super(type, level, "entity.chaotic_spells.broken_script_phase_two");
    }

    public static AttributeSupplier.Builder createAttributes() {
        return createBossAttributes(900.0D, 16.0D, 0.34D, 12.0D);
    }

    @Override
    protected void m_8099_() {
        this.registerBossGoals(1.25D);
    }

    @Override
    protected void phaseServerStep(ServerLevel serverLevel) {
        if (!this.summoned) {
            this.summoned = true;
            BrokenScriptWeakPointEntity weakPoint = BrokenScriptRegistry.BROKEN_SCRIPT_WEAK_POINT.get().m_20615_(serverLevel);
            if (weakPoint != null) {
                weakPoint.setOwner(this);
                weakPoint.m_146884_(getWeakPointAnchor());
                // The id is only kept when the level accepted the entity, so a rejected weak point
                // does not shield the boss.
                if (serverLevel.m_7967_(weakPoint)) this.weakPointId = weakPoint.m_20148_();
            }
            // One clone on each side, 3 blocks away.
            for (int side = -1; side <= 1; side += 2) {
                CorruptedCloneEntity clone = BrokenScriptRegistry.CORRUPTED_CLONE.get().m_20615_(serverLevel);
                if (clone == null) continue;
                clone.m_7678_(this.m_20185_() + side * 3.0D, this.m_20186_(), this.m_20189_(), this.m_146908_(), 0.0F);
                // Each clone starts on phase two's current target, which phase one passed over at
                // handover.
                clone.m_6710_(this.m_5448_());
                serverLevel.m_7967_(clone);
            }
        }
    }

    public Vec3 getWeakPointAnchor() {
        // Feet position raised by height plus 0.8, e.g. a height of 1.95 gives a point 2.75 above
        // the feet. The weak point re-reads this every tick, so it follows the boss.
        return this.m_20182_().m_82520_(0.0D, this.m_20206_() + 0.8D, 0.0D);
    }

    /**
     * Called by the weak point with the damage it received.
     */
    public boolean hurtFromWeakPoint(DamageSource source, float amount) {
        this.forwarding = true;
        // The finally clears the flag even if the damage call throws, so a failed forward cannot
        // leave the boss permanently open to direct hits.
        try {
            return this.m_6469_(source, amount);
        } finally {
            this.forwarding = false;
        }
    }

    private boolean hasLiveWeakPoint() {
        if (this.weakPointId == null || !(this.m_9236_() instanceof ServerLevel serverLevel)) return false;
        // Lookup by UUID in the server level. An unloaded, removed or dead weak point counts as no
        // weak point, which opens the boss to direct damage.
        Entity entity = serverLevel.m_8791_(this.weakPointId);
        return entity instanceof BrokenScriptWeakPointEntity && entity.m_6084_();
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // Checked first, so clone hits are refused even when forwarded through the weak point.
        if (source.m_7639_() instanceof CorruptedCloneEntity) return false;
        // The client skips this gate because it cannot do the UUID lookup, and the server's result
        // is what counts.
        if (!this.forwarding && !this.m_9236_().f_46443_ && this.hasLiveWeakPoint()) return false;
        return super.m_6469_(source, amount);
    }

    @Override
    public void m_6667_(DamageSource source) {
        super.m_6667_(source);
        // lootDropped is saved, so a death path entered again, including after reload, does not
        // drop the three stacks twice. super runs first so vanilla death handling happens before
        // the drops.
        if (this.lootDropped || this.m_9236_().f_46443_) return;
        this.lootDropped = true;
        this.m_19983_(new ItemStack(ShadowMagicRegistry.SCRIPT_FRAGMENT.get()));
        this.m_19983_(new ItemStack(BrokenScriptRegistry.PROBLEM_UNSOLVED_DISC.get()));
        this.m_19983_(new ItemStack(BrokenScriptRegistry.SPINNING_CIRCUS_DISC.get()));
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128379_("Summoned", this.summoned);
        tag.m_128379_("LootDropped", this.lootDropped);
        if (this.weakPointId != null) tag.m_128362_("WeakPoint", this.weakPointId);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        this.summoned = tag.m_128471_("Summoned");
        this.lootDropped = tag.m_128471_("LootDropped");
        // Without the key, weakPointId keeps its current value, null for a fresh entity.
        if (tag.m_128403_("WeakPoint")) this.weakPointId = tag.m_128342_("WeakPoint");
    }
}
