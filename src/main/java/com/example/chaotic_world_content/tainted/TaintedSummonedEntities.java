/*
 * Defines summonable variants of Wither Storm mod entities that also implement BielggMagicSummon.
 * Each variant passes whatever target arrives at m_6710_ through TaintedRuntime.filterSummonTarget
 * and hands only the result to its parent. It also overrides a set of parent methods with fixed
 * results or empty bodies. The tentacle redirects damage from living attackers to its first part.
 * The symbiont also filters its nearby-target queries, swaps bombing for wither skulls plus a
 * creeper launch, and is invulnerable only while setAndCastSpell runs.
 */
package com.example.chaotic_world_content.tainted;

import com.example.chaotic_world_content.summons.BielggMagicSummon;
import com.google.common.base.Predicate;

import java.util.stream.Stream;

import javax.annotation.Nullable;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

import nonamecrackers2.witherstormmod.api.common.ai.symbiont.SpellType;
import nonamecrackers2.witherstormmod.common.entity.SickenedCreeper;
import nonamecrackers2.witherstormmod.common.entity.SickenedPhantom;
import nonamecrackers2.witherstormmod.common.entity.SickenedPillager;
import nonamecrackers2.witherstormmod.common.entity.SickenedSkeleton;
import nonamecrackers2.witherstormmod.common.entity.SickenedVindicator;
import nonamecrackers2.witherstormmod.common.entity.TentacleEntity;
import nonamecrackers2.witherstormmod.common.entity.WitheredSymbiontEntity;
import nonamecrackers2.witherstormmod.common.entity.part.TentaclePartEntity;
import nonamecrackers2.witherstormmod.common.init.WitherStormModSymbiontSpellTypes;

/**
 * Holds no state and cannot be instantiated; it only groups the nested entity classes.
 */
public final class TaintedSummonedEntities {
    private TaintedSummonedEntities() {}

    public static final class SummonedTentacle extends TentacleEntity implements BielggMagicSummon {
        public SummonedTentacle(EntityType<? extends TentacleEntity> type, Level level) {
            super(type, level);
        }
        /**
         * The parent only ever sees the filter's result, so the filter decides every target set
         * through this path, and a null from it is passed on as is.
         */
        public void m_6710_(@Nullable LivingEntity target) { super.m_6710_(TaintedRuntime.filterSummonTarget(this, target)); }
        /**
         * Empty override, so the parent's m_6043_ behaviour never runs for this tentacle.
         */
        public void m_6043_() {}
        /**
         * Always false, whatever level and target are given.
         */
        public boolean m_214076_(ServerLevel level, LivingEntity target) { return false; }
        public boolean m_6469_(DamageSource source, float amount) {
            Entity direct = source.m_7640_();
            // Loviturile directe ale entităților vii sunt aplicate pe primul segment al tentaculului.
            if (direct instanceof LivingEntity && this.getParts().length > 0 && (Object) this.getParts()[0] instanceof TentaclePartEntity head) {
                return super.hurt(head, source, amount);
            }
            // A non-living or null direct entity, or a missing head, falls through to the normal
            // damage path.
            return super.m_6469_(source, amount);
        }
    }

    /**
     * Same target filtering as the tentacle; m_214076_ and m_6785_ both answer false for every
     * argument.
     */
    public static final class SummonedSickenedSkeleton extends SickenedSkeleton implements BielggMagicSummon {
        public SummonedSickenedSkeleton(EntityType<? extends SickenedSkeleton> type, Level level) { super(type, level); }
        public void m_6710_(@Nullable LivingEntity target) { super.m_6710_(TaintedRuntime.filterSummonTarget(this, target)); }
        public boolean m_214076_(ServerLevel level, LivingEntity target) { return false; }
        public boolean m_6785_(double distance) { return false; }
    }

    /**
     * Same overrides as the skeleton variant, on a SickenedCreeper base.
     */
    public static final class SummonedSickenedCreeper extends SickenedCreeper implements BielggMagicSummon {
        public SummonedSickenedCreeper(EntityType<? extends SickenedCreeper> type, Level level) { super(type, level); }
        public void m_6710_(@Nullable LivingEntity target) { super.m_6710_(TaintedRuntime.filterSummonTarget(this, target)); }
        public boolean m_214076_(ServerLevel level, LivingEntity target) { return false; }
        public boolean m_6785_(double distance) { return false; }
    }

    /**
     * Same overrides as the skeleton variant, on a SickenedPhantom base.
     */
    public static final class SummonedSickenedPhantom extends SickenedPhantom implements BielggMagicSummon {
        public SummonedSickenedPhantom(EntityType<? extends SickenedPhantom> type, Level level) { super(type, level); }
        public void m_6710_(@Nullable LivingEntity target) { super.m_6710_(TaintedRuntime.filterSummonTarget(this, target)); }
        public boolean m_214076_(ServerLevel level, LivingEntity target) { return false; }
        public boolean m_6785_(double distance) { return false; }
    }

    /**
     * Same overrides as the skeleton variant, on a SickenedPillager base.
     */
    public static final class SummonedSickenedPillager extends SickenedPillager implements BielggMagicSummon {
        public SummonedSickenedPillager(EntityType<? extends SickenedPillager> type, Level level) { super(type, level); }
        public void m_6710_(@Nullable LivingEntity target) { super.m_6710_(TaintedRuntime.filterSummonTarget(this, target)); }
        public boolean m_214076_(ServerLevel level, LivingEntity target) { return false; }
        public boolean m_6785_(double distance) { return false; }
    }

    /**
     * Same overrides as the skeleton variant, on a SickenedVindicator base.
     */
    public static final class SummonedSickenedVindicator extends SickenedVindicator implements BielggMagicSummon {
        public SummonedSickenedVindicator(EntityType<? extends SickenedVindicator> type, Level level) { super(type, level); }
        public void m_6710_(@Nullable LivingEntity target) { super.m_6710_(TaintedRuntime.filterSummonTarget(this, target)); }
        public boolean m_214076_(ServerLevel level, LivingEntity target) { return false; }
        public boolean m_6785_(double distance) { return false; }
    }

    /**
     * Symbiont invocat, rulat în mod non-boss; țintele sunt filtrate prin TaintedRuntime,
     * iar bombardarea este înlocuită cu un creeper lansat spre țintă și craniile wither.
     */
    public static final class SummonedWitheredSymbiont extends WitheredSymbiontEntity implements BielggMagicSummon {
        /**
         * True only inside setAndCastSpell; read by isVulnerable.
         */
        private boolean selectingSpell;

        public SummonedWitheredSymbiont(EntityType<? extends WitheredSymbiontEntity> type, Level level) {
            super(type, level);
            // Set at construction, so every instance starts in non-boss mode.
            this.setNonBossMode(true);
        }

        @Override protected void m_8099_() {
            // Only delegates to the parent.
            super.m_8099_();
        }

        public void m_6710_(@Nullable LivingEntity target) { super.m_6710_(TaintedRuntime.filterSummonTarget(this, target)); }

        @Override public Stream<LivingEntity> getNearbyTargets(Predicate<LivingEntity> predicate) {
            // Drops each candidate for which filterSummonTarget returns null, after the parent's
            // own predicate has already been applied.
            return super.getNearbyTargets(predicate).filter(target -> TaintedRuntime.filterSummonTarget(this, target) != null);
        }

        /**
         * Tries the parent's pick first, then the fallback, then m_5448_(); that last value is
         * returned unfiltered and may be null.
         */
        @Override public LivingEntity getRandomNearbyTargetOrFallback(LivingEntity fallback, Predicate<LivingEntity> predicate) {
            LivingEntity candidate = super.getRandomNearbyTargetOrFallback(fallback, predicate);
            if (TaintedRuntime.filterSummonTarget(this, candidate) != null) return candidate;
            if (TaintedRuntime.filterSummonTarget(this, fallback) != null) return fallback;
            return this.m_5448_();
        }

        public void m_6043_() {}
        public boolean m_214076_(ServerLevel level, LivingEntity target) { return false; }
        /**
         * These three flags answer false unconditionally.
         */
        public boolean isStillAlive() { return false; }
        public boolean checkConfig() { return false; }
        // Invulnerabil cât timp alege și lansează o vrajă.
        public boolean isVulnerable() { return !this.selectingSpell; }
        public boolean isSummoningMobs() { return false; }
        /**
         * Both player callbacks are emptied, so the parent's handling of players passed here is
         * skipped.
         */
        public void m_6457_(ServerPlayer player) {}
        public void m_6452_(ServerPlayer player) {}

        @Override public void setSpell(SpellType spell) {
            SpellType safeSpell = spell;
            // Identity comparison against the registered BOMBING instance; any other spell passes
            // through unchanged.
            if (spell == WitherStormModSymbiontSpellTypes.BOMBING.get()) {
                // The creeper launch needs a server level and a non-null m_5448_() target; without
                // either, bombing still becomes wither skulls but nothing is launched.
                if (this.m_9236_() instanceof ServerLevel level && this.m_5448_() != null) TaintedRuntime.launchSymbiontCreeper(level, this, this.m_5448_());
                safeSpell = WitherStormModSymbiontSpellTypes.WITHER_SKULLS.get();
            }
            super.setSpell(safeSpell);
        }

        @Override public void setAndCastSpell(SpellType spell) {
            this.selectingSpell = true;
            // The finally block resets the flag even if casting throws, so the symbiont cannot
            // stay invulnerable after a failed cast.
            try { super.setAndCastSpell(spell); } finally { this.selectingSpell = false; }
        }
    }
}
