/*
 * Layers extra projectiles and behaviour over the Roaring knight's own attack procedures for a
 * KaizoKnightEntity. Flags and timers in the knight's persistent data drive all of it. On each
 * tick, augmentOriginalAttack reads the original attacks' flags and timers and adds crystal
 * volleys, prisms and blades at fixed timer values. maintainOwnedAttacks finds projectiles tied to
 * the knight within 96 blocks, tags and retextures them, re-aims blades and slashes once, fires
 * queued second slash waves and steers star shards. The ultra is a tick-numbered script: tickUltra
 * runs it after startUltra until tick 840, or abortUltra stops it, and both paths clear every
 * attack flag and timer.
 */
package com.example.chaotic_world_content.roaring.kaizo;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Locale;

import net.mcreator.roaring.entity.BeamEntity;
import net.mcreator.roaring.entity.BulletEntity;
import net.mcreator.roaring.entity.DarkCrystalEntity;
import net.mcreator.roaring.entity.DarkPrismEntity;
import net.mcreator.roaring.entity.StarCrystalEntity;
import net.mcreator.roaring.entity.StarShardEntity;
import net.mcreator.roaring.init.RoaringModEntities;
import net.mcreator.roaring.init.RoaringModParticleTypes;
import net.mcreator.roaring.procedures.RoaringKnightOnEntityTickUpdateProcedure;
import net.mcreator.roaring.procedures.RoaringKnightRappidCutAnimationPlayerProcedure;
import net.mcreator.roaring.procedures.RoaringKnightStarWaveProcedure;
import net.mcreator.roaring.procedures.RoaringKnightStopAnimationProcedure;
import net.mcreator.roaring.procedures.RoaringKnightSummonAnimationPlayerProcedure;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Has static members only and holds no state of its own; everything lives in the persistent tags
 * of the knight and of each spawned or processed entity.
 */
final class KaizoRoaringCombat {
    /**
     * Set on every entity this class spawns or processes, and read by isKaizoProjectile,
     * tickKaizoShards and the bullet branch of ownedBy.
     */
    static final String KAIZO_PROJECTILE = "bielggKaizoProjectile";
    /**
     * Marks entities this class spawns itself. processOwnedEntities skips its extra-blade and
     * second-wave spawning for them, so extras never spawn further extras.
     */
    private static final String KAIZO_EXTRA = "bielggKaizoExtra";
    /**
     * One-time marker: processOwnedEntities treats an entity as first seen only while this flag is
     * unset.
     */
    private static final String KAIZO_PROCESSED = "bielggKaizoProcessed";
    /**
     * Makes each dark prism's extra blast fire at most once, even though its detonation condition
     * holds for several ticks.
     */
    private static final String KAIZO_PRISM_BLAST = "bielggKaizoPrismBlast";
    /**
     * Knight-side list of compound tags, each holding a due game time and a quick-slash direction
     * index.
     */
    private static final String RAPID_SECOND_WAVES = "bielggKaizoRapidSecondWaves";
    /**
     * Guard so a projectile's speed is multiplied by 1.7 at most once, whether it was boosted at
     * spawn or on first processing.
     */
    private static final String PHASE_TWO_PROJECTILE_SPEED = "bielggKaizoPhaseTwoSpeed";
    /**
     * Game ticks between queuing a second slash wave and its due time.
     */
    private static final int RAPID_SECOND_WAVE_DELAY = 11;

    /**
     * Running-state flags of the original attacks. hasActiveOriginalAttack checks them and
     * cancelAllOriginalAttacks clears them.
     */
    private static final String[] ACTIVE_FLAGS = {"crystalBarrageActive", "prismRainActive", "knifeDanceActive", "rappidCutActive",
            "airCutActive", "homingPrismActive", "starWaveActive", "isSlashing", "preparingStarWave"};
    /**
     * Timers of the same attacks, all set to 0 when attacks are cancelled.
     */
    private static final String[] TIMER_KEYS = {"crystal_timer", "prismRainTimer", "knifeDanceTimer", "rappidCutTimer",
            "airCutTimer", "homing_timer", "starWaveTimer", "slash_timer", "starWavePrepTimer"};
    /**
     * Index i is the blade side used by bladeSideForAngle and by the offset tables in spawnBlade
     * and canonicalBladeOffset, e.g. side 2 sits at (+4, 0) and side 5 at about (-2.83, -2.83)
     * from the target.
     */
    private static final ResourceLocation[] BLADE_TYPES = {id("roaring_blade"), id("roaring_blade_north"), id("roaring_blade_west"),
            id("roaring_blade_east"), id("roaring_blade_northeast"), id("roaring_blade_northwest"), id("roaring_blade_southeast"), id("roaring_blade_southwest")};
    /**
     * Index i is also a slash direction: quickSlashOffset places index i at i times 45 degrees
     * around the target, so index 2 sits on the +Z side.
     */
    private static final ResourceLocation[] QUICK_SLASH_TYPES = {id("north_to_south_quick_slash"), id("west_to_east_quick_slash"),
            id("northwest_to_southeast_quick_slash"), id("northeast_to_southwest_quickslash"), id("between_quick_slash_north_to_north_west"),
            id("between_quick_slash_northwest_to_west"), id("between_quick_slash_west_to_southwest"), id("between_quick_slash_southwest_to_south")};

    private KaizoRoaringCombat() {
    }

    /**
     * Runs only on the server and only with a current target. It adds extras at chosen timer
     * values of three original attacks and leaves their own logic untouched.
     */
    static void augmentOriginalAttack(KaizoKnightEntity knight) {
        if (!(knight.m_9236_() instanceof ServerLevel level)) {
            return;
        }
        LivingEntity target = knight.m_5448_();
        if (target == null) {
            return;
        }
        CompoundTag data = knight.getPersistentData();
        if (data.m_128471_("crystalBarrageActive")) {
            int timer = data.m_128451_("crystal_timer");
            // Fires at 40, 45, ..., 105, which gives 14 volleys per barrage, each with two rounds
            // of crystals.
            if (timer >= 40 && timer <= 105 && timer % 5 == 0) {
                spawnCrystalVolley(level, knight, target, 2);
            }
        }
        if (data.m_128471_("prismRainActive")) {
            int timer = data.m_128451_("prismRainTimer");
            // Fires on multiples of 4 from 24 to 208, 47 times in all, each time dropping one
            // prism in a 14-wide area and one in an 18-wide area.
            if (timer > 20 && timer < 210 && timer % 4 == 0) {
                spawnPrism(level, knight, target, 14.0);
                spawnPrism(level, knight, target, 18.0);
            }
        }
        // Triggers once, at slash_timer 20, with blades at 0, 120 and 240 degrees; spawnBlade
        // raises the delay of 2 to its minimum of 5.
        if (data.m_128471_("isSlashing") && data.m_128451_("slash_timer") == 20) {
            for (int i = 0; i < 3; i++) {
                spawnBlade(level, knight, target, i * Math.PI * 2.0 / 3.0, 2);
            }
        }
    }

    /**
     * In phase two, each step the knight grants runs an extra pass of the original tick procedure
     * plus this class's additions within the same tick, which speeds up the whole attack cycle.
     */
    static void tickPhaseTwoAcceleration(KaizoKnightEntity knight) {
        if (!knight.isPhaseTwo() || knight.shouldSuppressAutomaticRoaringCombat()) {
            return;
        }
        if (knight.consumePhaseTwoExtraCombatStep()) {
            RoaringKnightOnEntityTickUpdateProcedure.execute(knight);
            augmentOriginalAttack(knight);
            maintainOwnedAttacks(knight);
        }
    }

    /**
     * The target may be null here. Owned entities are still processed (blades then get a fallback
     * dash point), but queued second waves and shard steering wait until a target exists.
     */
    static void maintainOwnedAttacks(KaizoKnightEntity knight) {
        if (!(knight.m_9236_() instanceof ServerLevel level)) {
            return;
        }
        LivingEntity target = knight.resolveLastCombatTarget(level);
        processOwnedEntities(level, knight, target);
        if (target != null) {
            tickRapidSecondWaves(level, knight, target);
            tickKaizoShards(level, knight, target);
        }
    }

    /**
     * Clears every original attack first so none keeps running alongside the ultra, then marks the
     * knight busy and starts the star wave procedure.
     */
    static void startUltra(KaizoKnightEntity knight) {
        cancelAllOriginalAttacks(knight);
        knight.getPersistentData().m_128379_("isBusy", true);
        RoaringKnightStarWaveProcedure.execute(knight);
    }

    /**
     * Returns true once the script ends at tick 840 or later. Each tick it zeroes the knight's
     * motion and re-marks it busy so no other attack starts. Ticks 0 to 200 fire rotating crystal
     * rings, 201 to 400 a speeding swirl, 401 to 800 a mix of crystals, prisms and slashes, tick
     * 800 recalls crystals, and tick 840 ends it.
     */
    static boolean tickUltra(KaizoKnightEntity knight, int tick) {
        if (!(knight.m_9236_() instanceof ServerLevel level)) {
            return false;
        }
        LivingEntity target = knight.resolveLastCombatTarget(level);
        knight.m_20256_(Vec3.f_82478_);
        knight.getPersistentData().m_128379_("isBusy", true);

        // The star wave started by startUltra keeps ticking until 401 while its own flag stays
        // set.
        if (tick <= 401 && knight.getPersistentData().m_128471_("starWaveActive")) {
            RoaringKnightStarWaveProcedure.tick(knight);
        }
        if (tick <= 200) {
            if (target != null && tick % 4 == 0) {
                // The ring's start angle turns 0.075 rad per tick, e.g. 3.0 rad at tick 40, so
                // successive five-crystal rings spiral.
                spawnUltraCrystalRing(level, knight, target, 5, tick * 0.075, 0.46);
            }
        } else if (tick <= 400) {
            if (target != null && tick % 3 == 0) {
                // Ramps from 0.11 at tick 201 to 0.28 at tick 400, e.g. tick 300 gives 0.11 + 0.5
                // * 0.17 = 0.195.
                double acceleration = 0.11 + ((tick - 200) / 200.0) * 0.17;
                spawnSwirl(level, knight, target, tick, acceleration);
            }
        } else if (tick <= 800) {
            // Equality checks make the summon animation and sound, and the tick-601 rapid-cut
            // animation, play exactly once.
            if (tick == 401) {
                RoaringKnightSummonAnimationPlayerProcedure.execute(knight);
                level.m_5594_(null, knight.m_20183_(), sound("entity.knight.summoning_loop"), SoundSource.HOSTILE, 1.4F, 0.8F);
            }
            if (tick == 601) {
                RoaringKnightRappidCutAnimationPlayerProcedure.execute(knight);
            }
            if (target != null && tick % 8 == 0) {
                spawnUltraCrystalRing(level, knight, target, 3, level.f_46441_.m_188500_() * Math.PI * 2.0, 0.72);
            }
            if (target != null && tick % 15 == 0) {
                spawnPrism(level, knight, target, 20.0);
                spawnPrism(level, knight, target, 24.0);
            }
            if (target != null && tick % 20 == 0) {
                // Every 20 ticks, one regular slash at radius 2.15 and one extra slash at radius
                // 3.15; their indices are drawn independently, so they can share a direction.
                spawnQuickSlash(level, knight, target, level.f_46441_.m_188503_(QUICK_SLASH_TYPES.length), false);
                spawnQuickSlash(level, knight, target, level.f_46441_.m_188503_(QUICK_SLASH_TYPES.length), true);
            }
        }
        // Runs every ultra tick so newly spawned projectiles get tagged, retextured and boosted
        // even when there is no target.
        processOwnedEntities(level, knight, target);
        if (target != null) {
            tickKaizoShards(level, knight, target);
        }
        // Only dark crystals passing ownedBy get the pullingBack flag and a reset pullTimer, 40
        // ticks before the script ends.
        if (tick == 800) {
            for (DarkCrystalEntity crystal : level.m_6443_(DarkCrystalEntity.class,
                    knight.m_20191_().m_82400_(96.0), entity -> ownedBy(entity, knight))) {
                crystal.getPersistentData().m_128379_("pullingBack", true);
                crystal.getPersistentData().m_128405_("pullTimer", 0);
            }
            level.m_5594_(null, knight.m_20183_(), sound("entity.knight.reverse_charge"), SoundSource.HOSTILE, 2.5F, 0.7F);
        }
        // Using >= instead of == still ends the ultra if tick 840 itself is skipped. The cleanup
        // matches abortUltra, plus the nova finish.
        if (tick >= 840) {
            knight.sendNovaFinish();
            cancelAllOriginalAttacks(knight);
            RoaringKnightStopAnimationProcedure.execute(knight);
            return true;
        }
        return false;
    }

    /**
     * Ends the ultra early with the same cleanup as its normal finish, except that sendNovaFinish
     * is not called.
     */
    static void abortUltra(KaizoKnightEntity knight) {
        cancelAllOriginalAttacks(knight);
        RoaringKnightStopAnimationProcedure.execute(knight);
    }

    /**
     * True when any original attack flag or the shared isBusy flag is set.
     */
    static boolean hasActiveOriginalAttack(KaizoKnightEntity knight) {
        CompoundTag data = knight.getPersistentData();
        for (String flag : ACTIVE_FLAGS) {
            if (data.m_128471_(flag)) {
                return true;
            }
        }
        return data.m_128471_("isBusy");
    }

    /**
     * Sets every flag to false, every timer to 0 and both field flags to false. Removing
     * RAPID_SECOND_WAVES drops queued second slashes so none fire after the cancel.
     */
    static void cancelAllOriginalAttacks(KaizoKnightEntity knight) {
        CompoundTag data = knight.getPersistentData();
        for (String flag : ACTIVE_FLAGS) {
            data.m_128379_(flag, false);
        }
        for (String timer : TIMER_KEYS) {
            data.m_128405_(timer, 0);
        }
        data.m_128379_("isBusy", false);
        data.m_128379_("starWaveFieldActive", false);
        data.m_128379_("rappidCutFieldActive", false);
        data.m_128473_(RAPID_SECOND_WAVES);
        knight.m_20242_(false);
    }

    /**
     * Null-safe: a null entity is never a Kaizo projectile.
     */
    static boolean isKaizoProjectile(Entity entity) {
        return entity != null && entity.getPersistentData().m_128471_(KAIZO_PROJECTILE);
    }

    /**
     * Scans entities within 96 blocks that pass ownedBy. Each gets the projectile and processed
     * flags and the Kaizo texture. First-seen entities get their one-time handling: the phase-two
     * speed-up, blade re-aiming with an extra blade, or slash repositioning with a queued second
     * wave and extra blades. Dark prisms are checked on every pass for their extra blast.
     */
    private static void processOwnedEntities(ServerLevel level, KaizoKnightEntity knight, LivingEntity target) {
        List<Entity> owned = level.m_6249_(knight, knight.m_20191_().m_82400_(96.0), candidate -> ownedBy(candidate, knight));
        for (Entity entity : owned) {
            CompoundTag tag = entity.getPersistentData();
            // Read before the flag is set on the next lines; otherwise nothing would ever count as
            // first seen.
            boolean first = !tag.m_128471_(KAIZO_PROCESSED);
            tag.m_128379_(KAIZO_PROJECTILE, true);
            tag.m_128379_(KAIZO_PROCESSED, true);
            applyKaizoTexture(entity);
            // Entities whose type has no registry key stay flagged and retextured but skip every
            // type-specific branch.
            ResourceLocation typeId = ForgeRegistries.ENTITY_TYPES.getKey(entity.m_6095_());
            if (typeId == null) {
                continue;
            }
            String path = typeId.m_135815_();
            if (first && knight.isPhaseTwo()) {
                accelerateProjectile(entity);
            }

            // Handles blades. A blade's first-seen pass runs at most once, because it always
            // leaves the blade marked processed.
            if (path.contains("roaring_blade")) {
                if (first) {
                    // Clamps shootDelay into 1 to 5, e.g. 20 becomes 5 and a missing or 0 value
                    // becomes 1, so taken-over blades launch quickly.
                    tag.m_128405_("shootDelay", Math.min(5, Math.max(1, tag.m_128451_("shootDelay"))));
                    // With no target, the blade dashes 32 blocks along its own facing, or the
                    // knight's facing, or +Z when both vectors are near zero. stoppedLocking is
                    // set, and continue also skips the extra blade, which needs a target.
                    if (target == null) {
                        Vec3 direction = entity.m_20154_();
                        if (direction.m_82556_() < 0.000001) {
                            direction = knight.m_20154_();
                        }
                        if (direction.m_82556_() < 0.000001) {
                            direction = new Vec3(0.0, 0.0, 1.0);
                        }
                        Vec3 fallback = entity.m_20182_().m_82549_(direction.m_82541_().m_82490_(32.0));
                        tag.m_128347_("dashTargetX", fallback.f_82479_);
                        tag.m_128347_("dashTargetY", fallback.f_82480_);
                        tag.m_128347_("dashTargetZ", fallback.f_82481_);
                        tag.m_128379_("stoppedLocking", true);
                        continue;
                    }
                    tag.m_128362_("targetUUID", target.m_20148_());
                    tag.m_128347_("dashTargetX", target.m_20185_());
                    tag.m_128347_("dashTargetY", target.m_20186_() + 1.0);
                    tag.m_128347_("dashTargetZ", target.m_20189_());
                    tag.m_128379_("stoppedLocking", false);
                    // Uses the side offset from the blade's type only when no lock offset is
                    // stored yet, so offsets set by spawnBlade are kept; e.g. side 4 gives (2.83,
                    // -2.83). The blade is then snapped to that point, 1 block above the target's
                    // feet.
                    int side = bladeSideForType(typeId);
                    double[] offsets = canonicalBladeOffset(side, 4.0);
                    if (!tag.m_128441_("lockOffsetX")) {
                        tag.m_128347_("lockOffsetX", offsets[0]);
                    }
                    if (!tag.m_128441_("lockOffsetZ")) {
                        tag.m_128347_("lockOffsetZ", offsets[1]);
                    }
                    double ox = tag.m_128459_("lockOffsetX");
                    double oz = tag.m_128459_("lockOffsetZ");
                    entity.m_6034_(target.m_20185_() + ox, target.m_20186_() + 1.0, target.m_20189_() + oz);
                }
                // Each taken-over blade brings one extra blade at a random angle with delay 5.
                if (first && !tag.m_128471_(KAIZO_EXTRA)) {
                    spawnBlade(level, knight, target, level.f_46441_.m_188500_() * Math.PI * 2.0, 5);
                }
                continue;
            }

            // First-seen slash with a target: moves it to radius 2.15 around the target at the
            // angle of its own index, queues a second wave at a free direction, and adds one or
            // two blades with delays 5 and 7.
            if ((path.contains("quick_slash") || path.contains("quickslash")) && first && !tag.m_128471_(KAIZO_EXTRA) && target != null) {
                int originalDirection = quickSlashIndex(typeId);
                Vec3 originalOffset = quickSlashOffset(originalDirection, 2.15);
                entity.m_6034_(target.m_20185_() + originalOffset.f_82479_, target.m_20186_() + 0.8, target.m_20189_() + originalOffset.f_82481_);
                int secondDirection = separatedQuickSlashIndex(level, knight, target, originalDirection);
                queueRapidSecondWave(level, knight, secondDirection);
                int knives = 1 + level.f_46441_.m_188503_(2);
                for (int i = 0; i < knives; i++) {
                    spawnBlade(level, knight, target, level.f_46441_.m_188500_() * Math.PI * 2.0, 5 + i * 2);
                }
                continue;
            }

            if ((path.contains("quick_slash") || path.contains("quickslash")) && first && !tag.m_128471_(KAIZO_EXTRA)) {
                // No target yet: leave the slash unprocessed so it is handled once one is known.
                tag.m_128379_(KAIZO_PROCESSED, false);
                continue;
            }

            // The extra blast waits until the prism is pending detonation with detonationDelay at
            // 4 or more. KAIZO_PRISM_BLAST then blocks repeats on later passes.
            if (entity instanceof DarkPrismEntity && tag.m_128471_("detonationPending")
                    && tag.m_128451_("detonationDelay") >= 4 && !tag.m_128471_(KAIZO_PRISM_BLAST)) {
                tag.m_128379_(KAIZO_PRISM_BLAST, true);
                explodePrism(level, knight, entity);
            }
        }
    }

    /**
     * Multiplies the current motion and any stored vx/vy/vz by 1.7 and divides shootDelay by 1.7,
     * never below 1.
     */
    private static void accelerateProjectile(Entity entity) {
        CompoundTag tag = entity.getPersistentData();
        if (tag.m_128471_(PHASE_TWO_PROJECTILE_SPEED)) {
            return;
        }
        tag.m_128379_(PHASE_TWO_PROJECTILE_SPEED, true);
        Vec3 motion = entity.m_20184_();
        // Near-zero motion is left alone; scaling it would change nothing.
        if (motion.m_82556_() > 1.0e-8) {
            entity.m_20256_(motion.m_82490_(1.7));
        }
        // NBT type ids: 6 = double, 3 = int
        if (tag.m_128425_("vx", 6)) {
            tag.m_128347_("vx", tag.m_128459_("vx") * 1.7);
        }
        if (tag.m_128425_("vy", 6)) {
            tag.m_128347_("vy", tag.m_128459_("vy") * 1.7);
        }
        if (tag.m_128425_("vz", 6)) {
            tag.m_128347_("vz", tag.m_128459_("vz") * 1.7);
        }
        if (tag.m_128425_("shootDelay", 3)) {
            tag.m_128405_("shootDelay", Math.max(1, Mth.m_14167_(tag.m_128451_("shootDelay") / 1.7F)));
        }
    }

    /**
     * Shot counts, spread and speed come from tiers on ratio. Above 0.75: 3 to 5 shots, spread
     * 0.25, speed 0.35. Above 0.25: 3 to 6 shots, speed 0.39. Otherwise: 4 to 7 shots, spread
     * 0.26. Each of the extraMultipliers rounds draws its own count, so a round of 2 can give up
     * to 14 crystals in the lowest tier.
     */
    private static void spawnCrystalVolley(ServerLevel level, KaizoKnightEntity knight, LivingEntity target, int extraMultipliers) {
        float ratio = knight.m_21223_() / knight.m_21233_();
        int min = ratio > 0.75F ? 3 : ratio > 0.25F ? 3 : 4;
        int max = ratio > 0.75F ? 5 : ratio > 0.25F ? 6 : 7;
        double spread = ratio > 0.25F ? 0.25 : 0.26;
        double speed = ratio > 0.75F ? 0.35 : 0.39;
        for (int multiplier = 0; multiplier < extraMultipliers; multiplier++) {
            int shots = min + level.f_46441_.m_188503_(max - min + 1);
            for (int i = 0; i < shots; i++) {
                Vec3 forward = knight.m_20154_();
                Vec3 muzzle = knight.m_20182_().m_82520_(forward.f_82479_ * 1.5, 1.5, forward.f_82481_ * 1.5);
                // Aims from a muzzle 1.5 ahead and 1.5 up toward 60% of the target's height.
                // Random jitter scaled by spread tilts each shot, with its vertical part scaled by
                // a further 0.8.
                Vec3 aim = target.m_20182_().m_82520_(0.0, target.m_20206_() * 0.6, 0.0).m_82546_(muzzle).m_82541_();
                Vec3 jitter = new Vec3(level.f_46441_.m_188583_() * spread, level.f_46441_.m_188583_() * spread * 0.8, level.f_46441_.m_188583_() * spread);
                spawnDarkCrystal(level, knight, muzzle, aim.m_82549_(jitter).m_82541_().m_82490_(speed));
                // Five energy particles per crystal leave the muzzle along jittered copies of the
                // aim, each at a speed starting at 0.8.
                for (int particle = 0; particle < 5; particle++) {
                    Vec3 energy = aim.m_82520_(level.f_46441_.m_188583_() * spread, level.f_46441_.m_188583_() * spread * 0.8,
                            level.f_46441_.m_188583_() * spread).m_82541_().m_82490_(0.8 + level.f_46441_.m_188500_() * 0.3);
                    level.m_8767_((SimpleParticleType) RoaringModParticleTypes.ENERGY.get(), muzzle.f_82479_, muzzle.f_82480_, muzzle.f_82481_,
                            1, energy.f_82479_, energy.f_82480_, energy.f_82481_, 0.0);
                }
            }
        }
    }

    /**
     * Places count crystals evenly on a radius-2.6 circle, each 0.22 higher than the last, all
     * aimed at 55% of the target's height. For count 5 they sit 72 degrees apart at heights 0.35
     * to 1.23 above the center.
     */
    private static void spawnUltraCrystalRing(ServerLevel level, KaizoKnightEntity knight, LivingEntity target, int count, double offset, double speed) {
        Vec3 center = knight.m_20182_().m_82520_(0.0, 1.4, 0.0);
        Vec3 targetPos = target.m_20182_().m_82520_(0.0, target.m_20206_() * 0.55, 0.0);
        for (int i = 0; i < count; i++) {
            double angle = offset + Math.PI * 2.0 * i / count;
            Vec3 origin = center.m_82520_(Math.cos(angle) * 2.6, 0.35 + i * 0.22, Math.sin(angle) * 2.6);
            spawnDarkCrystal(level, knight, origin, targetPos.m_82546_(origin).m_82541_().m_82490_(speed));
        }
    }

    /**
     * Four crystals 90 degrees apart on a radius-5 circle turn with tick * acceleration and bob up
     * to 2 blocks. Each is launched along the circle's tangent at 0.72 + 2 * acceleration, e.g.
     * 1.11 for acceleration 0.195, before any phase-two scaling.
     */
    private static void spawnSwirl(ServerLevel level, KaizoKnightEntity knight, LivingEntity target, int tick, double acceleration) {
        Vec3 center = knight.m_20182_().m_82520_(0.0, 1.4, 0.0);
        for (int i = 0; i < 4; i++) {
            double angle = Math.PI / 2.0 * i + tick * acceleration;
            Vec3 origin = center.m_82520_(Math.cos(angle) * 5.0, Math.sin(tick * 0.07 + i) * 2.0, Math.sin(angle) * 5.0);
            Vec3 tangent = new Vec3(-Math.sin(angle), 0.05, Math.cos(angle)).m_82541_().m_82490_(0.72 + acceleration * 2.0);
            spawnDarkCrystal(level, knight, origin, tangent);
        }
    }

    /**
     * Does nothing if the created entity is not a DarkCrystalEntity. The phase-two factor of 1.7
     * is applied here and recorded in the speed flag, so accelerateProjectile will not scale it
     * again. Setting all three Kaizo flags makes processOwnedEntities skip its first-seen handling
     * for this crystal.
     */
    private static void spawnDarkCrystal(ServerLevel level, KaizoKnightEntity knight, Vec3 position, Vec3 velocity) {
        Entity raw = ((EntityType<?>) RoaringModEntities.DARK_CRYSTAL.get()).m_20615_(level);
        if (!(raw instanceof DarkCrystalEntity crystal)) {
            return;
        }
        Vec3 launchVelocity = knight.isPhaseTwo() ? velocity.m_82490_(1.7) : velocity;
        crystal.m_7678_(position.f_82479_, position.f_82480_, position.f_82481_, knight.m_146908_(), 0.0F);
        crystal.m_20242_(true);
        crystal.f_19794_ = true;
        crystal.m_20256_(launchVelocity);
        CompoundTag tag = crystal.getPersistentData();
        tag.m_128362_("ownerUUID", knight.m_20148_());
        tag.m_128405_("life", 0);
        tag.m_128347_("vx", launchVelocity.f_82479_);
        tag.m_128347_("vy", launchVelocity.f_82480_);
        tag.m_128347_("vz", launchVelocity.f_82481_);
        if (knight.isPhaseTwo()) {
            tag.m_128379_(PHASE_TWO_PROJECTILE_SPEED, true);
        }
        tag.m_128379_(KAIZO_PROJECTILE, true);
        tag.m_128379_(KAIZO_PROCESSED, true);
        tag.m_128379_(KAIZO_EXTRA, true);
        applyKaizoTexture(crystal);
        level.m_7967_(crystal);
    }

    /**
     * Placed within plus or minus half of spread from the target horizontally, and 8 to 11 blocks
     * above its feet, with zero motion.
     */
    private static void spawnPrism(ServerLevel level, KaizoKnightEntity knight, LivingEntity target, double spread) {
        Entity prism = ((EntityType<?>) RoaringModEntities.DARK_PRISM.get()).m_20615_(level);
        if (prism == null) {
            return;
        }
        double px = target.m_20185_() + (level.f_46441_.m_188500_() - 0.5) * spread;
        double py = target.m_20186_() + 8.0 + level.f_46441_.m_188500_() * 3.0;
        double pz = target.m_20189_() + (level.f_46441_.m_188500_() - 0.5) * spread;
        prism.m_7678_(px, py, pz, 0.0F, 0.0F);
        prism.m_20256_(Vec3.f_82478_);
        prism.m_20242_(true);
        CompoundTag tag = prism.getPersistentData();
        tag.m_128362_("ownerUUID", knight.m_20148_());
        tag.m_128405_("lifetime", 0);
        tag.m_128379_(KAIZO_PROJECTILE, true);
        tag.m_128379_(KAIZO_PROCESSED, true);
        tag.m_128379_(KAIZO_EXTRA, true);
        applyKaizoTexture(prism);
        level.m_7967_(prism);
    }

    /**
     * Any result that is not a Monster, null included, is dropped. The offset tables match
     * canonicalBladeOffset at radius 4, and the stored lock offsets and target let the blade
     * follow the target until launch.
     */
    private static void spawnBlade(ServerLevel level, KaizoKnightEntity knight, LivingEntity target, double angle, int delay) {
        int side = bladeSideForAngle(angle);
        Entity blade = create(level, BLADE_TYPES[side]);
        if (!(blade instanceof Monster)) {
            return;
        }
        double radius = 4.0;
        double diagonal = radius * 0.7071067811865476;
        double[] oxBySide = {0.0, 0.0, radius, -radius, diagonal, -diagonal, diagonal, -diagonal};
        double[] ozBySide = {-radius, radius, 0.0, 0.0, -diagonal, -diagonal, diagonal, diagonal};
        double ox = oxBySide[side];
        double oz = ozBySide[side];
        blade.m_7678_(target.m_20185_() + ox, target.m_20186_() + 1.0, target.m_20189_() + oz, 0.0F, 0.0F);
        blade.m_20242_(true);
        blade.m_20256_(Vec3.f_82478_);
        CompoundTag tag = blade.getPersistentData();
        tag.m_128362_("ownerUUID", knight.m_20148_());
        tag.m_128347_("lockOffsetX", ox);
        tag.m_128347_("lockOffsetZ", oz);
        // shootDelay is at least 5, so smaller requested delays, such as the 2 from
        // augmentOriginalAttack, become 5.
        tag.m_128405_("shootDelay", Math.max(5, delay));
        tag.m_128379_("hasLaunched", false);
        tag.m_128379_("stoppedLocking", false);
        tag.m_128362_("targetUUID", target.m_20148_());
        tag.m_128379_(KAIZO_PROJECTILE, true);
        tag.m_128379_(KAIZO_PROCESSED, true);
        tag.m_128379_(KAIZO_EXTRA, true);
        applyKaizoTexture(blade);
        level.m_7967_(blade);
    }

    /**
     * Splits the circle into eight sectors: within about 22.5 degrees of the z axis when |cos| <
     * 0.3827, of the x axis when |sin| < 0.3827, or else a diagonal. E.g. angle 0 gives side 2,
     * pi/2 gives side 1, pi/4 gives side 6.
     */
    private static int bladeSideForAngle(double angle) {
        double x = Math.cos(angle);
        double z = Math.sin(angle);
        if (Math.abs(x) < 0.3827) {
            return z < 0.0 ? 0 : 1;
        }
        if (Math.abs(z) < 0.3827) {
            return x > 0.0 ? 2 : 3;
        }
        if (x > 0.0) {
            return z < 0.0 ? 4 : 6;
        }
        return z < 0.0 ? 5 : 7;
    }

    /**
     * Blade types missing from BLADE_TYPES fall back to side 0.
     */
    private static int bladeSideForType(ResourceLocation typeId) {
        for (int i = 0; i < BLADE_TYPES.length; i++) {
            if (BLADE_TYPES[i].equals(typeId)) {
                return i;
            }
        }
        return 0;
    }

    /**
     * floorMod keeps any side in range, e.g. -1 maps to 7.
     */
    private static double[] canonicalBladeOffset(int side, double radius) {
        double diagonal = radius * 0.7071067811865476;
        double[] ox = {0.0, 0.0, radius, -radius, diagonal, -diagonal, diagonal, -diagonal};
        double[] oz = {-radius, radius, 0.0, 0.0, -diagonal, -diagonal, diagonal, diagonal};
        return new double[]{ox[Math.floorMod(side, ox.length)], oz[Math.floorMod(side, oz.length)]};
    }

    /**
     * Types missing from QUICK_SLASH_TYPES fall back to index 0.
     */
    private static int quickSlashIndex(ResourceLocation typeId) {
        for (int i = 0; i < QUICK_SLASH_TYPES.length; i++) {
            if (QUICK_SLASH_TYPES[i].equals(typeId)) {
                return i;
            }
        }
        return 0;
    }

    /**
     * The index wraps into the table. Even with extra false the slash is marked processed, so
     * processOwnedEntities never repositions it or queues a second wave for it.
     */
    private static void spawnQuickSlash(ServerLevel level, KaizoKnightEntity knight, LivingEntity target, int index, boolean extra) {
        Entity slash = create(level, QUICK_SLASH_TYPES[Math.floorMod(index, QUICK_SLASH_TYPES.length)]);
        if (slash == null) {
            return;
        }
        double radius = extra ? 3.15 : 2.15;
        Vec3 offset = quickSlashOffset(index, radius);
        slash.m_7678_(target.m_20185_() + offset.f_82479_, target.m_20186_() + 0.8, target.m_20189_() + offset.f_82481_, 0.0F, 0.0F);
        CompoundTag tag = slash.getPersistentData();
        tag.m_128362_("ownerUUID", knight.m_20148_());
        tag.m_128405_("slashTimer", 0);
        tag.m_128379_(KAIZO_PROJECTILE, true);
        tag.m_128379_(KAIZO_PROCESSED, true);
        tag.m_128379_(KAIZO_EXTRA, extra);
        applyKaizoTexture(slash);
        level.m_7967_(slash);
    }

    /**
     * E.g. index 2 at radius 2.15 gives (0, 0, 2.15); index 9 wraps to 1, which is 45 degrees.
     */
    private static Vec3 quickSlashOffset(int index, double radius) {
        double angle = Math.PI * 2.0 * Math.floorMod(index, QUICK_SLASH_TYPES.length) / QUICK_SLASH_TYPES.length;
        return new Vec3(Math.cos(angle) * radius, 0.0, Math.sin(angle) * radius);
    }

    /**
     * Appends to the knight's list and writes it back, with the wave due RAPID_SECOND_WAVE_DELAY
     * ticks after the current game time.
     */
    private static void queueRapidSecondWave(ServerLevel level, KaizoKnightEntity knight, int direction) {
        CompoundTag data = knight.getPersistentData();
        // 10 = compound tag type
        ListTag queued = data.m_128437_(RAPID_SECOND_WAVES, 10);
        CompoundTag wave = new CompoundTag();
        wave.m_128356_("due", level.m_46467_() + RAPID_SECOND_WAVE_DELAY);
        wave.m_128405_("direction", direction);
        queued.add(wave);
        data.m_128365_(RAPID_SECOND_WAVES, queued);
    }

    /**
     * Rebuilds the list each call. A wave fires as an extra slash only when it is due and the
     * target check passes; every other wave is copied into the new list. A due wave therefore
     * waits while the target fails the check, and it fires around whichever target resolves later.
     */
    private static void tickRapidSecondWaves(ServerLevel level, KaizoKnightEntity knight, LivingEntity target) {
        CompoundTag data = knight.getPersistentData();
        ListTag queued = data.m_128437_(RAPID_SECOND_WAVES, 10);
        if (queued.isEmpty()) {
            return;
        }
        long now = level.m_46467_();
        ListTag remaining = new ListTag();
        for (int i = 0; i < queued.size(); i++) {
            CompoundTag wave = queued.m_128728_(i);
            if (wave.m_128454_("due") <= now && target.m_6084_()) {
                spawnQuickSlash(level, knight, target, wave.m_128451_("direction"), true);
            } else {
                remaining.add(wave.m_6426_());
            }
        }
        data.m_128365_(RAPID_SECOND_WAVES, remaining);
    }

    /**
     * Marks the directions of slash entities within 32 blocks of the target; this includes the
     * original slash, and unknown slash types count as index 0. The search starts at the opposite
     * direction and steps forward, e.g. original 1 with 5 occupied gives 6. If every other
     * direction is taken, it returns the opposite one.
     */
    private static int separatedQuickSlashIndex(ServerLevel level, KaizoKnightEntity knight, LivingEntity target, int originalDirection) {
        boolean[] occupied = new boolean[QUICK_SLASH_TYPES.length];
        for (Entity nearby : level.m_6249_(knight, target.m_20191_().m_82400_(32.0), entity -> entity != knight)) {
            ResourceLocation id = ForgeRegistries.ENTITY_TYPES.getKey(nearby.m_6095_());
            if (id != null && (id.m_135815_().contains("quick_slash") || id.m_135815_().contains("quickslash"))) {
                occupied[quickSlashIndex(id)] = true;
            }
        }
        int start = Math.floorMod(originalDirection + 4, QUICK_SLASH_TYPES.length);
        for (int offset = 0; offset < QUICK_SLASH_TYPES.length; offset++) {
            int candidate = Math.floorMod(start + offset, QUICK_SLASH_TYPES.length);
            if (candidate != originalDirection && !occupied[candidate]) {
                return candidate;
            }
        }
        return start;
    }

    /**
     * Hits every living entity other than the knight in the prism's box grown by 2.25. Each gets
     * the effect for 40 ticks at amplifier 2 and 12 damage through hurtIgnoringIframes, so a
     * victim hit moments before is not spared.
     */
    private static void explodePrism(ServerLevel level, KaizoKnightEntity knight, Entity prism) {
        for (LivingEntity victim : level.m_6443_(LivingEntity.class,
                prism.m_20191_().m_82400_(2.25), living -> living != knight && living.m_6084_())) {
            victim.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 40, 2));
            KaizoKnightEntity.hurtIgnoringIframes(victim, level.m_269111_().m_269333_(knight), 12.0F);
        }
        level.m_8767_((SimpleParticleType) RoaringModParticleTypes.EXPLOSION.get(), prism.m_20185_(), prism.m_20186_(),
                prism.m_20189_(), 20, 1.0, 0.6, 1.0, 0.08);
    }

    /**
     * Shards from the knight or already flagged ones are first given a snapshot of the target's
     * center and a staggered delay of 0, 2, ..., 10 ticks. The sequence counter is kept on the
     * knight, so the stagger continues across calls. They are held still during the delay, then
     * redirected once at speed 1.2 toward the snapshot and never steered again.
     */
    private static void tickKaizoShards(ServerLevel level, KaizoKnightEntity knight, LivingEntity target) {
        int sequence = knight.getPersistentData().m_128451_("bielggKaizoShardSequence");
        for (StarShardEntity shard : level.m_6443_(StarShardEntity.class,
                knight.m_20191_().m_82400_(96.0), entity -> entity.m_19749_() == knight || entity.getPersistentData().m_128471_(KAIZO_PROJECTILE))) {
            CompoundTag tag = shard.getPersistentData();
            if (!tag.m_128471_("bielggKaizoShardInitialized")) {
                Vec3 snapshot = target.m_20182_().m_82520_(0.0, target.m_20206_() * 0.5, 0.0);
                tag.m_128379_("bielggKaizoShardInitialized", true);
                tag.m_128379_(KAIZO_PROJECTILE, true);
                tag.m_128347_("bielggKaizoShardX", snapshot.f_82479_);
                tag.m_128347_("bielggKaizoShardY", snapshot.f_82480_);
                tag.m_128347_("bielggKaizoShardZ", snapshot.f_82481_);
                tag.m_128405_("bielggKaizoShardDelay", (sequence++ % 6) * 2);
                applyKaizoTexture(shard);
            }
            int delay = tag.m_128451_("bielggKaizoShardDelay");
            if (delay > 0) {
                tag.m_128405_("bielggKaizoShardDelay", delay - 1);
                shard.m_20256_(Vec3.f_82478_);
                continue;
            }
            if (!tag.m_128471_("bielggKaizoShardRedirected")) {
                Vec3 snapshot = new Vec3(tag.m_128459_("bielggKaizoShardX"), tag.m_128459_("bielggKaizoShardY"),
                        tag.m_128459_("bielggKaizoShardZ"));
                Vec3 direction = snapshot.m_82546_(shard.m_20182_());
                // If the shard already sits on the snapshot, it aims at the target's current
                // position, since a zero vector cannot be normalized into a direction.
                if (direction.m_82556_() < 0.00001) {
                    direction = target.m_20182_().m_82546_(shard.m_20182_());
                }
                tag.m_128379_("bielggKaizoShardRedirected", true);
                shard.m_20242_(true);
                shard.m_20256_(direction.m_82541_().m_82490_(1.2));
                shard.f_19812_ = true;
            }
        }
        knight.getPersistentData().m_128405_("bielggKaizoShardSequence", sequence);
    }

    /**
     * Ownership has four routes: a matching ownerUUID in persistent data, a matching OwnerUUID in
     * a beam's saved data, a star shard whose owner is the knight, or a bullet already flagged as
     * a Kaizo projectile.
     */
    private static boolean ownedBy(Entity entity, KaizoKnightEntity knight) {
        CompoundTag tag = entity.getPersistentData();
        if (tag.m_128403_("ownerUUID") && knight.m_20148_().equals(tag.m_128342_("ownerUUID"))) {
            return true;
        }
        // Beams are checked by saving the whole entity into a fresh tag and reading the
        // capitalised OwnerUUID key, which costs a full save for each beam checked.
        if (entity instanceof BeamEntity) {
            CompoundTag saved = new CompoundTag();
            entity.m_20240_(saved);
            if (saved.m_128403_("OwnerUUID") && knight.m_20148_().equals(saved.m_128342_("OwnerUUID"))) {
                return true;
            }
        }
        if (entity instanceof StarShardEntity shard && shard.m_19749_() == knight) {
            return true;
        }
        // && binds tighter than ||, so a bullet counts on its Kaizo flag alone, without any owner
        // check, while a star crystal needs a matching ownerUUID.
        return entity instanceof BulletEntity && tag.m_128471_(KAIZO_PROJECTILE)
                || entity instanceof StarCrystalEntity && tag.m_128403_("ownerUUID") && knight.m_20148_().equals(tag.m_128342_("ownerUUID"));
    }

    /**
     * Picks a texture name from the lowercased type path, with the first match winning, e.g.
     * roaring_blade_north gets the knife and north_to_south_quick_slash gets the slash. Types that
     * match nothing are left unchanged. getMethod finds only a public setTexture(String).
     */
    private static void applyKaizoTexture(Entity entity) {
        ResourceLocation id = ForgeRegistries.ENTITY_TYPES.getKey(entity.m_6095_());
        if (id == null) {
            return;
        }
        String path = id.m_135815_().toLowerCase(Locale.ROOT);
        String texture;
        if (path.contains("dark_crystal") || path.contains("star_crystal")) {
            texture = "kaizo_dark_crystal";
        } else if (path.contains("prism") || path.equals("bullet")) {
            texture = "kaizo_dark_prism";
        } else if (path.contains("blade")) {
            texture = "kaizo_roaring_knife";
        } else if (path.contains("slash")) {
            texture = "kaizo_slash";
        } else if (path.equals("beam")) {
            texture = "kaizo_knight_beam";
        } else {
            return;
        }
        try {
            Method setter = entity.getClass().getMethod("setTexture", String.class);
            setter.invoke(entity, texture);
        } catch (ReflectiveOperationException ignored) {
            // Entities without a setTexture method are left unchanged.
        }
    }

    /**
     * Returns null for an id missing from the registry; callers either check for null or rely on
     * instanceof.
     */
    private static Entity create(ServerLevel level, ResourceLocation id) {
        EntityType<?> type = ForgeRegistries.ENTITY_TYPES.getValue(id);
        return type == null ? null : type.m_20615_(level);
    }

    /**
     * All ids live in the roaring namespace.
     */
    private static ResourceLocation id(String path) {
        return new ResourceLocation("roaring", path);
    }

    /**
     * Builds a sound event from a roaring-namespace path for playing at the knight.
     */
    private static SoundEvent sound(String path) {
        return SoundEvent.m_262824_(new ResourceLocation("roaring", path));
    }
}
