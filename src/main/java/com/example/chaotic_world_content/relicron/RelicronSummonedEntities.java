/*
 * Defines the Relicron summon variants. Each nested class subclasses one mob from the eeeab mob
 * library and marks it as a BielggMagicSummon. Each also overrides m_6710_ so that any incoming
 * target first goes through RelicronRuntime.filterSummonTarget together with the summon itself.
 * The superclass only ever receives the filtered result, which may be null. The five immortal
 * skeleton variants also expose their ClassType variant as a plain Object through m_28554_ and
 * m_28464_. SummonedCorpseWarlock adds summonCorpse, which spawns a SummonedCorpse or a
 * SummonedCorpseVillager from RelicronSummonRegistry with the warlock as owner. The outer class is
 * only a holder, and its private constructor blocks outside instantiation.
 */
package com.example.chaotic_world_content.relicron;

import com.eeeab.eeeabsmobs.sever.entity.EEEABMobLibrary;
import com.eeeab.eeeabsmobs.sever.entity.mob.corpse.EntityAbsCorpse;
import com.eeeab.eeeabsmobs.sever.entity.mob.corpse.EntityCorpse;
import com.eeeab.eeeabsmobs.sever.entity.mob.corpse.EntityCorpseVillager;
import com.eeeab.eeeabsmobs.sever.entity.mob.corpse.EntityCorpseWarlock;
import com.eeeab.eeeabsmobs.sever.entity.mob.immortal.EntityAbsImmortal;
import com.eeeab.eeeabsmobs.sever.entity.mob.immortal.EntityAbsImmortalSkeleton;
import com.eeeab.eeeabsmobs.sever.entity.mob.immortal.EntityImmortalSkeleton;
import com.eeeab.eeeabsmobs.sever.entity.mob.immortal.EntityImmortalSkeletonArcher;
import com.eeeab.eeeabsmobs.sever.entity.mob.immortal.EntityImmortalSkeletonKnight;
import com.eeeab.eeeabsmobs.sever.entity.mob.immortal.EntityImmortalSkeletonMage;
import com.eeeab.eeeabsmobs.sever.entity.mob.immortal.EntityImmortalSkeletonWarrior;
import com.eeeab.eeeabsmobs.sever.entity.mob.relicron.EntityAbsRelicron;
import com.eeeab.eeeabsmobs.sever.entity.mob.relicron.EntityRelicEarthshaker;
import com.eeeab.eeeabsmobs.sever.entity.mob.relicron.EntityRelicObserver;
import com.eeeab.eeeabsmobs.sever.entity.mob.relicron.EntityRelicRipper;
import com.example.chaotic_world_content.summons.BielggMagicSummon;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.NotNull;

public final class RelicronSummonedEntities {
    private RelicronSummonedEntities() {
    }

    public static final class SummonedCorpse extends EntityCorpse implements BielggMagicSummon {
        public SummonedCorpse(EntityType<? extends EntityAbsCorpse> type, Level level) {
            // The raw EntityType cast drops the wildcard's generic bound, so the call compiles as
            // an unchecked conversion. Every constructor in this file uses the same cast.
            super((EntityType) type, level);
        }

        @Override
        public void m_6710_(@Nullable LivingEntity target) {
            super.m_6710_(RelicronRuntime.filterSummonTarget(this, target));
        }
    }

    public static final class SummonedCorpseVillager extends EntityCorpseVillager implements BielggMagicSummon {
        public SummonedCorpseVillager(EntityType<? extends EntityAbsCorpse> type, Level level) {
            super((EntityType) type, level);
        }

        @Override
        public void m_6710_(@Nullable LivingEntity target) {
            super.m_6710_(RelicronRuntime.filterSummonTarget(this, target));
        }
    }

    public static final class SummonedCorpseWarlock extends EntityCorpseWarlock implements BielggMagicSummon {
        public SummonedCorpseWarlock(EntityType<? extends EntityAbsCorpse> type, Level level) {
            super((EntityType) type, level);
        }

        @Override
        public void m_6710_(@Nullable LivingEntity target) {
            super.m_6710_(RelicronRuntime.filterSummonTarget(this, target));
        }

        /**
         * Spawns one minion at the exact given position, owned by this warlock. It does nothing
         * when the level is not a ServerLevel, when position is null, or when the chosen type
         * yields no entity.
         */
        public void summonCorpse(Vec3 position) {
            // A ServerLevel is needed because m_6436_ and m_7967_ are both called on the bound
            // level variable below.
            if (!(m_9236_() instanceof ServerLevel level) || position == null) {
                return;
            }
            // A true result from m_188499_ picks SUMMONED_CORPSE and false picks
            // SUMMONED_CORPSE_VILLAGER. The raw casts let both registry entries fit the
            // EntityCorpse-bounded type variable.
            EntityType<? extends EntityCorpse> type = m_217043_().m_188499_()
                    ? (EntityType) RelicronSummonRegistry.SUMMONED_CORPSE.get()
                    : (EntityType) RelicronSummonRegistry.SUMMONED_CORPSE_VILLAGER.get();
            // A null from m_20615_ ends the call before anything is added to the level or given an
            // owner.
            EntityCorpse corpse = (EntityCorpse) type.m_20615_(level);
            if (corpse == null) {
                return;
            }
            // The rounded block position is used only to get the m_6436_ argument for m_6518_. The
            // entity itself is placed at the unrounded Vec3 through m_20219_.
            BlockPos spawnPos = BlockPos.m_274446_(position);
            corpse.m_6518_(level, level.m_6436_(spawnPos), MobSpawnType.MOB_SUMMONED, null, null);
            // Owner and position are set before m_7967_ adds the corpse to the level, so it enters
            // the level already tied to this warlock at its final spot. afterSpawn is called only
            // after that add.
            corpse.setOwner(this);
            corpse.m_20219_(position);
            level.m_7967_(corpse);
            corpse.afterSpawn();
        }
    }

    public static final class SummonedImmortalSkeleton extends EntityImmortalSkeleton implements BielggMagicSummon {
        public SummonedImmortalSkeleton(EntityType<? extends EntityImmortalSkeleton> type, Level level) {
            super((EntityType) type, level);
        }

        @Override
        public void m_6710_(@Nullable LivingEntity target) {
            super.m_6710_(RelicronRuntime.filterSummonTarget(this, target));
        }

        @NotNull
        public Object m_28554_() {
            // Returns the inherited ClassType typed as Object, under a declared @NotNull contract.
            return super.getVariant();
        }

        /**
         * The argument must be an EntityAbsImmortalSkeleton.ClassType, or the cast throws
         * ClassCastException before setVariant runs. A null passes the cast and reaches setVariant
         * unchanged.
         */
        public void m_28464_(Object o) {
            super.setVariant((EntityAbsImmortalSkeleton.ClassType) o);
        }
    }

    public static final class SummonedImmortalArcher extends EntityImmortalSkeletonArcher implements BielggMagicSummon {
        public SummonedImmortalArcher(EntityType<? extends EntityAbsImmortal> type, Level level) {
            super((EntityType) type, level);
        }

        @Override
        public void m_6710_(@Nullable LivingEntity target) {
            super.m_6710_(RelicronRuntime.filterSummonTarget(this, target));
        }

        /**
         * This is the same variant bridge as in SummonedImmortalSkeleton, and the archer, knight,
         * mage and warrior copies behave identically, including the cast rule in m_28464_.
         */
        @NotNull
        public Object m_28554_() {
            return super.getVariant();
        }

        public void m_28464_(Object o) {
            super.setVariant((EntityAbsImmortalSkeleton.ClassType) o);
        }
    }

    public static final class SummonedImmortalKnight extends EntityImmortalSkeletonKnight implements BielggMagicSummon {
        public SummonedImmortalKnight(EntityType<? extends EntityImmortalSkeletonKnight> type, Level level) {
            super((EntityType) type, level);
        }

        @Override
        public void m_6710_(@Nullable LivingEntity target) {
            super.m_6710_(RelicronRuntime.filterSummonTarget(this, target));
        }

        @NotNull
        public Object m_28554_() {
            return super.getVariant();
        }

        public void m_28464_(Object o) {
            super.setVariant((EntityAbsImmortalSkeleton.ClassType) o);
        }
    }

    public static final class SummonedImmortalMage extends EntityImmortalSkeletonMage implements BielggMagicSummon {
        public SummonedImmortalMage(EntityType<? extends EntityImmortalSkeletonMage> type, Level level) {
            super((EntityType) type, level);
        }

        @Override
        public void m_6710_(@Nullable LivingEntity target) {
            super.m_6710_(RelicronRuntime.filterSummonTarget(this, target));
        }

        @NotNull
        public Object m_28554_() {
            return super.getVariant();
        }

        public void m_28464_(Object o) {
            super.setVariant((EntityAbsImmortalSkeleton.ClassType) o);
        }
    }

    public static final class SummonedImmortalWarrior extends EntityImmortalSkeletonWarrior implements BielggMagicSummon {
        public SummonedImmortalWarrior(EntityType<? extends EntityImmortalSkeletonWarrior> type, Level level) {
            super((EntityType) type, level);
        }

        @Override
        public void m_6710_(@Nullable LivingEntity target) {
            super.m_6710_(RelicronRuntime.filterSummonTarget(this, target));
        }

        @NotNull
        public Object m_28554_() {
            return super.getVariant();
        }

        public void m_28464_(Object o) {
            super.setVariant((EntityAbsImmortalSkeleton.ClassType) o);
        }
    }

    /**
     * The three relicron summons add only target filtering. Their constructors accept the
     * EEEABMobLibrary or EntityAbsRelicron bound and rely on the raw cast.
     */
    public static final class SummonedRelicObserver extends EntityRelicObserver implements BielggMagicSummon {
        public SummonedRelicObserver(EntityType<? extends EEEABMobLibrary> type, Level level) {
            super((EntityType) type, level);
        }

        @Override
        public void m_6710_(@Nullable LivingEntity target) {
            super.m_6710_(RelicronRuntime.filterSummonTarget(this, target));
        }
    }

    public static final class SummonedRelicRipper extends EntityRelicRipper implements BielggMagicSummon {
        public SummonedRelicRipper(EntityType<? extends EEEABMobLibrary> type, Level level) {
            super((EntityType) type, level);
        }

        @Override
        public void m_6710_(@Nullable LivingEntity target) {
            super.m_6710_(RelicronRuntime.filterSummonTarget(this, target));
        }
    }

    public static final class SummonedRelicEarthshaker extends EntityRelicEarthshaker implements BielggMagicSummon {
        public SummonedRelicEarthshaker(EntityType<? extends EntityAbsRelicron> type, Level level) {
            super((EntityType) type, level);
        }

        @Override
        public void m_6710_(@Nullable LivingEntity target) {
            super.m_6710_(RelicronRuntime.filterSummonTarget(this, target));
        }
    }
}
