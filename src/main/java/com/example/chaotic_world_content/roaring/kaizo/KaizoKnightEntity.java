/*
 * Runs a boss built on RoaringKnightEntity that puts its own state machine on top of the parent's
 * combat. Each server tick, m_8119_ picks one path in priority order: death sequence, Snowgrave
 * counter, phase-two transformation, ultra attack, and otherwise the parent's attacks. For that
 * last path it copies the parent's persistent-data attack flags into the synced ATTACK and
 * ATTACK_TICK values. m_6469_ records the responsible player and rejects hits during special
 * states or on a random parry. It also caps large hits and turns a lethal hit into the scripted
 * death. The synced accessors feed kaizoMasterAnimation and tickClientVisualState, while m_7380_
 * and m_7378_ save and restore each sequence's counters so a reloaded boss resumes mid-sequence.
 */
package com.example.chaotic_world_content.roaring.kaizo;

import com.example.chaotic_world_content.ExampleMod;
import com.example.chaotic_world_content.roaring.BossPedestalEvents;
import com.example.chaotic_world_content.roaring.RoaringEntityRegistry;
import com.example.chaotic_world_content.roaring.armor.RoaringKnightArmorItem;
import com.example.chaotic_world_content.spells.SnowgraveRuntime;
import com.example.chaotic_world_content.spells.network.NetworkHandler;
import com.example.chaotic_world_content.spells.network.PacketKaizoVisual;
import com.example.chaotic_world_content.spells.network.PacketSnowgraveStorm;
import com.example.chaotic_world_content.spells.registry.SpellRegistry;

import io.redspace.ironsspellbooks.api.magic.MagicData;
import io.redspace.ironsspellbooks.api.registry.AttributeRegistry;
import io.redspace.ironsspellbooks.entity.mobs.IMagicSummon;
import io.redspace.ironsspellbooks.network.SyncManaPacket;
import io.redspace.ironsspellbooks.setup.Messages;

import java.lang.reflect.Field;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;
import java.util.stream.LongStream;

import javax.annotation.Nullable;

import net.mcreator.roaring.entity.RoaringKnightEntity;
import net.mcreator.roaring.init.RoaringModParticleTypes;
import net.minecraft.commands.arguments.EntityAnchorArgument;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.BossEvent;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.registries.ForgeRegistries;

import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.core.object.PlayState;

public final class KaizoKnightEntity extends RoaringKnightEntity {
    /**
     * Returned by projectileSpeedMultiplier for this boss, or anything resolved to it, while it is
     * in phase two; every other case yields 1.0.
     */
    public static final double PHASE_TWO_SPEED = 1.70D;
    /**
     * Persistent-data key for the UUID of the last in-range target. resolveLastCombatTarget reads
     * it, and finishSnowgraveCounter removes it.
     */
    private static final String LAST_COMBAT_TARGET = "bielggKaizoLastCombatTarget";
    /**
     * Key written into a player's persistent data by cutDamagersMana, holding this boss's UUID.
     * releaseManaSevering removes it only while it still names this boss, so another instance's
     * mark on the same player is left alone.
     */
    static final String MANA_SEVER_BOSS = "bielggKaizoManaSeverBoss";
    /**
     * On the client, the Rapid Cut visual lasts at least this many ticks from its start, even if
     * the synced attack ends sooner. It then fades out over RAPID_VISUAL_MERGE_TICKS.
     */
    private static final int RAPID_VISUAL_MIN_TICKS = 180;
    private static final int RAPID_VISUAL_MERGE_TICKS = 10;
    /**
     * The transformation lasts 220 ticks. The mana cut, and the draw-sword sound in
     * playTransformationStepSound, fall on tick 205, 15 ticks before it ends.
     */
    private static final int TRANSFORM_DURATION = 220;
    private static final int TRANSFORM_MANA_CUT_TICK = 205;
    /**
     * Compared against a random float in [0, 1) on each hit that reaches the roll. Phase two's
     * 0.1365 is exactly 1.5 times phase one's 0.091.
     */
    private static final float PHASE_ONE_PARRY_CHANCE = 0.091f;

    private static final float PHASE_TWO_PARRY_CHANCE = 0.1365f;

    /**
     * Values synced through ATTACK. Values 1 to 6, 12 and 13 are derived from parent flags in
     * syncOriginalAttackState. Values 7, 8, 10 and 11 are written only by the ultra, death,
     * transformation and Snowgrave paths of this class.
     */
    public static final int ATTACK_IDLE = 0;
    public static final int ATTACK_BARRAGE = 1;
    public static final int ATTACK_PRISM_RAIN = 2;
    public static final int ATTACK_KNIFE_DANCE = 3;
    public static final int ATTACK_RAPID_CUT = 4;
    public static final int ATTACK_STAR_SHARD = 5;
    public static final int ATTACK_MELEE = 6;
    public static final int ATTACK_ULTRA_PENUMBRA = 7;
    public static final int ATTACK_DEATH = 8;
    public static final int ATTACK_PARRY = 9;
    public static final int ATTACK_TRANSFORM = 10;
    public static final int ATTACK_SNOWGRAVE_COUNTER = 11;
    public static final int ATTACK_STAR_WAVE = 12;
    public static final int ATTACK_AIR_CUT = 13;
    /**
     * Snowgrave counter timeline in ticks since it began: the return beam starts at 180 and the
     * caster is killed at 198. That gives 19 ticks of beam, counting both ends.
     */
    private static final int SNOWGRAVE_RETURN_START = 180;
    private static final int SNOWGRAVE_KILL_TICK = 198;

    /**
     * m_8097_ gives each accessor its initial value. Server code writes them, and the getters
     * below read them on either side.
     */
    private static final EntityDataAccessor<Integer> ATTACK = SynchedEntityData.m_135353_(KaizoKnightEntity.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Integer> ATTACK_TICK = SynchedEntityData.m_135353_(KaizoKnightEntity.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Boolean> PARRYING = SynchedEntityData.m_135353_(KaizoKnightEntity.class, EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<Boolean> AGGROED = SynchedEntityData.m_135353_(KaizoKnightEntity.class, EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<Boolean> DYING = SynchedEntityData.m_135353_(KaizoKnightEntity.class, EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<Integer> PHASE = SynchedEntityData.m_135353_(KaizoKnightEntity.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Boolean> TRANSFORMING = SynchedEntityData.m_135353_(KaizoKnightEntity.class, EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<Integer> TRANSFORM_TICK = SynchedEntityData.m_135353_(KaizoKnightEntity.class, EntityDataSerializers.f_135028_);

    /**
     * The parent's private bossInfo field, read once by reflection in the constructor. If the
     * lookup fails it stays null, and updateBossBar then returns without doing anything.
     */
    private ServerBossEvent kaizoBossInfo;
    /**
     * Set to 20 by beginParry and counted down by tickParry each server tick. PARRYING is cleared
     * when it reaches zero.
     */
    private int parryTicks;
    /**
     * Set when the ultra starts and never cleared, and it is saved. So the ultra fires at most
     * once per boss, even across reloads.
     */
    private boolean ultraUsed;
    private boolean ultraActive;
    private int ultraTicks;
    private int deathTicks;
    private UUID killerId;
    private String animationBeforeParry = "empty";
    /**
     * Still false while the parent constructor runs, so the m_21153_ override passes every call
     * straight to the parent until this constructor body sets it.
     */
    private boolean kaizoDataReady;
    /**
     * The three fields below are touched only on the side that runs tickClientVisualState. They
     * are never saved.
     */
    private boolean clientRapidVisualActive;
    private int clientRapidVisualTicks;
    private int clientRapidMergeTicks;
    /**
     * Set once m_21223_() drops to half of m_21233_() in phase one. The transformation itself
     * starts on a later tick with no parent attack, no ultra and no parry running.
     */
    private boolean phaseTwoQueued;
    private int transformationTicks;
    private boolean transformationManaCut;
    /**
     * Players who hurt or were targeted by this boss, in first-seen order and without duplicates.
     * cutDamagersMana and releaseManaSevering use it, and it is saved as pairs of longs.
     */
    private final Set<UUID> phaseDamagers = new LinkedHashSet<>();

    /**
     * The animation string last handed to the controller. Only a change to it forces a reset, so
     * an unchanged choice keeps playing instead of restarting every frame.
     */
    private String clientMasterAnimation = "";

    /**
     * Accumulator for consumePhaseTwoExtraCombatStep, in tenths of a step. It is saved so the 1.7
     * ratio carries on after a reload.
     */
    private int phaseTwoSpeedTenths;

    /**
     * Snowgrave counter state. The two anchors pin the boss and the caster each tick, and casterId
     * identifies the locked player.
     */
    private int snowgraveCounterTicks;
    private UUID snowgraveCasterId;
    private Vec3 snowgraveCasterStart = Vec3.f_82478_;
    private Vec3 snowgraveBossAnchor = Vec3.f_82478_;
    private boolean resumeTransformationAfterSnowgrave;

    @SuppressWarnings({"unchecked", "rawtypes"})
    public KaizoKnightEntity(EntityType<? extends KaizoKnightEntity> type, Level level) {
        // The raw cast passes this subtype to the parent constructor, whose parameter type
        // differs.
        super((EntityType) type, level);
        // Set before the m_21153_ call below. That call still passes through unchanged, because
        // f_19797_ is 0 at this point.
        kaizoDataReady = true;
        m_21153_(m_21233_());
        // Marks the parent's star-wave thresholds as already used before the first tick.
        disableOriginalStarWaves();
        m_6593_(Component.m_237115_("entity.chaotic_spells.kaizo_knight"));
        m_20340_(false);
        try {
            // If the parent's bossInfo field is absent or unreadable, the exception is swallowed
            // and the boss bar customisation is simply skipped.
            Field field = RoaringKnightEntity.class.getDeclaredField("bossInfo");
            field.setAccessible(true);
            kaizoBossInfo = (ServerBossEvent) field.get(this);
            updateBossBar();
        } catch (ReflectiveOperationException ignored) {
            kaizoBossInfo = null;
        }
    }

    /**
     * Builds on the parent's attribute set and overrides only Attributes.f_22276_, with 3000.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return RoaringKnightEntity.createAttributes().m_22268_(Attributes.f_22276_, 3000.0D);
    }

    /**
     * True while a Kaizo-only sequence (ultra, transformation, Snowgrave counter or death) is running,
     * so the original Roaring combat logic must not act on its own.
     */
    public boolean shouldSuppressAutomaticRoaringCombat() {
        return ultraActive || getAttack() == ATTACK_ULTRA_PENUMBRA || isTransforming()
                || isSnowgraveCountering() || isKaizoDying();
    }

    /**
     * Keeps exactly one Kaizo combat state in control. Active attacks continue to run; only new
     * attack starts that could overlap a special sequence are withheld.
     */
    public boolean shouldBlockNewRoaringAttacks() {
        // Unlike shouldSuppressAutomaticRoaringCombat, this also holds while phaseTwoQueued waits
        // for the running attack to finish. It does not look at the synced attack id.
        return phaseTwoQueued || isTransforming() || ultraActive || isSnowgraveCountering() || isKaizoDying();
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // A single controller with transition length 0 is driven entirely by kaizoMasterAnimation.
        controllers.add(new AnimationController<>(this, "kaizo_master", 0, this::kaizoMasterAnimation));
    }

    /**
     * Priority: transformation, then Snowgrave counter (aura_farm, switching to summon once
     * returning), then the Rapid Cut visual, then death. Otherwise it uses the server-synced
     * animation string, with a fallback derived from the attack id.
     */
    private PlayState kaizoMasterAnimation(AnimationState<KaizoKnightEntity> state) {
        String desired;
        if (isTransforming()) {
            desired = "animation.roaring_knight.spawn";
        } else if (isSnowgraveCountering()) {
            desired = isSnowgraveReturning()
                    ? "animation.roaring_knight.summon"
                    : "animation.roaring_knight.aura_farm";
        } else if (isRapidVisualActive()) {
            desired = "animation.roaring_knight.ultra_slash_prepare";
        } else if (isKaizoDying()) {
            desired = "animation.roaring_knight.death";
        } else {
            String synced = getSyncedAnimation();
            // "undefined" and "empty" are the placeholder values the server writes when an attack
            // ends. They, null and blank strings all fall back to the attack-id mapping.
            desired = synced != null && !synced.isBlank()
                    && !"undefined".equals(synced) && !"empty".equals(synced)
                    ? synced
                    : clientAnimationForAttack(getAttack());
            if ("empty".equals(desired)) {
                desired = "animation.roaring_knight.idle";
            }
        }
        if (!desired.equals(clientMasterAnimation)) {
            clientMasterAnimation = desired;
            state.getController().forceAnimationReset();
        }

        RawAnimation animation = RawAnimation.begin();
        // Idle and the lingering Rapid Cut pose loop, death plays once and holds its last frame,
        // and every other animation plays once.
        if ("animation.roaring_knight.idle".equals(desired)
                || (isRapidVisualActive() && "animation.roaring_knight.ultra_slash_prepare".equals(desired))) {
            animation.thenLoop(desired);
        } else if ("animation.roaring_knight.death".equals(desired)) {
            animation.thenPlayAndHold(desired);
        } else {
            animation.thenPlay(desired);
        }
        state.getController().setAnimation(animation);
        return PlayState.CONTINUE;
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        // ATTACK_IDLE and PHASE 1 are the starting state. The other flags all start false or 0.
        f_19804_.m_135372_(ATTACK, ATTACK_IDLE);
        f_19804_.m_135372_(ATTACK_TICK, 0);
        f_19804_.m_135372_(PARRYING, false);
        f_19804_.m_135372_(AGGROED, false);
        f_19804_.m_135372_(DYING, false);
        f_19804_.m_135372_(PHASE, 1);
        f_19804_.m_135372_(TRANSFORMING, false);
        f_19804_.m_135372_(TRANSFORM_TICK, 0);
    }

    @Override
    public void m_8119_() {
        // Runs before the parent tick each time, so the parent always sees its star-wave
        // thresholds as used.
        if (!m_9236_().f_46443_) {
            disableOriginalStarWaves();
        }
        super.m_8119_();
        // On the side with f_46443_ set, only the visual state advances; none of the combat logic
        // below runs there.
        if (m_9236_().f_46443_) {
            tickClientVisualState();
            return;
        }
        updateBossBar();
        // Each special sequence below returns early, so at most one of death, Snowgrave,
        // transformation or ultra advances per tick.
        if (isKaizoDying()) {
            tickDeathSequence();
            return;
        }
        if (isSnowgraveCountering()) {
            tickSnowgraveCounter();
            return;
        }
        if (parryTicks > 0) {
            tickParry();
        }

        LivingEntity target = m_5448_();
        // A target counts only while m_6084_() is true and the squared distance is within 132 ×
        // 132 = 17424.
        boolean hasTarget = target != null && target.m_6084_() && m_20280_(target) <= 132.0D * 132.0D;
        f_19804_.m_135381_(AGGROED, hasTarget);
        if (hasTarget) {
            // Player targets join phaseDamagers here, so a targeted player gets the mana cut even
            // without landing a hit.
            getPersistentData().m_128362_(LAST_COMBAT_TARGET, target.m_20148_());
            if (target instanceof ServerPlayer targetPlayer) {
                phaseDamagers.add(targetPlayer.m_20148_());
            }
        }
        // Runs before the phase checks, so owned attacks are maintained even on ticks that go on
        // to transformation or ultra.
        KaizoRoaringCombat.maintainOwnedAttacks(this);

        // Repeats the threshold check from m_6469_. That catches a drop that did not go through
        // this class's m_6469_.
        if (!isPhaseTwo() && !phaseTwoQueued && m_21223_() <= m_21233_() * 0.5f) {
            phaseTwoQueued = true;
        }
        if (isTransforming()) {
            tickPhaseTwoTransformation();
            return;
        }
        // Waits until the parent attack, the ultra and any parry are over. The first
        // transformation tick then runs on this same tick.
        if (phaseTwoQueued && !KaizoRoaringCombat.hasActiveOriginalAttack(this) && !ultraActive
                && parryTicks <= 0) {
            beginPhaseTwoTransformation();
            tickPhaseTwoTransformation();
            return;
        }

        if (ultraActive) {
            if (!hasTarget) {
                // Losing the target aborts the ultra rather than finishing it.
                endUltraPenumbra(false);
                return;
            }
            // In phase two the loop runs twice on 7 of every 10 ticks, so the ultra advances 1.7
            // times as fast.
            int steps = 1 + (isPhaseTwo() && consumePhaseTwoExtraCombatStep() ? 1 : 0);
            for (int step = 0; step < steps; step++) {
            ultraTicks++;
            f_19804_.m_135381_(ATTACK, ATTACK_ULTRA_PENUMBRA);
            f_19804_.m_135381_(ATTACK_TICK, ultraTicks);
            // A true result marks the ultra complete. The break skips the second step of that
            // tick.
            if (KaizoRoaringCombat.tickUltra(this, ultraTicks)) {
                endUltraPenumbra(true);
                break;
            }
            }
            return;
        }

        if (isPhaseTwo()) {
            // The storm runs throughout phase two. Its own even-tick check halves the rate.
            tickPhaseTwoStorm();
        }

        if (!hasTarget) {
            // With no target the parent flags are still mirrored, so a finished attack resets
            // ATTACK to idle.
            syncOriginalAttackState();
            return;
        }

        stabilizeOriginalFlight(target);
        // One-shot trigger at 35 percent of m_21233_(). Setting star40Done keeps the parent's own
        // threshold attack at 40 from firing.
        if (!ultraUsed && m_21223_() / m_21233_() <= 0.35f) {
            ultraUsed = true;
            ultraActive = true;
            ultraTicks = 0;
            getPersistentData().m_128379_("star40Done", true);
            KaizoRoaringCombat.startUltra(this);
        }
        // Order matters: the parent attack is augmented and accelerated before its flags are
        // mirrored into ATTACK for this tick.
        KaizoRoaringCombat.augmentOriginalAttack(this);
        if (isPhaseTwo()) {
            KaizoRoaringCombat.tickPhaseTwoAcceleration(this);
        }
        syncOriginalAttackState();
    }

    /**
     * Adds 7 tenths per call and returns true, keeping the remainder, whenever the total reaches
     * 10. Trace from 0: 7 false, 14 true leaves 4, 11 true leaves 1, 8 false, and so on. That is 7
     * trues in 10 calls, matching PHASE_TWO_SPEED of 1.70.
     */
    boolean consumePhaseTwoExtraCombatStep() {
        phaseTwoSpeedTenths += 7;
        if (phaseTwoSpeedTenths < 10) {
            return false;
        }
        phaseTwoSpeedTenths -= 10;
        return true;
    }

    /**
     * Only an unfinished ultra is aborted through KaizoRoaringCombat. Both cases clear isBusy and
     * hand the animation back to the fallback path via "undefined".
     */
    private void endUltraPenumbra(boolean completed) {
        if (!completed) {
            KaizoRoaringCombat.abortUltra(this);
        }
        ultraActive = false;
        f_19804_.m_135381_(ATTACK, ATTACK_IDLE);
        f_19804_.m_135381_(ATTACK_TICK, 0);
        m_21557_(false);
        m_20242_(true);
        getPersistentData().m_128379_("isBusy", false);
        animationprocedure = "empty";
        setAnimation("undefined");
    }

    /**
     * PHASE becomes 2 at the start, so isPhaseTwo is already true during the transformation.
     * Parent attacks are cancelled and any parry is cut short.
     */
    private void beginPhaseTwoTransformation() {
        phaseTwoQueued = false;
        transformationTicks = 0;
        transformationManaCut = false;
        KaizoRoaringCombat.cancelAllOriginalAttacks(this);
        f_19804_.m_135381_(PHASE, 2);
        f_19804_.m_135381_(TRANSFORMING, true);
        f_19804_.m_135381_(TRANSFORM_TICK, 0);
        f_19804_.m_135381_(ATTACK, ATTACK_TRANSFORM);
        f_19804_.m_135381_(ATTACK_TICK, 0);
        f_19804_.m_135381_(PARRYING, false);
        parryTicks = 0;
        m_21557_(true);
        m_20242_(true);
        m_20256_(Vec3.f_82478_);
        getPersistentData().m_128379_("isBusy", true);
        animationprocedure = "animation.roaring_knight.spawn";
        setAnimation(animationprocedure);
    }

    /**
     * ATTACK_TICK mirrors TRANSFORM_TICK so the client can follow the progress. The mana cut fires
     * once, guarded by transformationManaCut, even across a reload.
     */
    private void tickPhaseTwoTransformation() {
        transformationTicks++;
        f_19804_.m_135381_(TRANSFORM_TICK, transformationTicks);
        f_19804_.m_135381_(ATTACK_TICK, transformationTicks);
        m_20256_(Vec3.f_82478_);
        tickPhaseTwoStorm();
        playTransformationStepSound(transformationTicks);

        if (!transformationManaCut && transformationTicks >= TRANSFORM_MANA_CUT_TICK) {
            transformationManaCut = true;
            cutDamagersMana();
        }
        if (transformationTicks < TRANSFORM_DURATION) {
            return;
        }
        // On tick 220 the boss returns to idle in phase two. m_8119_ resumes normal combat on the
        // next tick.
        f_19804_.m_135381_(TRANSFORMING, false);
        f_19804_.m_135381_(TRANSFORM_TICK, TRANSFORM_DURATION);
        f_19804_.m_135381_(ATTACK, ATTACK_IDLE);
        f_19804_.m_135381_(ATTACK_TICK, 0);
        m_21557_(false);
        m_20242_(true);
        getPersistentData().m_128379_("isBusy", false);
        animationprocedure = "empty";
        setAnimation("undefined");
    }

    private void playTransformationStepSound(int tick) {
        if (!(m_9236_() instanceof ServerLevel level)) {
            return;
        }
        // Each cue plays on one exact tick of the transformation.
        if (tick == 10) {
            playRoaringSound(level, "entity.knight.stretch", 1.5f, 1.0f);
        } else if (tick == 70) {
            playRoaringSound(level, "entity.knight.roar", 1.5f, 1.0f);
            level.m_8767_(RoaringModParticleTypes.SHOCKWAVE.get(), m_20185_(), m_20186_() + 1.0D,
                    m_20189_(), 1, 0.0D, 0.0D, 0.0D, 0.0D);
        } else if (tick == TRANSFORM_MANA_CUT_TICK) {
            playRoaringSound(level, "entity.knight.draw_sword", 2.0f, 1.0f);
        }
    }

    /**
     * Looks the sound up in the "roaring" namespace. If it is not registered, nothing plays.
     */
    private void playRoaringSound(ServerLevel level, String path, float volume, float pitch) {
        SoundEvent sound = ForgeRegistries.SOUND_EVENTS.getValue(
                new ResourceLocation("roaring", path));
        if (sound != null) {
            level.m_5594_(null, m_20183_(), sound, SoundSource.HOSTILE, volume, pitch);
        }
    }

    /**
     * Public entry point. It is ignored on the f_46443_ side, while dying, or for a null caster.
     */
    public void beginSnowgraveCounter(ServerPlayer caster) {
        if (m_9236_().f_46443_ || isKaizoDying() || caster == null) {
            return;
        }
        resumeTransformationAfterSnowgrave = isTransforming();
        // Resetting PHASE to 1 and requeueing means the transformation later starts over from tick
        // 0, including its mana cut, because beginPhaseTwoTransformation resets both counters.
        if (resumeTransformationAfterSnowgrave) {
            // Snowgrave interrupts the second-phase transformation; queue it again for afterwards.
            f_19804_.m_135381_(PHASE, 1);
            phaseTwoQueued = true;
        }
        // ultraUsed stays true, so an ultra interrupted here never returns.
        if (ultraActive) {
            KaizoRoaringCombat.abortUltra(this);
            ultraActive = false;
        }
        KaizoRoaringCombat.cancelAllOriginalAttacks(this);
        f_19804_.m_135381_(TRANSFORMING, false);
        f_19804_.m_135381_(PARRYING, false);
        parryTicks = 0;
        snowgraveCounterTicks = 0;
        snowgraveCasterId = caster.m_20148_();
        snowgraveCasterStart = caster.m_20182_();
        // Both positions are captured once. Every counter tick moves the boss back to this anchor
        // and places the caster relative to its start.
        snowgraveBossAnchor = m_20182_();
        m_6710_(caster);
        getPersistentData().m_128362_(LAST_COMBAT_TARGET, caster.m_20148_());
        f_19804_.m_135381_(AGGROED, true);
        f_19804_.m_135381_(ATTACK, ATTACK_SNOWGRAVE_COUNTER);
        f_19804_.m_135381_(ATTACK_TICK, 0);
        m_21557_(true);
        m_20242_(true);
        m_20256_(Vec3.f_82478_);
        getPersistentData().m_128379_("isBusy", true);
        animationprocedure = "animation.roaring_knight.aura_farm";
        setAnimation(animationprocedure);
    }

    /**
     * Each tick pins both parties in place and fires timed cues by age: chime at 40, storm packet
     * at 70, snowstorm from 70 to 179, cast at 80, pillar from 80 to 179, return beam from 180,
     * kill at 198.
     */
    private void tickSnowgraveCounter() {
        if (!(m_9236_() instanceof ServerLevel level)) {
            return;
        }
        ServerPlayer caster = snowgraveCasterId == null
                ? null : level.m_7654_().m_6846_().m_11259_(snowgraveCasterId);
        // If the caster goes offline, changes level or is removed, the counter ends without
        // releasing any lock or killing anyone.
        if (caster == null || caster.m_9236_() != level || caster.m_213877_()) {
            finishSnowgraveCounter(null);
            return;
        }
        // age is the value before the increment, so ATTACK_TICK is always age + 1.
        // isSnowgraveReturning therefore turns true one tick before the beam starts.
        int age = snowgraveCounterTicks++;
        f_19804_.m_135381_(ATTACK_TICK, snowgraveCounterTicks);
        m_6034_(snowgraveBossAnchor.f_82479_, snowgraveBossAnchor.f_82480_,
                snowgraveBossAnchor.f_82481_);
        m_20256_(Vec3.f_82478_);
        f_19789_ = 0.0f;
        m_7618_(EntityAnchorArgument.Anchor.EYES, caster.m_146892_());
        // The rise is 0 before age 40, then 3 times (age − 40) / 40, limited to the 0 to 1 bounds
        // given. For example, it is 1.5 blocks at age 60 and stays at 3 from age 80 on.
        double rise = age < 40 ? 0.0 : 3.0 * Mth.m_14008_((age - 40) / 40.0, 0.0, 1.0);
        Vec3 casterAnchor = snowgraveCasterStart.m_82520_(0.0, rise, 0.0);
        // The caster is held at its start point plus the rise, with motion and f_19789_ zeroed,
        // and turned to face the boss's eyes.
        caster.m_6021_(casterAnchor.f_82479_, casterAnchor.f_82480_, casterAnchor.f_82481_);
        caster.m_20256_(Vec3.f_82478_);
        caster.f_19789_ = 0.0f;
        caster.f_19864_ = true;
        caster.m_7618_(EntityAnchorArgument.Anchor.EYES, m_146892_());
        if (age == 40) {
            level.m_5594_(null, m_20183_(), SpellRegistry.SNOWGRAVE_CHIME.get(),
                    SoundSource.HOSTILE, 2.8f, 0.82f);
        }
        if (age == 70) {
            // Sent once to players within 48 blocks of the boss in this dimension.
            NetworkHandler.CHANNEL.send(PacketDistributor.NEAR.with(() ->
                            new PacketDistributor.TargetPoint(m_20185_(), m_20186_(), m_20189_(),
                                    48.0D, level.m_46472_())),
                    new PacketSnowgraveStorm(130));
        }
        if (age >= 70 && age < 180) {
            // Spawned at the midpoint between boss and caster.
            SnowgraveRuntime.spawnSnowstormAt(level,
                    m_20182_().m_82549_(caster.m_20182_()).m_82490_(0.5));
        }
        if (age == 80) {
            level.m_5594_(null, m_20183_(), SpellRegistry.SNOWGRAVE_CAST.get(),
                    SoundSource.HOSTILE, 4.0f, 0.72f);
        }
        if (age >= 80 && age < SNOWGRAVE_RETURN_START) {
            // Build the pillar at the boss anchor until the return beam starts.
            SnowgraveRuntime.spawnPillarAt(level, snowgraveBossAnchor, age - 80);
        }
        if (age == SNOWGRAVE_RETURN_START) {
            // The boss switches to the summon pose on the same tick the beam starts.
            animationprocedure = "animation.roaring_knight.summon";
            setAnimation(animationprocedure);
            playRoaringSound(level, "entity.knight.draw_strong_power", 3.0f, 0.72f);
        }
        if (age >= SNOWGRAVE_RETURN_START) {
            spawnSnowgraveReturnLaser(level, caster, age - SNOWGRAVE_RETURN_START);
        }
        if (age >= SNOWGRAVE_KILL_TICK) {
            // End the counter, then kill the caster with the returned Snowgrave.
            finishSnowgraveCounter(caster);
            KaizoDefeatEvents.forceSnowgraveReturnDeath(this, caster);
        }
    }

    /**
     * Draws a spiral of ice particles from the boss's upper body to the caster's torso. Points are
     * spaced about 0.38 blocks apart with at least 8 segments. The radius grows by 0.045 per tick
     * from 0.35 up to 1.1.
     */
    private void spawnSnowgraveReturnLaser(ServerLevel level, ServerPlayer caster, int age) {
        Vec3 start = m_20182_().m_82520_(0.0, m_20206_() * 0.62, 0.0);
        Vec3 end = caster.m_20182_().m_82520_(0.0, caster.m_20206_() * 0.55, 0.0);
        Vec3 delta = end.m_82546_(start);
        // The 0.01 floor keeps the division for direction finite if both points coincide.
        double length = Math.max(0.01, delta.m_82553_());
        Vec3 direction = delta.m_82490_(1.0 / length);
        int samples = Math.max(8, Mth.m_14165_(length / 0.38));
        double radius = 0.35D + Math.min(0.75D, age * 0.045D);
        for (int i = 0; i <= samples; i++) {
            double progress = i / (double) samples;
            Vec3 center = start.m_82549_(direction.m_82490_(length * progress));
            // The angle advances per tick and per sample point, so the spiral both turns along the
            // beam and rotates over time.
            double angle = age * 0.62D + i * 1.9D;
            level.m_8767_(ExampleMod.SNOWGRAVE_ICE.get(),
                    center.f_82479_ + Math.cos(angle) * radius,
                    center.f_82480_ + Math.sin(angle) * radius,
                    center.f_82481_ + Math.sin(angle * 0.73D) * radius,
                    1, 0.0, 0.0, 0.0, 0.0);
            // Only even-numbered samples add the secondary particle, halving its count.
            if ((i & 1) == 0) {
                level.m_8767_(ParticleTypes.f_175821_, center.f_82479_, center.f_82480_,
                        center.f_82481_, 1, 0.08, 0.08, 0.08, 0.02);
            }
        }
        level.m_8767_(ExampleMod.SNOWGRAVE_BLIZZARD.get(), end.f_82479_, end.f_82480_,
                end.f_82481_, 45, 1.4, 2.1, 1.4, 0.08);
        if (age == 0) {
            level.m_5594_(null, m_20183_(), SpellRegistry.SNOWGRAVE_CAST.get(),
                    SoundSource.HOSTILE, 5.0f, 1.2f);
        }
    }

    /**
     * Ends the counter with or without a live caster, where null means the caster is already gone.
     * completedCasterId is read before the field is cleared so SnowgraveRuntime can still be told
     * whose counter ended.
     */
    private void finishSnowgraveCounter(@Nullable ServerPlayer caster) {
        UUID completedCasterId = snowgraveCasterId;
        if (caster != null) {
            SnowgraveRuntime.sendLock(caster, -1, 0);
            // Release the caster's lock and stop their motion.
            caster.m_20256_(Vec3.f_82478_);
        }
        snowgraveCounterTicks = 0;
        snowgraveCasterId = null;
        if (completedCasterId != null) {
            SnowgraveRuntime.completeKaizoCounter(completedCasterId);
        }
        // The target is dropped if it is dead or removed, or if it is the caster. Any other live
        // target is kept.
        LivingEntity staleTarget = m_5448_();
        if (staleTarget == null || !staleTarget.m_6084_() || staleTarget.m_213877_()
                || (completedCasterId != null && completedCasterId.equals(staleTarget.m_20148_()))) {
            m_6710_(null);
        }
        getPersistentData().m_128473_(LAST_COMBAT_TARGET);
        // The remembered target is forgotten too. phaseTwoQueued is left as it is, so an
        // interrupted transformation restarts on a later m_8119_ tick.
        m_21573_().m_26573_();
        KaizoRoaringCombat.cancelAllOriginalAttacks(this);
        f_19804_.m_135381_(ATTACK, ATTACK_IDLE);
        f_19804_.m_135381_(ATTACK_TICK, 0);
        f_19804_.m_135381_(AGGROED, false);
        m_21557_(false);
        m_20242_(true);
        getPersistentData().m_128379_("isBusy", false);
        animationprocedure = "empty";
        setAnimation("undefined");
        resumeTransformationAfterSnowgrave = false;
    }

    /**
     * Acts only if the given UUID matches the player currently locked. That player's lookup may
     * yield null if they are offline.
     */
    public void cancelSnowgraveCounter(UUID casterId) {
        if (isSnowgraveCountering() && casterId != null && casterId.equals(snowgraveCasterId)) {
            ServerPlayer caster = m_9236_() instanceof ServerLevel level
                    ? level.m_7654_().m_6846_().m_11259_(casterId) : null;
            finishSnowgraveCounter(caster);
        }
    }

    private void cutDamagersMana() {
        if (!(m_9236_() instanceof ServerLevel level)) {
            return;
        }
        // Every recorded damager of this phase is set to half of their maximum mana.
        level.m_5594_(null, m_20183_(),
                SoundEvent.m_262824_(new ResourceLocation("roaring", "entity.knight.slash")),
                SoundSource.HOSTILE, 3.0f, 0.82f);
        level.m_8767_(RoaringModParticleTypes.SHOCKWAVE.get(), m_20185_(),
                m_20186_() + m_20206_() * 0.55D, m_20189_(), 10, 0.8D, 1.0D, 0.8D, 0.08D);
        // Iterates a copy of the set. Players who are offline or in another level are skipped.
        for (UUID id : new LinkedHashSet<>(phaseDamagers)) {
            ServerPlayer player = level.m_7654_().m_6846_().m_11259_(id);
            if (player == null || player.m_9236_() != level) {
                continue;
            }
            // Mana is set to exactly half the maximum regardless of its current value. With a
            // maximum of 200, a player at 180 drops to 100, and one at 40 rises to 100.
            float maximum = (float) player.m_21133_(AttributeRegistry.MAX_MANA.get());
            MagicData magicData = MagicData.getPlayerMagicData(player);
            magicData.setMana(maximum * 0.5f);
            // Tags the player with this boss's UUID, then pushes the new mana value and visual 3
            // to that client.
            player.getPersistentData().m_128362_(MANA_SEVER_BOSS, m_20148_());
            Messages.sendToPlayer(new SyncManaPacket(magicData), player);
            NetworkHandler.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player),
                    new PacketKaizoVisual(3));
        }
    }

    /**
     * On even values of f_19797_, places 14 blizzard particles at random in a box about 32 × 13 ×
     * 32. The box spans ±16 around the boss horizontally and from 2 to 15 blocks above its feet.
     */
    private void tickPhaseTwoStorm() {
        if (!(m_9236_() instanceof ServerLevel level) || f_19797_ % 2 != 0) {
            return;
        }
        for (int i = 0; i < 14; i++) {
            double x = m_20185_() + (f_19796_.m_188500_() - 0.5D) * 32.0D;
            double y = m_20186_() + 2.0D + f_19796_.m_188500_() * 13.0D;
            double z = m_20189_() + (f_19796_.m_188500_() - 0.5D) * 32.0D;
            level.m_8767_(ExampleMod.SNOWGRAVE_BLIZZARD.get(), x, y, z,
                    1, 0.0D, 0.0D, 0.0D, 0.0D);
        }
    }

    /**
     * Cancels vertical drift. While busy with an attack, the boss also eases toward a bobbing
     * height 2.5 blocks above its target.
     */
    private void stabilizeOriginalFlight(LivingEntity target) {
        if (!getPersistentData().m_128471_("isBusy")) {
            Vec3 movement = m_20184_();
            // Never let the idle boss sink.
            m_20334_(movement.f_82479_, 0.0D, movement.f_82481_);
            return;
        }
        // The bob swings by ±0.05 with a period of about 63 ticks.
        double bob = Math.sin((m_9236_().m_46467_() + m_19879_()) * 0.10D) * 0.05D;
        double desiredY = target.m_20186_() + 2.5D + bob;
        double error = desiredY - m_20186_();
        // Each tick closes 12 percent of the height gap, at most 0.28 blocks. For example, a gap
        // of 3 blocks would ask for 0.36, so the move is 0.28. Gaps of 0.02 or less are left
        // alone.
        double correctedY = m_20186_() + Mth.m_14008_(error * 0.12D, -0.28D, 0.28D);
        if (Math.abs(error) > 0.02D) {
            m_6034_(m_20185_(), correctedY, m_20189_());
        }
        Vec3 movement = m_20184_();
        m_20334_(movement.f_82479_, 0.0D, movement.f_82481_);
    }

    /**
     * If several parent flags are set at once, the first match in this order wins. Each key is
     * read exactly as the parent writes it.
     */
    private void syncOriginalAttackState() {
        CompoundTag data = getPersistentData();
        int attack;
        int timer;
        if (data.m_128471_("crystalBarrageActive")) {
            attack = ATTACK_BARRAGE;
            timer = data.m_128451_("crystal_timer");
        } else if (data.m_128471_("prismRainActive")) {
            attack = ATTACK_PRISM_RAIN;
            timer = data.m_128451_("prismRainTimer");
        } else if (data.m_128471_("knifeDanceActive")) {
            attack = ATTACK_KNIFE_DANCE;
            timer = data.m_128451_("knifeDanceTimer");
        } else if (data.m_128471_("rappidCutActive")) {
            attack = ATTACK_RAPID_CUT;
            timer = data.m_128451_("rappidCutTimer");
        } else if (data.m_128471_("airCutActive")) {
            attack = ATTACK_AIR_CUT;
            timer = data.m_128451_("airCutTimer");
        } else if (data.m_128471_("homingPrismActive")) {
            attack = ATTACK_STAR_SHARD;
            timer = data.m_128451_("homing_timer");
        } else if (data.m_128471_("starWaveActive")) {
            attack = ATTACK_STAR_WAVE;
            timer = data.m_128451_("starWaveTimer");
        } else if (data.m_128471_("isSlashing")) {
            attack = ATTACK_MELEE;
            timer = data.m_128451_("slash_timer");
        } else {
            attack = ATTACK_IDLE;
            timer = 0;
        }
        f_19804_.m_135381_(ATTACK, attack);
        f_19804_.m_135381_(ATTACK_TICK, timer);
        syncOriginalAnimation(attack);
    }

    /**
     * setAnimation runs only when the chosen string or attack id differs from the copies stored in
     * persistent data, so an unchanged attack is not restarted each tick.
     */
    private void syncOriginalAnimation(int attack) {
        CompoundTag data = getPersistentData();
        int timer = f_19804_.m_135370_(ATTACK_TICK);
        String animation = switch (attack) {
            case ATTACK_BARRAGE -> "animation.roaring_knight.point";
            case ATTACK_PRISM_RAIN, ATTACK_KNIFE_DANCE -> "animation.roaring_knight.summon";
            case ATTACK_RAPID_CUT -> "animation.roaring_knight.ultra_slash_prepare";
            case ATTACK_AIR_CUT -> airCutAnimation(timer, data);
            case ATTACK_STAR_SHARD -> "animation.roaring_knight.prism_summon";
            case ATTACK_STAR_WAVE -> "animation.roaring_knight.finale";
            // Melee shows the prepare pose for the first 20 timer ticks and the slash afterwards.
            case ATTACK_MELEE -> timer >= 20 ? "animation.roaring_knight.slash"
                    : "animation.roaring_knight.slash_prepare";
            case ATTACK_ULTRA_PENUMBRA -> "animation.roaring_knight.ultra_slash_prepare";
            case ATTACK_DEATH -> "animation.roaring_knight.death";
            default -> "animation.roaring_knight.idle";
        };
        if (!animation.equals(data.m_128461_("bielggKaizoAnimation"))
                || data.m_128451_("bielggKaizoAnimationAttack") != attack) {
            data.m_128359_("bielggKaizoAnimation", animation);
            data.m_128405_("bielggKaizoAnimationAttack", attack);
            setAnimation(animation);
        }
    }

    /**
     * Picks the Air Cut swing animation, keeping a swing that is already synced for this attack.
     */
    private String airCutAnimation(int timer, CompoundTag data) {
        String synced = getSyncedAnimation();
        if (data.m_128451_("bielggKaizoAnimationAttack") == ATTACK_AIR_CUT && (
                "animation.roaring_knight.swing".equals(synced)
                        || "animation.roaring_knight.swing2".equals(synced))) {
            // Keep the current swing so it is not restarted every server tick.
            return synced;
        }
        // From timer 20 the persistent airCutNextIsFirstAnim flag picks between the two swings.
        // Before that the boss shows idle.
        if (timer >= 20) {
            return data.m_128471_("airCutNextIsFirstAnim") ? "animation.roaring_knight.swing2"
                    : "animation.roaring_knight.swing";
        }
        return "animation.roaring_knight.idle";
    }

    /**
     * Keeps the Rapid Cut pose for at least 180 ticks from its start, then counts 10 merge ticks
     * before clearing. For example, an attack synced for 50 ticks keeps counting to 180 and then
     * merges for 10 more. A new synced Rapid Cut during merging resets the merge count to 0.
     */
    private void tickClientVisualState() {
        boolean rapidCutSynced = getAttack() == ATTACK_RAPID_CUT;
        if (rapidCutSynced) {
            if (!clientRapidVisualActive) {
                clientRapidVisualActive = true;
                clientRapidVisualTicks = 0;
            }
            clientRapidVisualTicks++;
            clientRapidMergeTicks = 0;
        } else if (clientRapidVisualActive) {
            if (clientRapidVisualTicks < RAPID_VISUAL_MIN_TICKS) {
                clientRapidVisualTicks++;
            } else if (++clientRapidMergeTicks >= RAPID_VISUAL_MERGE_TICKS) {
                clientRapidVisualActive = false;
                clientRapidVisualTicks = 0;
                clientRapidMergeTicks = 0;
            }
        }
        String animation = clientRapidVisualActive
                ? "animation.roaring_knight.ultra_slash_prepare"
                : clientAnimationForAttack(getAttack());
        if (!animation.equals(animationprocedure)) {
            animationprocedure = animation;
        }
    }

    /**
     * Returns "empty" for idle and any unknown id. The caller then uses idle. Melee and Air Cut
     * map to a single animation here, without the server's prepare or alternate swing.
     */
    private static String clientAnimationForAttack(int attack) {
        return switch (attack) {
            case ATTACK_BARRAGE -> "animation.roaring_knight.point";
            case ATTACK_PRISM_RAIN, ATTACK_KNIFE_DANCE -> "animation.roaring_knight.summon";
            case ATTACK_AIR_CUT -> "animation.roaring_knight.swing";
            case ATTACK_STAR_SHARD -> "animation.roaring_knight.prism_summon";
            case ATTACK_RAPID_CUT, ATTACK_ULTRA_PENUMBRA -> "animation.roaring_knight.ultra_slash_prepare";
            case ATTACK_STAR_WAVE -> "animation.roaring_knight.finale";
            case ATTACK_MELEE -> "animation.roaring_knight.slash";
            case ATTACK_DEATH -> "animation.roaring_knight.death";
            default -> "empty";
        };
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        if (m_9236_().f_46443_) return false;
        recordDamager(source);
        if (isKaizoDying() || isTransforming() || isSnowgraveCountering()) {
            return false;
        }
        // Infinity damage, and any hit during Rapid Cut, is rejected outright, without parry
        // feedback.
        if (isInfinityDamage(source) || isRapidCutActive()) {
            return false;
        }
        if (isParrying()) {
            playParryFeedback();
            return false;
        }
        float parryChance = isPhaseTwo() ? PHASE_TWO_PARRY_CHANCE : PHASE_ONE_PARRY_CHANCE;
        // A successful roll starts a 20-tick parry and blocks this hit. Later hits in that window
        // only replay the feedback.
        if (f_19796_.m_188501_() < parryChance) {
            beginParry();
            return false;
        }

        // Hits above 30 are replaced by a random amount between 15 and 30.
        float capped = amount > 30.0f ? 15.0f + f_19796_.m_188501_() * 15.0f : amount;
        // A lethal capped hit never reaches the superclass. Health is set to 1, the killer is recorded,
        // the death sequence starts, and the call still returns true. For example, at 20 health a
        // 45 hit becomes 15 to 30, and any result of 20 or more starts the death.
        if (m_21223_() - capped <= 0.0f) {
            captureKiller(source);
            m_21153_(1.0f);
            beginDeathSequence();
            return true;
        }
        // The phase-two check runs after the parent has applied the capped amount, so the
        // threshold reflects the reduced hit.
        boolean damaged = super.m_6469_(source, capped);
        if (damaged && !isPhaseTwo() && !phaseTwoQueued && m_21223_() <= m_21233_() * 0.5f) {
            phaseTwoQueued = true;
        }
        return damaged;
    }

    /**
     * The attacker is checked first and the direct entity only as a fallback. A hit with no
     * resolvable player records nothing.
     */
    private void recordDamager(DamageSource source) {
        ServerPlayer player = responsiblePlayer(source.m_7639_());
        if (player == null) {
            player = responsiblePlayer(source.m_7640_());
        }
        if (player != null) {
            phaseDamagers.add(player.m_20148_());
        }
    }

    @Nullable
    private static ServerPlayer responsiblePlayer(@Nullable Entity entity) {
        if (entity instanceof ServerPlayer player) {
            return player;
        }
        if (entity instanceof Projectile projectile && projectile.m_19749_() != entity) {
            return responsiblePlayer(projectile.m_19749_());
        }
        if (entity instanceof IMagicSummon summon) {
            return responsiblePlayer(summon.getSummoner());
        }
        if (entity instanceof TamableAnimal tame && tame.m_269323_() != entity) {
            return responsiblePlayer(tame.m_269323_());
        }
        if (entity instanceof LivingEntity living && living.m_21188_() instanceof ServerPlayer player) {
            return player;
        }
        return null;
    }

    private void beginParry() {
        if (!(m_9236_() instanceof ServerLevel)) {
            return;
        }
        // 20 ticks of parry, counted down by tickParry.
        parryTicks = 20;
        f_19804_.m_135381_(PARRYING, true);
        playParryFeedback();
    }

    /** Plays the parry feedback at most once per tick. */
    private void playParryFeedback() {
        if (!(m_9236_() instanceof ServerLevel level)) {
            return;
        }
        // The stored tick number in persistent data lets several hits in one tick play the
        // feedback only once.
        if (getPersistentData().m_128451_("bielggKaizoLastParrySoundTick") != f_19797_) {
            getPersistentData().m_128405_("bielggKaizoLastParrySoundTick", f_19797_);
            KaizoParryEffects.play(level, this, SoundSource.HOSTILE);
        }
    }

    private void tickParry() {
        parryTicks--;
        if (parryTicks <= 0) {
            f_19804_.m_135381_(PARRYING, false);
        }
    }

    @Override
    public boolean m_6673_(DamageSource source) {
        return isParrying() || isRapidCutActive() || isTransforming()
                || isSnowgraveCountering() || isKaizoDying()
                || isInfinityDamage(source) || super.m_6673_(source);
    }

    /**
     * Looks only at the attacker and one level of summoner or m_21188_(), unlike recordDamager. If
     * nothing matches, killerId keeps its earlier value, which may be null.
     */
    private void captureKiller(DamageSource source) {
        Entity attacker = source.m_7639_();
        if (attacker instanceof ServerPlayer player) {
            killerId = player.m_20148_();
        } else if (attacker instanceof IMagicSummon summon && summon.getSummoner() instanceof ServerPlayer player) {
            killerId = player.m_20148_();
        } else if (attacker instanceof LivingEntity living && living.m_21188_() instanceof ServerPlayer player) {
            killerId = player.m_20148_();
        }
    }

    /**
     * Mana marks are released first, while phaseDamagers still holds every player. The rest stops
     * combat and fixes the boss in the death pose with isBusy set.
     */
    private void beginDeathSequence() {
        releaseManaSevering();
        KaizoRoaringCombat.cancelAllOriginalAttacks(this);
        ultraActive = false;
        phaseTwoQueued = false;
        f_19804_.m_135381_(TRANSFORMING, false);
        f_19804_.m_135381_(DYING, true);
        f_19804_.m_135381_(AGGROED, false);
        f_19804_.m_135381_(PARRYING, false);
        f_19804_.m_135381_(ATTACK, ATTACK_DEATH);
        f_19804_.m_135381_(ATTACK_TICK, 0);
        m_6710_(null);
        m_21557_(true);
        m_20334_(0.0D, 0.0D, 0.0D);
        animationprocedure = "animation.roaring_knight.death";
        getPersistentData().m_128379_("isBusy", true);
        if (m_9236_() instanceof ServerLevel level) {
            level.m_5594_(null, m_20183_(),
                    SoundEvent.m_262824_(new ResourceLocation("roaring", "entity.knight.death")),
                    SoundSource.HOSTILE, 3.2f, 1.0f);
        }
    }

    private void releaseManaSevering() {
        if (!(m_9236_() instanceof ServerLevel level)) {
            return;
        }
        // Iterates a copy and only touches players whose mark still holds this boss's UUID. Each
        // one gets visual 5.
        for (UUID id : new LinkedHashSet<>(phaseDamagers)) {
            ServerPlayer player = level.m_7654_().m_6846_().m_11259_(id);
            if (player != null && player.getPersistentData().m_128403_(MANA_SEVER_BOSS)
                    && m_20148_().equals(player.getPersistentData().m_128342_(MANA_SEVER_BOSS))) {
                player.getPersistentData().m_128473_(MANA_SEVER_BOSS);
                NetworkHandler.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player),
                        new PacketKaizoVisual(5));
            }
        }
    }

    /**
     * Runs every server tick while dying, calling m_21153_(1.0f) and zeroing motion. At tick 150
     * the pedestal is notified, and with no killer or a killer whose m_7500_() is true the boss
     * vanishes at once. Otherwise the killer gets the visual and sound, and at tick 190 the fight
     * completes.
     */
    private void tickDeathSequence() {
        m_21153_(1.0f);
        m_20334_(0.0D, 0.0D, 0.0D);
        deathTicks++;
        f_19804_.m_135381_(ATTACK_TICK, deathTicks);
        emitOriginalDeathParticles();
        if (deathTicks == 150) {
            BossPedestalEvents.notifyPedestal(this);
            ServerPlayer killer = killer();
            if (killer == null || killer.m_7500_()) {
                vanishWithoutExplosion();
                m_146870_();
                return;
            }
            // Only a non-creative killer receives the ending visual and sound.
            NetworkHandler.CHANNEL.send(PacketDistributor.PLAYER.with(() -> killer),
                    new PacketKaizoVisual(1));
            killer.m_6330_(RoaringEntityRegistry.KAIZO_SWOON.get(), SoundSource.MASTER, 1.0f, 1.0f);
        }
        if (deathTicks >= 190) {
            // The killer is looked up again at 190, so one who left after tick 150 gets the vanish
            // instead of completeFight.
            ServerPlayer killer = killer();
            if (killer != null && !killer.m_7500_()) {
                KaizoDefeatEvents.completeFight(this, killer);
            } else {
                vanishWithoutExplosion();
            }
            m_146870_();
        }
    }

    /**
     * Runs only for ticks 30 to 150. Shockwaves come every 5 ticks from 30 to 100 and every 2
     * ticks from 102 to 150. Charge bursts speed up from every 14 ticks to every 3 and grow with
     * progress. For example, at tick 93 the interval is 9, 63 divides by it, and progress 0.525
     * gives a count of 25.
     */
    private void emitOriginalDeathParticles() {
        if (!(m_9236_() instanceof ServerLevel level) || deathTicks < 30 || deathTicks > 150) {
            return;
        }
        int interval = deathTicks <= 100 ? 5 : 2;
        if ((deathTicks - (deathTicks <= 100 ? 30 : 102)) % interval == 0) {
            level.m_8767_(RoaringModParticleTypes.SHOCKWAVE.get(), m_20185_(), m_20186_() + 1.0D,
                    m_20189_(), 1, 0.0D, 0.0D, 0.0D, 0.0D);
        }
        int chargeInterval = deathTicks < 72 ? 14
                : deathTicks < 108 ? 9
                : deathTicks < 132 ? 5 : 3;
        if ((deathTicks - 30) % chargeInterval == 0) {
            double progress = Mth.m_14008_((deathTicks - 30) / 120.0D, 0, 1);
            int count = 14 + (int) (progress * 22.0D);
            level.m_8767_(RoaringModParticleTypes.CHARGE.get(), m_20185_(),
                    m_20186_() + m_20206_() * 0.55D, m_20189_(), count,
                    0.35D + progress * 0.70D, 0.70D + progress * 0.55D,
                    0.35D + progress * 0.70D, 0.32D + progress * 0.50D);
        }
    }

    /**
     * Particles only; removal is left to the caller.
     */
    private void vanishWithoutExplosion() {
        if (!(m_9236_() instanceof ServerLevel level)) {
            return;
        }
        level.m_8767_(RoaringModParticleTypes.CHARGE.get(), m_20185_(),
                m_20186_() + m_20206_() * 0.55D, m_20189_(), 52, 0.85D, 1.20D, 0.85D, 0.42D);
        level.m_8767_(ParticleTypes.f_123759_, m_20185_(), m_20186_() + m_20206_() * 0.55D,
                m_20189_(), 35, 0.80D, 1.0D, 0.80D, 0.16D);
    }

    /**
     * Called in the constructor and before every server tick. The parent's star-wave thresholds
     * always read as used, and any star-wave state is cleared unless the ultra is running.
     */
    private void disableOriginalStarWaves() {
        CompoundTag data = getPersistentData();
        data.m_128379_("star70Done", true);
        data.m_128379_("star40Done", true);
        data.m_128379_("star5Done", true);
        if (!ultraActive) {
            data.m_128379_("preparingStarWave", false);
            data.m_128405_("starWavePrepTimer", 0);
            data.m_128379_("starWaveActive", false);
            data.m_128405_("starWaveTimer", 0);
        }
    }

    private boolean isInfinityDamage(DamageSource source) {
        // A null source is never treated as infinity damage.
        if (source == null) {
            return false;
        }
        // Damage counts as infinity in three cases: its message ID contains "infinity"; the direct
        // entity's type path contains "infinity_spell" or it carries VornInfinitySpell; or the
        // attacker holds equipment matched by holdsInfinityEquipment.
        String messageId = source.m_19385_().toLowerCase(Locale.ROOT);
        if (messageId.contains("infinity")) {
            return true;
        }
        Entity direct = source.m_7640_();
        if (direct != null) {
            ResourceLocation directId = ForgeRegistries.ENTITY_TYPES
                    .getKey(direct.m_6095_());
            if (directId != null && directId.m_135815_().contains("infinity_spell")) {
                return true;
            }
            if (direct.getPersistentData().m_128441_("VornInfinitySpell")) {
                return true;
            }
        }
        return source.m_7639_() instanceof LivingEntity attacker
                && holdsInfinityEquipment(attacker);
    }

    /**
     * Looks for any player within 12 blocks of the expanded bounding box who holds matching
     * equipment.
     */
    private boolean hasNearbyInfinityEquipmentUser() {
        if (!(m_9236_() instanceof ServerLevel level)) {
            return false;
        }
        return !level.m_6443_(Player.class,
                m_20191_().m_82400_(12.0D),
                player -> holdsInfinityEquipment(player)).isEmpty();
    }

    /**
     * An item counts if its registry namespace is "avaritia" and its path contains "infinity".
     * Empty stacks are skipped.
     */
    private static boolean holdsInfinityEquipment(LivingEntity living) {
        for (ItemStack stack : living.m_6167_()) {
            if (stack.m_41619_()) {
                continue;
            }
            ResourceLocation id = ForgeRegistries.ITEMS.getKey(
                    stack.m_41720_());
            if (id != null && "avaritia".equals(id.m_135827_())
                    && id.m_135815_().contains("infinity")) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void m_21153_(float health) {
        // A lower value is refused, and the current value is kept at no less than 1, while a
        // player with matching equipment is nearby. It is not refused before construction
        // finishes, on tick 0, or while dying. For example, a request of 400 at 500 leaves 500.
        // Equal or higher values always pass through.
        if (kaizoDataReady && f_19797_ > 0 && health < m_21223_()
                && !isKaizoDying() && hasNearbyInfinityEquipmentUser()) {
            super.m_21153_(Math.max(1.0f, m_21223_()));
            return;
        }
        super.m_21153_(health);
    }

    @Override
    public void m_6667_(DamageSource source) {
        // Three cases: infinity damage keeps the boss alive, any other source before dying starts
        // the death sequence, and only once dying does the parent's handling run.
        if (!isKaizoDying() && isInfinityDamage(source)) {
            // Infinity damage must not kill the boss; keep it alive instead.
            m_21153_(Math.max(1.0f, m_21223_()));
            return;
        }
        if (!isKaizoDying()) {
            // A hit the hurt event raised past lethal ends in the death sequence too.
            captureKiller(source);
            m_21153_(1.0f);
            beginDeathSequence();
            return;
        }
        super.m_6667_(source);
    }

    /**
     * Sends visual 2 to every player within 96 blocks of the bounding box.
     */
    public void sendNovaFinish() {
        if (!(m_9236_() instanceof ServerLevel level)) {
            return;
        }
        for (ServerPlayer player : level.m_45976_(ServerPlayer.class, m_20191_().m_82400_(96.0D))) {
            NetworkHandler.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player),
                    new PacketKaizoVisual(2));
        }
    }

    @Nullable
    private ServerPlayer killer() {
        // Null when no killer was captured, on a non-server level, or when that player is offline.
        return killerId == null || !(m_9236_() instanceof ServerLevel level) ? null
                : level.m_7654_().m_6846_().m_11259_(killerId);
    }

    public int getAttack() { return f_19804_.m_135370_(ATTACK); }
    public int getAttackTick() { return f_19804_.m_135370_(ATTACK_TICK); }
    public boolean isParrying() { return f_19804_.m_135370_(PARRYING); }
    public boolean isAggroed() { return f_19804_.m_135370_(AGGROED); }
    public boolean isKaizoDying() { return f_19804_.m_135370_(DYING); }
    public boolean isPhaseTwo() { return f_19804_.m_135370_(PHASE) >= 2; }
    public boolean isTransforming() { return f_19804_.m_135370_(TRANSFORMING); }
    /**
     * The counter is identified solely by the synced attack id, which is why beginSnowgraveCounter
     * and finishSnowgraveCounter write ATTACK.
     */
    public boolean isSnowgraveCountering() { return getAttack() == ATTACK_SNOWGRAVE_COUNTER; }
    public boolean isSnowgraveReturning() {
        return isSnowgraveCountering() && getAttackTick() >= SNOWGRAVE_RETURN_START;
    }
    public int getTransformationTick() { return f_19804_.m_135370_(TRANSFORM_TICK); }
    /**
     * Tick over 220, limited to 0 to 1. For example, tick 110 gives 0.5.
     */
    public float getTransformationProgress() {
        return Mth.m_14036_(getTransformationTick() / (float) TRANSFORM_DURATION, 0.0f, 1.0f);
    }
    public boolean isRapidCutActive() { return getAttack() == ATTACK_RAPID_CUT; }
    public boolean isRapidVisualActive() {
        // The client uses its lingering visual flag, which can outlast the attack. The server uses
        // the synced attack id.
        return m_9236_().f_46443_ ? clientRapidVisualActive : isRapidCutActive();
    }

    /**
     * The split rises over 8 ticks. Once merging starts, the result is the smaller of the split
     * and a value falling to 0 over 10 ticks. For example, 200 visual ticks and 5 merge ticks at
     * partialTick 0 give min(1, 0.5) = 0.5.
     */
    public float getRapidVisualSeparation(float partialTick) {
        if (!clientRapidVisualActive) {
            return 0.0f;
        }
        float split = Mth.m_14036_((clientRapidVisualTicks + partialTick) / 8.0f, 0, 1);
        if (clientRapidMergeTicks <= 0) {
            return split;
        }
        float merge = 1.0f - Mth.m_14036_(
                (clientRapidMergeTicks + partialTick) / (float) RAPID_VISUAL_MERGE_TICKS, 0, 1);
        return Math.min(split, merge);
    }

    /**
     * Client-side time of the Rapid Cut visual, which can outlast the server attack that started it.
     */
    public float getRapidVisualAnimationTime(float partialTick) {
        return Math.max(0.0f, clientRapidVisualTicks + partialTick);
    }

    /** Returns the current target, or else the last remembered combat target if it is still alive. */
    @Nullable
    public LivingEntity resolveLastCombatTarget(ServerLevel level) {
        LivingEntity current = m_5448_();
        if (current != null && current.m_6084_() && !current.m_213877_()) {
            return current;
        }
        CompoundTag data = getPersistentData();
        if (!data.m_128403_(LAST_COMBAT_TARGET)) {
            return null;
        }
        Entity remembered = level.m_8791_(data.m_128342_(LAST_COMBAT_TARGET));
        if (remembered instanceof LivingEntity living && living.m_6084_() && !living.m_213877_()) {
            return living;
        }
        // A stored UUID that no longer resolves to a live entity is removed.
        data.m_128473_(LAST_COMBAT_TARGET);
        return null;
    }

    /**
     * Static helper that returns false for null or dead victims. For victims without knight armor
     * it zeroes three counters before the hit, and zeroes f_19802_ again after a successful hit.
     */
    public static boolean hurtIgnoringIframes(LivingEntity victim, DamageSource source, float amount) {
        if (victim == null || !victim.m_6084_()) {
            return false;
        }
        if (RoaringKnightArmorItem.wornPieces(victim) > 0) {
            // Wearers of the knight armor keep their normal invulnerability frames.
            return victim.m_6469_(source, amount);
        }
        victim.f_19802_ = 0;
        victim.f_20916_ = 0;
        victim.f_20917_ = 0;
        boolean damaged = victim.m_6469_(source, amount);
        if (damaged) {
            victim.f_19802_ = 0;
        }
        return damaged;
    }

    /**
     * Speed multiplier for an entity or projectile owned by a phase-two Kaizo; the owner is
     * resolved through the "ownerUUID" tag when present.
     */
    public static double projectileSpeedMultiplier(@Nullable Entity ownerOrProjectile) {
        // null yields the normal multiplier of 1.0.
        if (ownerOrProjectile == null) {
            return 1.0D;
        }
        Entity owner = ownerOrProjectile;
        // A non-Kaizo entity is resolved through its ownerUUID tag. If that UUID does not resolve,
        // the entity itself is tested and the result is 1.0.
        if (!(ownerOrProjectile instanceof KaizoKnightEntity)
                && ownerOrProjectile.m_9236_() instanceof ServerLevel level
                && ownerOrProjectile.getPersistentData().m_128403_("ownerUUID")) {
            Entity resolved = level.m_8791_(
                    ownerOrProjectile.getPersistentData().m_128342_("ownerUUID"));
            if (resolved != null) {
                owner = resolved;
            }
        }
        return owner instanceof KaizoKnightEntity kaizo && kaizo.isPhaseTwo()
                ? PHASE_TWO_SPEED : 1.0D;
    }

    /**
     * Called after super.m_8119_ on each server tick, it re-applies name, colour, overlay and a
     * progress value that never goes below 0.
     */
    private void updateBossBar() {
        if (kaizoBossInfo == null) {
            return;
        }
        kaizoBossInfo.m_6456_(Component.m_237115_("entity.chaotic_spells.kaizo_knight"));
        kaizoBossInfo.m_6451_(BossEvent.BossBarColor.BLUE);
        kaizoBossInfo.m_5648_(BossEvent.BossBarOverlay.NOTCHED_10);
        kaizoBossInfo.m_142711_(Math.max(0.0f, m_21223_() / m_21233_()));
        kaizoBossInfo.m_8321_(false);
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128405_("KaizoParryTicks", parryTicks);
        tag.m_128359_("KaizoParryAnimation", animationBeforeParry);
        tag.m_128379_("KaizoUltraUsed", ultraUsed);
        tag.m_128379_("KaizoUltraActive", ultraActive);
        tag.m_128405_("KaizoUltraTicks", ultraTicks);
        tag.m_128379_("KaizoDying", isKaizoDying());
        tag.m_128405_("KaizoDeathTicks", deathTicks);
        tag.m_128405_("KaizoPhase", f_19804_.m_135370_(PHASE));
        tag.m_128379_("KaizoPhaseTwoQueued", phaseTwoQueued);
        tag.m_128379_("KaizoTransforming", isTransforming());
        tag.m_128405_("KaizoTransformationTicks", transformationTicks);
        tag.m_128379_("KaizoTransformationManaCut", transformationManaCut);
        tag.m_128405_("KaizoPhaseSpeedTenths", phaseTwoSpeedTenths);
        tag.m_128405_("KaizoSnowgraveCounterTicks", snowgraveCounterTicks);
        tag.m_128347_("KaizoSnowgraveCasterX", snowgraveCasterStart.f_82479_);
        tag.m_128347_("KaizoSnowgraveCasterY", snowgraveCasterStart.f_82480_);
        tag.m_128347_("KaizoSnowgraveCasterZ", snowgraveCasterStart.f_82481_);
        tag.m_128347_("KaizoSnowgraveBossX", snowgraveBossAnchor.f_82479_);
        tag.m_128347_("KaizoSnowgraveBossY", snowgraveBossAnchor.f_82480_);
        tag.m_128347_("KaizoSnowgraveBossZ", snowgraveBossAnchor.f_82481_);
        tag.m_128379_("KaizoResumeTransformation", resumeTransformationAfterSnowgrave);
        if (snowgraveCasterId != null) {
            tag.m_128362_("KaizoSnowgraveCaster", snowgraveCasterId);
        }
        // Each UUID is stored as two longs, most significant bits first; m_7378_ reads them back
        // in pairs.
        long[] damagers = phaseDamagers.stream().flatMapToLong(id ->
                LongStream.of(id.getMostSignificantBits(), id.getLeastSignificantBits())).toArray();
        tag.m_128388_("KaizoPhaseDamagers", damagers);
        if (killerId != null) {
            tag.m_128362_("KaizoKiller", killerId);
        }
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        // ATTACK itself is not saved. The branches at the end rebuild it from the restored
        // counters.
        super.m_7378_(tag);
        parryTicks = tag.m_128451_("KaizoParryTicks");
        animationBeforeParry = tag.m_128441_("KaizoParryAnimation")
                ? tag.m_128461_("KaizoParryAnimation") : "empty";
        f_19804_.m_135381_(PARRYING, parryTicks > 0);
        ultraUsed = tag.m_128471_("KaizoUltraUsed");
        ultraActive = tag.m_128471_("KaizoUltraActive");
        ultraTicks = tag.m_128451_("KaizoUltraTicks");
        f_19804_.m_135381_(DYING, tag.m_128471_("KaizoDying"));
        deathTicks = tag.m_128451_("KaizoDeathTicks");
        // A missing tag reads as 0, which is raised to phase 1.
        f_19804_.m_135381_(PHASE, Math.max(1, tag.m_128451_("KaizoPhase")));
        phaseTwoQueued = tag.m_128471_("KaizoPhaseTwoQueued");
        f_19804_.m_135381_(TRANSFORMING, tag.m_128471_("KaizoTransforming"));
        transformationTicks = tag.m_128451_("KaizoTransformationTicks");
        f_19804_.m_135381_(TRANSFORM_TICK, transformationTicks);
        transformationManaCut = tag.m_128471_("KaizoTransformationManaCut");
        phaseTwoSpeedTenths = tag.m_128451_("KaizoPhaseSpeedTenths");
        snowgraveCounterTicks = tag.m_128451_("KaizoSnowgraveCounterTicks");
        snowgraveCasterStart = new Vec3(tag.m_128459_("KaizoSnowgraveCasterX"),
                tag.m_128459_("KaizoSnowgraveCasterY"), tag.m_128459_("KaizoSnowgraveCasterZ"));
        snowgraveBossAnchor = new Vec3(tag.m_128459_("KaizoSnowgraveBossX"),
                tag.m_128459_("KaizoSnowgraveBossY"), tag.m_128459_("KaizoSnowgraveBossZ"));
        resumeTransformationAfterSnowgrave = tag.m_128471_("KaizoResumeTransformation");
        snowgraveCasterId = tag.m_128403_("KaizoSnowgraveCaster")
                ? tag.m_128342_("KaizoSnowgraveCaster") : null;
        phaseDamagers.clear();
        long[] damagers = tag.m_128467_("KaizoPhaseDamagers");
        // A trailing unpaired long is ignored.
        for (int i = 0; i + 1 < damagers.length; i += 2) {
            phaseDamagers.add(new UUID(damagers[i], damagers[i + 1]));
        }
        // killerId changes only when the tag is present.
        if (tag.m_128403_("KaizoKiller")) {
            killerId = tag.m_128342_("KaizoKiller");
        }
        // Restore priority is death, then Snowgrave counter, then transformation, then ultra. A
        // counter saved at tick 0 is not resumed, because snowgraveCounterTicks must be above 0.
        if (isKaizoDying()) {
            m_21557_(true);
            m_21153_(1.0f);
            animationprocedure = "animation.roaring_knight.death";
        } else if (snowgraveCasterId != null && snowgraveCounterTicks > 0) {
            f_19804_.m_135381_(ATTACK, ATTACK_SNOWGRAVE_COUNTER);
            f_19804_.m_135381_(ATTACK_TICK, snowgraveCounterTicks);
            m_21557_(true);
            m_20242_(true);
            animationprocedure = snowgraveCounterTicks >= SNOWGRAVE_RETURN_START
                    ? "animation.roaring_knight.summon" : "animation.roaring_knight.aura_farm";
        } else if (isTransforming()) {
            m_21557_(true);
            m_20242_(true);
            f_19804_.m_135381_(ATTACK, ATTACK_TRANSFORM);
            f_19804_.m_135381_(ATTACK_TICK, transformationTicks);
            animationprocedure = "animation.roaring_knight.spawn";
        } else if (ultraActive) {
            f_19804_.m_135381_(ATTACK, ATTACK_ULTRA_PENUMBRA);
            f_19804_.m_135381_(ATTACK_TICK, ultraTicks);
        }
    }

    /**
     * These three overrides replace the inherited behaviour with nothing, and m_213860_ yields 0.
     */
    @Override protected void m_7472_(DamageSource source, int looting, boolean recentlyHit) {}
    @Override protected void m_5907_() {}
    @Override public int m_213860_() { return 0; }
}
