/*
 * Drives a flying boss that runs scripted attack patterns and, instead of dying, enters a staged
 * resistance sequence that ends in death after its ten strings are cut. On the server, m_8107_
 * picks a target and steers toward it. It chooses each attack from four fixed sequences through
 * selectNextAttack, then advances that attack one tick at a time through performAttack. Attacks
 * spawn SpamtonNeoAttackEntity projectiles, and the heart and face attacks also spawn a
 * SpamtonNeoWeakPointEntity whose removal ends the attack. The attack id, attack tick, heart
 * position and all resistance fields live in synced entity data, so clients read them through the
 * public getters. Health falling to RESISTANCE_HEALTH or to zero leads into enterNeoResistance,
 * and tickNeoResistance then walks transform, string cutting, freeze, fall and landing before
 * dropping rewards and allowing the death.
 */
package com.example.chaotic_world_content.spamton;

import com.example.chaotic_world_content.compat.ContentAvailability;
import com.example.chaotic_world_content.darkworld.DarkWorldRegistry;

import io.redspace.ironsspellbooks.api.util.CameraShakeData;
import io.redspace.ironsspellbooks.api.util.CameraShakeManager;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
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
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.FlyingMoveControl;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.ai.navigation.FlyingPathNavigation;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3f;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.util.GeckoLibUtil;

public class SpamtonNeoEntity extends Monster implements GeoEntity {
    /**
     * Attack ids double as indices into ATTACK_DURATIONS, so FLYING_HEADS through POWER_OF_NEO
     * must stay 0 to 7 in this order; IDLE lies outside that range.
     */
    public static final int IDLE = -1;
    public static final int FLYING_HEADS = 0;
    public static final int SPAM_MAIL = 1;
    public static final int HEART_ATTACK = 2;
    public static final int PIPIS_ATTACK = 3;
    public static final int PHONE_HANDS = 4;
    public static final int FACE_ATTACK = 5;
    public static final int CALL_FOR_ME = 6;
    public static final int POWER_OF_NEO = 7;

    /**
     * Played once, front to back, through openingIndex before any other sequence; HEART_ATTACK
     * appears twice, so the opening holds seven attacks.
     */
    private static final int[] OPENING_SEQUENCE = {FLYING_HEADS, SPAM_MAIL, HEART_ATTACK, PIPIS_ATTACK, PHONE_HANDS, FACE_ATTACK, HEART_ATTACK};
    /**
     * Used after the opening while the finale has not started, cycled through hardIndex modulo
     * five; hardIndex 7 wraps to entry 2, PHONE_HANDS.
     */
    private static final int[] HARD_SEQUENCE = {FLYING_HEADS, FACE_ATTACK, PHONE_HANDS, PIPIS_ATTACK, SPAM_MAIL};
    /**
     * Played once from its first entry as soon as a selection after the opening finds health at or
     * below 30 percent; LAST_LOOP then repeats through lastIndex modulo four.
     */
    private static final int[] FINALE_SEQUENCE = {HEART_ATTACK, FACE_ATTACK, PIPIS_ATTACK, SPAM_MAIL};
    private static final int[] LAST_LOOP = {HEART_ATTACK, FACE_ATTACK, PIPIS_ATTACK, SPAM_MAIL};
    /**
     * Length of each attack in attack ticks, indexed by attack id: SPAM_MAIL (1) ends once its
     * tick reaches 150, and POWER_OF_NEO (7) at 270. The end check in m_8107_ skips the
     * HEART_ATTACK and FACE_ATTACK entries.
     */
    private static final int[] ATTACK_DURATIONS = {150, 150, 220, 150, 180, 190, 105, 270};
    /**
     * m_8107_ restores the max-health base to this value whenever m_21233_ drops below 4808.9. It
     * is also the denominator for the boss-bar ratio and for the 30 percent finale check.
     */
    private static final float TOTAL_HEALTH = 4809.0F;
    /**
     * Exactly 5 percent of TOTAL_HEALTH (4809 × 0.05 = 240.45). A hit that leaves health at or
     * below this starts resistance, and enterNeoResistance then sets health to this value.
     */
    private static final float RESISTANCE_HEALTH = 240.45F;

    /**
     * tickNeoResistance walks these phases in order: NONE, then TRANSFORM for 50 counts, then
     * ACTIVE until every string is cut. CUT_FREEZE follows for 100 counts, and FALLEN lasts
     * through the landing and 200 more counts.
     */
    public static final int RESISTANCE_NONE = 0;
    public static final int RESISTANCE_TRANSFORM = 1;
    public static final int RESISTANCE_ACTIVE = 2;
    public static final int RESISTANCE_CUT_FREEZE = 3;
    public static final int RESISTANCE_FALLEN = 4;
    /**
     * The low ten bits are set (2^10 − 1), one bit per string index 0 to 9. A cleared bit marks a
     * cut string, and during resistance the boss bar shows the set-bit count over ten.
     */
    private static final int ALL_STRINGS = 1023;

    /**
     * Synced so clients see the current attack and its progress. ATTACK_TICK restarts at 0 in
     * startAttack and finishAttack and rises by one per server update of a running attack.
     */
    private static final EntityDataAccessor<Integer> ATTACK = SynchedEntityData.m_135353_(SpamtonNeoEntity.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Integer> ATTACK_TICK = SynchedEntityData.m_135353_(SpamtonNeoEntity.class, EntityDataSerializers.f_135028_);
    /**
     * The heart position is copied to clients on each update of HEART_ATTACK. NaN in a component
     * means no heart is out, which getHeartAnchorPosition tests with Float.isFinite.
     */
    private static final EntityDataAccessor<Float> HEART_X = SynchedEntityData.m_135353_(SpamtonNeoEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Float> HEART_Y = SynchedEntityData.m_135353_(SpamtonNeoEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Float> HEART_Z = SynchedEntityData.m_135353_(SpamtonNeoEntity.class, EntityDataSerializers.f_135029_);

    /**
     * Resistance data is synced for client reads through the getters below and is saved in
     * m_7380_. RESISTANCE_YAW holds the heading that lockResistanceFacing enforces during
     * transform, freeze and fall.
     */
    private static final EntityDataAccessor<Integer> RESISTANCE_STATE = SynchedEntityData.m_135353_(SpamtonNeoEntity.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Integer> RESISTANCE_TICK = SynchedEntityData.m_135353_(SpamtonNeoEntity.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Integer> STRING_MASK = SynchedEntityData.m_135353_(SpamtonNeoEntity.class, EntityDataSerializers.f_135028_);
    /**
     * Set true when resistance starts and false after the first cut; a saved tag without this key
     * restores it as true.
     */
    private static final EntityDataAccessor<Boolean> STRINGS_BLINK = SynchedEntityData.m_135353_(SpamtonNeoEntity.class, EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<Boolean> FALLEN_LANDED = SynchedEntityData.m_135353_(SpamtonNeoEntity.class, EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<Float> RESISTANCE_YAW = SynchedEntityData.m_135353_(SpamtonNeoEntity.class, EntityDataSerializers.f_135029_);

    /**
     * updateBossBar rewrites the title and progress on each server update, and players join or
     * leave through m_6457_ and m_6452_.
     */
    private final ServerBossEvent bossBar = new ServerBossEvent(
            Component.m_237113_("SPAMTON NEO"),
            BossEvent.BossBarColor.PINK,
            BossEvent.BossBarOverlay.PROGRESS
    );

    /**
     * Cursors into the four attack sequences. openingIndex stops at seven and is never reset by
     * this code, while hardIndex and lastIndex keep growing and are read modulo their array
     * lengths.
     */
    private int openingIndex;
    private int hardIndex;
    private int finaleIndex;
    private int lastIndex;
    /**
     * The value of f_19797_ at or after which the next attack may start. It starts at 60, and
     * finishAttack sets it to 35 past the current count.
     */
    private int nextAttackTick = 60;
    /**
     * Latches true once a selection sees health at or below 30 percent, and nothing here clears
     * it. It also widens the heart-attack fan from 9 shots to 11.
     */
    private boolean finaleStarted;
    /**
     * Guards the one-time health snap and laugh sound in m_8107_, and is saved so a reload does
     * not replay them.
     */
    private boolean initialHealthApplied;

    /**
     * Per-attack positions, all cleared by finishAttack. They hold the power-core spot, the aim
     * captured by a power warning volley for the blast 16 ticks later, the face-attack center and
     * the moving heart position.
     */
    private Vec3 powerCorePosition;
    private Vec3 pendingPowerDirection;
    private Vec3 faceAttackPosition;
    private Vec3 heartAttackPosition;
    /**
     * UUID of the weak point spawned by the current heart or face attack, looked up in the server
     * level at each check. It is set only when the level accepts the spawn.
     */
    private UUID activeWeakPointId;
    /**
     * Set only in the FALLEN phase, 200 counts after landing; until then the m_6667_ override
     * swallows death calls.
     */
    private boolean allowFinalDeath;
    /**
     * Limits dropNeoRewards to one drop per entity instance; this flag is not written to the tag.
     */
    private boolean neoLootDropped;

    private final AnimatableInstanceCache animationCache = GeckoLibUtil.createInstanceCache(this);

    /**
     * Installs a FlyingMoveControl and sets m_20242_ to true; m_8107_ reapplies that flag on every
     * update according to the resistance phase.
     */
    public SpamtonNeoEntity(EntityType<? extends Monster> type, Level level) {
        super(type, level);
        this.f_21342_ = new FlyingMoveControl(this, 14, true);
        this.m_20242_(true);
        this.m_21530_();
        this.m_6593_(Component.m_237113_("SPAMTON NEO"));
    }

    /**
     * The first attribute value equals TOTAL_HEALTH, which m_8107_ reinstates whenever m_21233_
     * falls below 4808.9.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return Monster.m_33035_()
                .m_22268_(Attributes.f_22276_, TOTAL_HEALTH)
                .m_22268_(Attributes.f_22281_, 13.0D)
                .m_22268_(Attributes.f_22279_, 0.34D)
                .m_22268_(Attributes.f_22280_, 0.48D)
                .m_22268_(Attributes.f_22277_, 72.0D)
                .m_22268_(Attributes.f_22278_, 1.0D)
                .m_22268_(Attributes.f_22284_, 8.0D);
    }

    /**
     * Registers each synced accessor with its starting value: no attack, NaN heart coordinates, no
     * resistance, and all ten strings present and blinking.
     */
    @Override
    protected void m_8097_() {
        super.m_8097_();
        this.f_19804_.m_135372_(ATTACK, IDLE);
        this.f_19804_.m_135372_(ATTACK_TICK, 0);
        this.f_19804_.m_135372_(HEART_X, Float.NaN);
        this.f_19804_.m_135372_(HEART_Y, Float.NaN);
        this.f_19804_.m_135372_(HEART_Z, Float.NaN);

        this.f_19804_.m_135372_(RESISTANCE_STATE, RESISTANCE_NONE);
        this.f_19804_.m_135372_(RESISTANCE_TICK, 0);
        this.f_19804_.m_135372_(STRING_MASK, ALL_STRINGS);
        this.f_19804_.m_135372_(STRINGS_BLINK, true);
        this.f_19804_.m_135372_(FALLEN_LANDED, false);
        this.f_19804_.m_135372_(RESISTANCE_YAW, 0.0F);
    }

    /**
     * Target goals supply m_5448_. When it is missing or dead, m_8107_ falls back to the nearest
     * player within 72 blocks.
     */
    @Override
    protected void m_8099_() {
        this.f_21345_.m_25352_(0, new FloatGoal(this));
        this.f_21345_.m_25352_(3, new LookAtPlayerGoal(this, Player.class, 40.0F));
        this.f_21345_.m_25352_(4, new RandomLookAroundGoal(this));
        this.f_21346_.m_25352_(0, new HurtByTargetGoal(this));
        this.f_21346_.m_25352_(1, new NearestAttackableTargetGoal<>(this, Player.class, true));
    }

    @Override
    protected PathNavigation m_6037_(Level level) {
        FlyingPathNavigation navigation = new FlyingPathNavigation(this, level);
        navigation.m_7008_(true);
        navigation.m_26440_(false);
        navigation.m_26443_(true);
        return navigation;
    }

    /**
     * Runs the fight in a fixed order: health repair, one-time setup, boss bar, then either
     * tickNeoResistance or targeting, hovering and one step of the current attack. During
     * resistance no attack logic runs at all, and with no living target the running attack is
     * finished.
     */
    @Override
    public void m_8107_() {
        super.m_8107_();
        // Set before the client return so both sides agree: the flag is true in every phase except
        // FALLEN.
        this.m_20242_(getResistanceState() != RESISTANCE_FALLEN);
        if (this.m_9236_().f_46443_) {
            return;
        }

        // If m_21233_ has dropped below 4808.9, the base goes back to TOTAL_HEALTH, the m_6103_
        // amount is folded into health and then zeroed. For example, 3000 health plus 20 becomes
        // 3020, clamped to 0..4809.
        if (this.m_21233_() < 4808.9F) {
            AttributeInstance maxHealth = this.m_21051_(Attributes.f_22276_);
            if (maxHealth != null) {
                float restored = this.m_21223_() + this.m_6103_();
                maxHealth.m_22100_(TOTAL_HEALTH);
                this.m_7911_(0.0F);
                this.m_21153_(Mth.m_14036_(restored, 0.0F, TOTAL_HEALTH));
            }
        }
        // Runs on the first server update only. Health within 0.1 of the maximum is snapped to
        // exactly 4809.
        if (!this.initialHealthApplied) {
            this.initialHealthApplied = true;
            if (this.m_21223_() >= this.m_21233_() - 0.1F) {
                this.m_21153_(TOTAL_HEALTH);
            }
            this.m_9236_().m_5594_(null, this.m_20183_(), SpamtonNeoRegistry.LAUGH.get(), SoundSource.HOSTILE, 1.2F, 1.0F);
        }
        this.updateBossBar();

        if (this.getResistanceState() != RESISTANCE_NONE) {
            this.tickNeoResistance();
            return;
        }

        // Takes the nearest player within 72 blocks that is alive and fails m_5833_, but only when
        // the goal-selected target is missing or dead.
        LivingEntity target = this.m_5448_();
        if (target == null || !target.m_6084_()) {
            Player nearest = this.m_9236_().m_45930_(this, 72.0D);
            if (nearest != null && nearest.m_6084_() && !nearest.m_5833_()) {
                this.m_6710_(nearest);
                target = nearest;
            }
        }

        // With no usable target, any running attack is finished, which also removes its weak
        // point. Velocity then decays by 0.82 per update with a sine bob of amplitude 0.004.
        if (target == null || !target.m_6084_()) {
            if (this.getAttack() != IDLE) this.finishAttack();
            this.m_20256_(this.m_20184_().m_82490_(0.82D).m_82520_(0.0D, Math.sin(this.f_19797_ * 0.08D) * 0.004D, 0.0D));
            return;
        }

        this.hoverAround(target);
        int currentAttack = this.getAttack();
        // An id outside IDLE..POWER_OF_NEO matches no case in performAttack and no duration, so it
        // would never finish; here it is reset to IDLE instead.
        if (currentAttack < IDLE || currentAttack > POWER_OF_NEO) {
            this.f_19804_.m_135381_(ATTACK, IDLE);
            this.f_19804_.m_135381_(ATTACK_TICK, 0);
            currentAttack = IDLE;
        }
        // While idle, the next attack starts once f_19797_ reaches nextAttackTick. The starting
        // update does not advance the attack, so the first performAttack call sees time 1.
        if (currentAttack == IDLE) {
            if (this.f_19797_ >= this.nextAttackTick) {
                this.startAttack(this.selectNextAttack());
            }
            return;
        }

        // The tick is incremented before performAttack, so each attack method sees 1 on its first
        // call and does its setup there.
        int attackTick = this.getAttackTick() + 1;
        this.f_19804_.m_135381_(ATTACK_TICK, attackTick);
        this.performAttack(this.getAttack(), attackTick, target);

        // The id is read again because performAttack may already have ended the attack, leaving
        // IDLE, which fails the check. Heart and face attacks are excluded from the time limit and
        // end through their weak point, loss of target or resistance.
        int resultingAttack = this.getAttack();
        if (resultingAttack >= 0 && resultingAttack < ATTACK_DURATIONS.length
                && resultingAttack != HEART_ATTACK
                && resultingAttack != FACE_ATTACK
                && attackTick >= ATTACK_DURATIONS[resultingAttack]) {
            this.finishAttack();
        }
    }

    /**
     * Steers by acceleration rather than pathing. Velocity is damped by 0.88, then the offset to a
     * desired point times a gain is added, and the result is capped at 0.48, or 0.72 during the
     * heart attack.
     */
    private void hoverAround(LivingEntity target) {
        Vec3 difference = this.m_20182_().m_82546_(target.m_20182_());
        Vec3 horizontal = new Vec3(difference.f_82479_, 0.0D, difference.f_82481_);
        // Directly above or below the target the horizontal offset has no direction, so +X is used
        // to keep the normalization finite.
        if (horizontal.m_82556_() < 0.01D) horizontal = new Vec3(1.0D, 0.0D, 0.0D);

        Vec3 desired;
        double accelerationScale;
        // During the heart attack the boss backs off along its current bearing to 14.5 ± 1.25
        // blocks and 4.2 up, moving in and out with the attack tick. Otherwise it circles at
        // radius 8.5, and one orbit takes about 2π / 0.018 ≈ 349 counts of f_19797_.
        if (this.getAttack() == HEART_ATTACK) {
            Vec3 away = horizontal.m_82541_();
            double pull = Math.sin(this.getAttackTick() * 0.24D) * 1.25D;
            desired = target.m_20182_().m_82549_(away.m_82490_(14.5D + pull)).m_82520_(0.0D, 4.2D + Math.sin(this.getAttackTick() * 0.12D) * 0.28D, 0.0D);
            accelerationScale = 0.052D;
        } else {
            double orbit = this.f_19797_ * 0.018D;
            desired = target.m_20182_().m_82520_(Math.cos(orbit) * 8.5D, 4.0D + Math.sin(this.f_19797_ * 0.075D) * 0.65D, Math.sin(orbit) * 8.5D);
            accelerationScale = 0.018D;
        }

        Vec3 acceleration = desired.m_82546_(this.m_20182_()).m_82490_(accelerationScale);
        this.m_20256_(this.m_20184_().m_82490_(0.88D).m_82549_(acceleration));
        double maxSpeed = this.getAttack() == HEART_ATTACK ? 0.72D : 0.48D;
        if (this.m_20184_().m_82553_() > maxSpeed) this.m_20256_(this.m_20184_().m_82541_().m_82490_(maxSpeed));
        this.faceTarget(target);
    }

    /**
     * Turns toward the target's eyes; 57.2957763671875 converts radians to degrees, and the −90
     * shifts the atan2 of (z, x) onto the yaw used here. Yaw moves by factor 0.32 through
     * m_14189_, and pitch moves by 0.28 toward a value clamped to ±55. Body and head yaw are set
     * to match.
     */
    private void faceTarget(LivingEntity target) {
        Vec3 aim = target.m_146892_().m_82546_(this.m_146892_());
        double horizontal = Math.sqrt(aim.f_82479_ * aim.f_82479_ + aim.f_82481_ * aim.f_82481_);
        float wantedYaw = (float) (Mth.m_14136_(aim.f_82481_, aim.f_82479_) * 57.2957763671875D) - 90.0F;
        float wantedPitch = (float) -(Mth.m_14136_(aim.f_82480_, horizontal) * 57.2957763671875D);
        float newYaw = Mth.m_14189_(0.32F, this.m_146908_(), wantedYaw);
        float newPitch = Mth.m_14179_(0.28F, this.m_146909_(), Mth.m_14036_(wantedPitch, -55.0F, 55.0F));
        this.m_146922_(newYaw);
        this.f_20883_ = newYaw;
        this.f_20885_ = newYaw;
        this.m_146926_(newPitch);
        this.m_21563_().m_24960_(target, 80.0F, 80.0F);
    }

    /**
     * Precedence runs as follows: the opening first, whatever the health, then the finale once a
     * post-opening pick sees 30 percent or less, then LAST_LOOP indefinitely. Otherwise
     * HARD_SEQUENCE is used. For example, with the opening done and health at 1400 (ratio ≈ 0.29),
     * the next picks are HEART_ATTACK, FACE_ATTACK, PIPIS_ATTACK and SPAM_MAIL.
     */
    private int selectNextAttack() {
        float ratio = this.getNeoHealth() / TOTAL_HEALTH;
        if (this.openingIndex < OPENING_SEQUENCE.length) {
            return OPENING_SEQUENCE[this.openingIndex++];
        }
        if (ratio <= 0.30F && !this.finaleStarted) {
            this.finaleStarted = true;
            this.finaleIndex = 0;
        }
        if (this.finaleStarted && this.finaleIndex < FINALE_SEQUENCE.length) {
            return FINALE_SEQUENCE[this.finaleIndex++];
        }
        if (this.finaleStarted) {
            int attack = LAST_LOOP[this.lastIndex % LAST_LOOP.length];
            this.lastIndex++;
            return attack;
        }
        int attack = HARD_SEQUENCE[this.hardIndex % HARD_SEQUENCE.length];
        this.hardIndex++;
        return attack;
    }

    /**
     * Resets the attack tick to 0 so the next update performs tick 1, and stops navigation. Only
     * the phone attacks and the power attack get a start sound, and only power adds a camera
     * shake.
     */
    private void startAttack(int attack) {
        this.f_19804_.m_135381_(ATTACK, attack);
        this.f_19804_.m_135381_(ATTACK_TICK, 0);
        this.m_21573_().m_26573_();
        if (attack == PHONE_HANDS || attack == CALL_FOR_ME) {
            this.playAttackSound(SpamtonNeoRegistry.PHONE.get(), 1.15F, 1.0F);
        } else if (attack == POWER_OF_NEO) {
            this.playAttackSound(SpamtonNeoRegistry.POWER.get(), 1.4F, 1.0F);
            this.shake(this.m_20182_(), 20, 54.0F);
        }
    }

    /**
     * Every attack ends here. The weak point is discarded first because the lookup needs
     * activeWeakPointId, which is cleared last. The heart coordinates return to NaN so clients
     * stop drawing the heart, and the next attack is scheduled 35 counts later.
     */
    private void finishAttack() {
        this.discardActiveWeakPoint();
        this.f_19804_.m_135381_(ATTACK, IDLE);
        this.f_19804_.m_135381_(ATTACK_TICK, 0);
        this.nextAttackTick = this.f_19797_ + 35;
        this.powerCorePosition = null;
        this.pendingPowerDirection = null;
        this.faceAttackPosition = null;
        this.heartAttackPosition = null;
        this.f_19804_.m_135381_(HEART_X, Float.NaN);
        this.f_19804_.m_135381_(HEART_Y, Float.NaN);
        this.f_19804_.m_135381_(HEART_Z, Float.NaN);
        this.activeWeakPointId = null;
    }

    private void performAttack(int attack, int time, LivingEntity target) {
        switch (attack) {
            case FLYING_HEADS -> this.flyingHeads(time, target);
            case SPAM_MAIL -> this.spamMail(time, target);
            case HEART_ATTACK -> this.heartAttack(time, target);
            case PIPIS_ATTACK -> this.pipisAttack(time, target);
            case PHONE_HANDS -> this.phoneHands(time, target);
            case FACE_ATTACK -> this.faceAttack(time, target);
            case CALL_FOR_ME -> this.callForMe(time);
            case POWER_OF_NEO -> this.powerOfNeo(time, target);
            default -> {
            }
        }
    }


    /**
     * Fires one kind-0 shot from the muzzle toward the target's eyes at speed 0.58. In the
     * opening, openingIndex is already past this entry, so cadence 18 gives shots at 18, 36 … 126
     * (7 shots). After the opening, cadence 12 gives 24 … 120 (9 shots).
     */
    private void flyingHeads(int time, LivingEntity target) {
        if (time == 1) this.playAttackSound(SpamtonNeoRegistry.CANNON.get(), 1.25F, 1.0F);
        int cadence = this.openingIndex >= OPENING_SEQUENCE.length ? 12 : 18;
        if (time >= 18 && time <= 130 && time % cadence == 0) {
            Vec3 side = this.getCannonMuzzlePosition();
            this.spawnAttack(0, side, target.m_146892_().m_82546_(side).m_82541_().m_82490_(0.58D), target, 90, 1.0F, 10.0F);
            this.playAttackSound(SpamtonNeoRegistry.SHOT.get(), 0.9F, 0.92F + this.f_19796_.m_188501_() * 0.16F);
        }
    }

    /**
     * Every 8 ticks from 16 to 128 (15 volleys) fires five kind-2 shots fanned by i × 0.075 with a
     * small random vertical jitter. Every 16 ticks it also fires three kind-3 bombs lifted by
     * 0.20, so tick 32 fires both and tick 40 only the fan.
     */
    private void spamMail(int time, LivingEntity target) {
        if (time >= 15 && time <= 135 && time % 8 == 0) {
            Vec3 start = this.getCannonMuzzlePosition();
            Vec3 forward = target.m_146892_().m_82546_(start).m_82541_();
            // The cross product with world up gives the sideways axis. That product is zero when
            // aiming straight up or down, so +X is substituted before normalizing.
            Vec3 right = forward.m_82537_(new Vec3(0.0D, 1.0D, 0.0D));
            if (right.m_82556_() < 0.001D) right = new Vec3(1.0D, 0.0D, 0.0D);
            right = right.m_82541_();

            for (int i = -2; i <= 2; i++) {
                Vec3 velocity = forward.m_82549_(right.m_82490_(i * 0.075D))
                        .m_82520_(0.0D, this.f_19796_.m_188583_() * 0.035D, 0.0D)
                        .m_82541_()
                        .m_82490_(0.82D);
                this.spawnAttack(2, start, velocity, target, 55, 1.05F, 11.0F);
            }
            if (time % 16 == 0) {
                for (int i = -1; i <= 1; i++) {
                    Vec3 bombVelocity = forward.m_82549_(right.m_82490_(i * 0.16D)).m_82541_().m_82490_(0.52D).m_82520_(0.0D, 0.20D, 0.0D);
                    this.spawnAttack(3, start, bombVelocity, target, 70, 1.0F, 13.0F);
                }
            }
            this.playAttackSound(SpamtonNeoRegistry.SHOT.get(), 0.75F, 1.10F);
        }
    }

    /**
     * On tick 1 the heart starts at the socket and the kind-0 weak point is spawned there. On
     * later ticks the heart is placed again from the current socket toward the target's eyes, so
     * it follows the boss as it moves.
     */
    private void heartAttack(int time, LivingEntity target) {
        if (time == 1) {
            this.heartAttackPosition = this.getHeartSocketPosition();
            this.f_19804_.m_135381_(HEART_X, (float) this.heartAttackPosition.f_82479_);
            this.f_19804_.m_135381_(HEART_Y, (float) this.heartAttackPosition.f_82480_);
            this.f_19804_.m_135381_(HEART_Z, (float) this.heartAttackPosition.f_82481_);
            this.spawnWeakPoint(0, this.heartAttackPosition);
        }
        if (this.heartAttackPosition != null) {
            Vec3 socket = this.getHeartSocketPosition();
            Vec3 direction = target.m_146892_().m_82546_(socket);
            if (direction.m_82556_() < 0.001D) direction = this.m_20154_();
            if (direction.m_82556_() < 0.001D) direction = new Vec3(0.0D, 0.0D, 1.0D);
            // With pull = sin((time − 1)π/22), the extension 0.20 + 9.8·pull² goes from 0.20 at
            // tick 1 to 10.0 at tick 12 and back to 0.20 at tick 23, repeating every 22 ticks.
            double pull = Math.sin(Math.max(0, time - 1) * Math.PI / 22.0D);
            double extension = 0.20D + (9.8D * pull * pull);
            this.heartAttackPosition = socket.m_82549_(direction.m_82541_().m_82490_(extension));
            this.f_19804_.m_135381_(HEART_X, (float) this.heartAttackPosition.f_82479_);
            this.f_19804_.m_135381_(HEART_Y, (float) this.heartAttackPosition.f_82480_);
            this.f_19804_.m_135381_(HEART_Z, (float) this.heartAttackPosition.f_82481_);
        }
        // Checked right after the tick-1 spawn, so a weak point the level rejected ends the attack
        // at once; otherwise the attack runs until the weak point is gone.
        if (!this.hasActiveWeakPoint(0)) {
            this.finishAttack();
            return;
        }
        // Every 11 ticks from 22 the heart fires a fan spread evenly over −1..1 of the side axis.
        // With 9 shots, i = 0, 4 and 8 map to −1, 0 and 1, scaled by 0.68; the finale raises this
        // to 11 shots at 0.82.
        if (time >= 20 && time % 11 == 0) {
            Vec3 heart = this.getHeartAnchorPosition();
            Vec3 forward = target.m_146892_().m_82546_(heart).m_82541_();
            Vec3 right = forward.m_82537_(new Vec3(0.0D, 1.0D, 0.0D));
            if (right.m_82556_() < 0.001D) right = new Vec3(1.0D, 0.0D, 0.0D);
            right = right.m_82541_();
            int count = this.finaleStarted ? 11 : 9;
            double spread = this.finaleStarted ? 0.82D : 0.68D;
            for (int i = 0; i < count; i++) {
                double normalized = count == 1 ? 0.0D : ((double) i / (double) (count - 1)) * 2.0D - 1.0D;
                Vec3 direction = forward.m_82549_(right.m_82490_(normalized * spread))
                        .m_82520_(0.0D, Math.sin((time + i * 4.0D) * 0.19D) * 0.055D, 0.0D)
                        .m_82541_();
                this.spawnAttack(5, heart, direction.m_82490_(0.64D), target, 95, 0.78F, 9.0F);
            }
            this.playAttackSound(SpamtonNeoRegistry.SHOT.get(), 0.72F, 1.18F);
        }
    }

    /**
     * Every 8 ticks from 16 to 128 lobs five kind-4 shots at a point 0.7 above the target. They
     * spread by i × 0.11 sideways and rise by 0.23 plus 0.025 per step from the center, so the
     * outer pair rise at 0.28.
     */
    private void pipisAttack(int time, LivingEntity target) {
        if (time >= 15 && time <= 135 && time % 8 == 0) {
            Vec3 start = this.getCannonMuzzlePosition();
            Vec3 direction = target.m_20182_().m_82520_(0.0D, 0.7D, 0.0D).m_82546_(start).m_82541_();
            Vec3 right = direction.m_82537_(new Vec3(0.0D, 1.0D, 0.0D));
            if (right.m_82556_() < 0.001D) right = new Vec3(1.0D, 0.0D, 0.0D);
            right = right.m_82541_();
            for (int i = -2; i <= 2; i++) {
                Vec3 velocity = direction.m_82549_(right.m_82490_(i * 0.11D)).m_82541_().m_82490_(0.49D).m_82520_(0.0D, 0.23D + Math.abs(i) * 0.025D, 0.0D);
                this.spawnAttack(4, start, velocity, target, 75, 0.92F, 12.0F);
            }
            this.playAttackSound(SpamtonNeoRegistry.PIPIS.get(), 0.9F, 0.92F + this.f_19796_.m_188501_() * 0.14F);
        }
    }

    /**
     * The phone spots are recomputed on every update from the target's current horizontal facing,
     * 7 blocks to each side and 2.3 up. Shots after tick 1 therefore leave from wherever the spots
     * are at that moment.
     */
    private void phoneHands(int time, LivingEntity target) {
        Vec3 forward = target.m_20154_().m_82542_(1.0D, 0.0D, 1.0D).m_82541_();
        if (forward.m_82556_() < 0.01D) forward = new Vec3(0.0D, 0.0D, 1.0D);
        Vec3 side = new Vec3(-forward.f_82481_, 0.0D, forward.f_82479_);
        Vec3 leftPhone = target.m_20182_().m_82549_(side.m_82490_(7.0D)).m_82520_(0.0D, 2.3D, 0.0D);
        Vec3 rightPhone = target.m_20182_().m_82546_(side.m_82490_(7.0D)).m_82520_(0.0D, 2.3D, 0.0D);
        if (time == 1) {
            this.spawnAttack(6, leftPhone, Vec3.f_82478_, target, 175, 1.2F, 0.0F);
            this.spawnAttack(6, rightPhone, Vec3.f_82478_, target, 175, 1.2F, 0.0F);
        }
        if (time >= 25 && time <= 165 && time % 13 == 0) {
            // Shots at multiples of 13 from 26 to 156 alternate sides by the parity of time / 13:
            // tick 26 (2) uses leftPhone and tick 39 (3) uses rightPhone.
            Vec3 source = (time / 13) % 2 == 0 ? leftPhone : rightPhone;
            Vec3 velocity = target.m_146892_().m_82546_(source).m_82541_().m_82490_(0.62D);
            this.spawnAttack(7, source, velocity, target, 70, 1.0F, 10.0F);
            this.playAttackSound(SpamtonNeoRegistry.PHONE.get(), 0.68F, 1.18F);
        }
    }

    /**
     * The center is fixed at the boss's position on tick 1, and the kind-1 weak point is spawned
     * there. The attack lasts until that weak point is gone.
     */
    private void faceAttack(int time, LivingEntity target) {
        if (time == 1) {
            this.faceAttackPosition = this.m_20182_();
            this.spawnWeakPoint(1, this.faceAttackPosition);
            this.playAttackSound(SpamtonNeoRegistry.LAUGH.get(), 1.1F, 1.0F);
        }
        if (!this.hasActiveWeakPoint(1)) {
            this.finishAttack();
            return;
        }
        Vec3 center = this.faceAttackPosition == null ? this.m_20182_() : this.faceAttackPosition;
        // Every 6 ticks from 18 a rotating ring fires, with 18 spokes on multiples of 18 (18, 36
        // …) and 12 otherwise (24, 30 …), starting at angle time × 0.18. Each volley also adds a
        // seven-shot fan aimed at the target, spread by i × 0.12.
        if (time >= 18 && time % 6 == 0) {
            int spokes = time % 18 == 0 ? 18 : 12;
            double turn = time * 0.18D;
            for (int i = 0; i < spokes; i++) {
                double angle = turn + (Math.PI * 2.0D * i / spokes);
                Vec3 velocity = new Vec3(Math.cos(angle), Math.sin(turn * 0.7D + i) * 0.34D, Math.sin(angle))
                        .m_82541_().m_82490_(0.58D);
                this.spawnAttack(1, center, velocity, target, 95, 0.90F, 9.0F);
            }
            Vec3 aimed = target.m_146892_().m_82546_(center).m_82541_();
            Vec3 lateral = aimed.m_82537_(new Vec3(0.0D, 1.0D, 0.0D)).m_82541_();
            for (int i = -3; i <= 3; i++) {
                Vec3 velocity = aimed.m_82549_(lateral.m_82490_(i * 0.12D)).m_82541_().m_82490_(0.66D);
                this.spawnAttack(1, center, velocity, target, 90, 0.82F, 9.0F);
            }
            this.playAttackSound(SpamtonNeoRegistry.SHOT.get(), 0.68F, 1.25F);
        }
    }

    /**
     * On the server the live heartAttackPosition wins. On clients it stays null because attacks
     * run only on the server, so the synced coordinates are used. With those at NaN, the fallback
     * point is 10 blocks ahead and 2.72 up.
     */
    public Vec3 getHeartAnchorPosition() {
        if (this.heartAttackPosition != null) return this.heartAttackPosition;
        float heartX = this.f_19804_.m_135370_(HEART_X);
        float heartY = this.f_19804_.m_135370_(HEART_Y);
        float heartZ = this.f_19804_.m_135370_(HEART_Z);
        if (Float.isFinite(heartX) && Float.isFinite(heartY) && Float.isFinite(heartZ)) {
            return new Vec3(heartX, heartY, heartZ);
        }
        Vec3 forward = this.m_20154_().m_82542_(1.0D, 0.0D, 1.0D);
        if (forward.m_82556_() < 0.01D) forward = new Vec3(0.0D, 0.0D, 1.0D);
        return this.m_20182_().m_82549_(forward.m_82541_().m_82490_(10.0D)).m_82520_(0.0D, 2.72D, 0.0D);
    }

    /**
     * The heart's base point, 0.30 blocks along the horizontal look and 2.66 up; heartAttack
     * measures the extended heart from here.
     */
    public Vec3 getHeartSocketPosition() {
        Vec3 forward = this.m_20154_().m_82542_(1.0D, 0.0D, 1.0D);
        if (forward.m_82556_() < 0.001D) forward = new Vec3(0.0D, 0.0D, 1.0D);
        return this.m_20182_().m_82549_(forward.m_82541_().m_82490_(0.30D)).m_82520_(0.0D, 2.66D, 0.0D);
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.animationCache;
    }

    /**
     * Falls back to the boss's position when no face attack is recorded; faceAttackPosition is
     * only ever set on the server.
     */
    public Vec3 getFaceAnchorPosition() {
        return this.faceAttackPosition == null ? this.m_20182_() : this.faceAttackPosition;
    }

    /**
     * Ends the attack only when the weak point's kind matches the one running, 0 with HEART_ATTACK
     * or 1 with FACE_ATTACK; any other kind leaves the current attack untouched.
     */
    public void onWeakPointDefeated(SpamtonNeoWeakPointEntity weakPoint) {
        if (weakPoint == null) return;
        boolean matching = (this.getAttack() == HEART_ATTACK && weakPoint.getKind() == 0)
                || (this.getAttack() == FACE_ATTACK && weakPoint.getKind() == 1);
        if (matching) this.finishAttack();
    }

    /**
     * Works on the server only. The weak point is linked through configure and placed with the
     * boss's current yaw before it is added, and its UUID is kept only if m_7967_ reports success.
     */
    private void spawnWeakPoint(int kind, Vec3 position) {
        if (!(this.m_9236_() instanceof ServerLevel serverLevel)) return;
        SpamtonNeoWeakPointEntity weakPoint = SpamtonNeoRegistry.SPAMTON_NEO_WEAK_POINT.get().m_20615_(serverLevel);
        if (weakPoint == null) return;
        weakPoint.configure(kind, this);
        weakPoint.m_7678_(position.f_82479_, position.f_82480_, position.f_82481_, this.m_146908_(), 0.0F);
        if (serverLevel.m_7967_(weakPoint)) this.activeWeakPointId = weakPoint.m_20148_();
    }

    /**
     * Returns null on clients, with no stored id, when no entity has that UUID, or when the entity
     * is not a weak point.
     */
    private SpamtonNeoWeakPointEntity getActiveWeakPoint() {
        if (this.activeWeakPointId == null || !(this.m_9236_() instanceof ServerLevel serverLevel)) return null;
        Entity entity = serverLevel.m_8791_(this.activeWeakPointId);
        return entity instanceof SpamtonNeoWeakPointEntity weakPoint ? weakPoint : null;
    }

    /**
     * The weak point must exist, pass m_6084_ and have the requested kind, so a leftover of the
     * other kind counts as absent.
     */
    private boolean hasActiveWeakPoint(int kind) {
        SpamtonNeoWeakPointEntity weakPoint = this.getActiveWeakPoint();
        return weakPoint != null && weakPoint.m_6084_() && weakPoint.getKind() == kind;
    }

    /**
     * Skips the m_146870_ call when m_213877_ already reports true.
     */
    private void discardActiveWeakPoint() {
        SpamtonNeoWeakPointEntity weakPoint = this.getActiveWeakPoint();
        if (weakPoint != null && !weakPoint.m_213877_()) {
            weakPoint.m_146870_();
        }
    }

    /**
     * Every 9 ticks from 27 to 81 (seven spawns) places a kind-13 entity at a random point on a
     * radius-10 ring, 1 to 6 blocks up. It moves toward the boss's own eyes, with the boss as its
     * target and zero damage.
     */
    private void callForMe(int time) {
        if (time == 1) this.playAttackSound(SpamtonNeoRegistry.PHONE.get(), 1.35F, 0.86F);
        if (time >= 20 && time <= 85 && time % 9 == 0) {
            double angle = this.f_19796_.m_188500_() * Math.PI * 2.0D;
            Vec3 start = this.m_20182_().m_82520_(Math.cos(angle) * 10.0D, 1.0D + this.f_19796_.m_188500_() * 5.0D, Math.sin(angle) * 10.0D);
            this.spawnAttack(13, start, this.m_146892_().m_82546_(start).m_82541_().m_82490_(0.55D), this, 50, 0.90F, 0.0F);
        }
    }

    /**
     * On tick 1 a kind-10 core is placed 11 blocks behind the target's facing and 4.2 up. Every 24
     * ticks from 25 to 169 (seven rounds), five kind-14 rails mark the aim. Sixteen ticks later
     * (41 … 185), five kind-17 rails fire along the same stored direction, so a target that moves
     * after the warning can avoid them.
     */
    private void powerOfNeo(int time, LivingEntity target) {
        Vec3 direction = target.m_20154_().m_82542_(1.0D, 0.0D, 1.0D).m_82541_();
        if (direction.m_82556_() < 0.01D) direction = new Vec3(0.0D, 0.0D, 1.0D);
        Vec3 suggestedPosition = target.m_20182_().m_82546_(direction.m_82490_(11.0D)).m_82520_(0.0D, 4.2D, 0.0D);

        if (time == 1) {
            this.powerCorePosition = suggestedPosition;
            this.spawnAttack(10, this.powerCorePosition, Vec3.f_82478_, target, 265, 1.0F, 0.0F);
            this.playAttackSound(SpamtonNeoRegistry.POWER.get(), 1.55F, 0.95F);
        }

        Vec3 core = this.powerCorePosition == null ? suggestedPosition : this.powerCorePosition;
        if (time >= 25 && time <= 169 && (time - 25) % 24 == 0) {
            this.pendingPowerDirection = target.m_146892_().m_82546_(core).m_82541_();
            for (int i = -2; i <= 2; i++) {
                // m_82524_ offsets each rail from the stored direction by i × 0.105, for i =
                // −2..2.
                Vec3 rail = this.pendingPowerDirection.m_82524_(i * 0.105F).m_82541_();
                this.spawnAttack(14, core, rail.m_82490_(0.001D), target, 16, 1.15F, 0.0F);
            }
            this.playAttackSound(SpamtonNeoRegistry.CANNON.get(), 0.85F, 1.32F);
        }

        // Needs a stored direction, so a blast only fires after a warning volley has set one.
        if (time >= 41 && time <= 185 && (time - 41) % 24 == 0 && this.pendingPowerDirection != null) {
            for (int i = -2; i <= 2; i++) {
                Vec3 rail = this.pendingPowerDirection.m_82524_(i * 0.105F).m_82541_();
                this.spawnAttack(17, core, rail.m_82490_(0.001D), target, 18, 1.25F, 24.0F);
            }
            this.playAttackSound(SpamtonNeoRegistry.POWER.get(), 1.45F, 1.08F);
            this.shake(core, 9, 46.0F);
        }

        // A closing ring of eight directions 45 degrees apart, tilted slightly up and down in
        // turn. The ring is marked at tick 210 and fired along the same directions at 234, both
        // inside the 270-tick duration.
        if (time == 210) {
            for (int i = 0; i < 8; i++) {
                double angle = Math.PI * 2.0D * i / 8.0D;
                Vec3 radial = new Vec3(Math.cos(angle), i % 2 == 0 ? 0.08D : -0.06D, Math.sin(angle)).m_82541_();
                this.spawnAttack(14, core, radial.m_82490_(0.001D), target, 24, 0.85F, 0.0F);
            }
        }
        if (time == 234) {
            for (int i = 0; i < 8; i++) {
                double angle = Math.PI * 2.0D * i / 8.0D;
                Vec3 radial = new Vec3(Math.cos(angle), i % 2 == 0 ? 0.08D : -0.06D, Math.sin(angle)).m_82541_();
                this.spawnAttack(17, core, radial.m_82490_(0.001D), target, 24, 1.38F, 26.0F);
            }
            this.playAttackSound(SpamtonNeoRegistry.CANNON.get(), 1.5F, 0.72F);
        }
    }

    private Vec3 randomSidePosition(LivingEntity target, double radius, double height) {
        double angle = this.f_19796_.m_188500_() * Math.PI * 2.0D;
        return target.m_20182_().m_82520_(Math.cos(angle) * radius, 0.5D + this.f_19796_.m_188500_() * height, Math.sin(angle) * radius);
    }

    /**
     * Every projectile passes through here, and nothing spawns on clients. Damage is scaled by
     * 0.60 and a per-kind factor: a kind-1 shot of 9 becomes 9 × 0.60 × 0.06 = 0.324, and a kind-0
     * shot of 10 becomes 6.0.
     */
    private void spawnAttack(int kind, Vec3 position, Vec3 velocity, LivingEntity target, int life, float scale, float damage) {
        if (!(this.m_9236_() instanceof ServerLevel serverLevel)) return;
        float balancedDamage = damage * 0.60F * projectileVolumeDamageScale(kind);
        SpamtonNeoAttackEntity attack = new SpamtonNeoAttackEntity(serverLevel)
                .configure(kind, this, target, life, scale, velocity, balancedDamage);
        attack.m_146884_(position);
        serverLevel.m_7967_(attack);
    }

    /**
     * Kinds 1, 2, 3 and 5 are cut to 6, 20, 25 and 12 percent; every other kind keeps full damage.
     */
    private static float projectileVolumeDamageScale(int kind) {
        return switch (kind) {
            case 1 -> 0.06F;
            case 3 -> 0.25F;
            case 2 -> 0.20F;
            case 5 -> 0.12F;
            default -> 1.0F;
        };
    }

    private void playAttackSound(SoundEvent sound, float volume, float pitch) {
        this.m_9236_().m_5594_(null, this.m_20183_(), sound, SoundSource.HOSTILE, volume, pitch);
    }

    public int getAttack() {
        return this.f_19804_.m_135370_(ATTACK);
    }

    public int getAttackTick() {
        return this.f_19804_.m_135370_(ATTACK_TICK);
    }

    public float getNeoHealth() {
        return this.m_21223_();
    }

    /**
     * During resistance the bar shows strings left, so 7 uncut strings give 7 / 10 = 0.7.
     * Otherwise it shows health over 4809; both values are clamped to 0..1.
     */
    private void updateBossBar() {
        this.bossBar.m_6456_(Component.m_237113_("SPAMTON NEO"));
        if (this.getResistanceState() != RESISTANCE_NONE) {
            int remaining = Integer.bitCount(this.getStringMask());
            this.bossBar.m_142711_(Mth.m_14036_(remaining / 10.0F, 0.0F, 1.0F));
        } else {
            this.bossBar.m_142711_(Mth.m_14036_(this.getNeoHealth() / TOTAL_HEALTH, 0.0F, 1.0F));
        }
    }

    /**
     * Sends the remaining-string count through m_5661_ with true to every living player within 72
     * blocks, tested as squared distance 5184.
     */
    private void sendStringActionbar() {
        if (!(this.m_9236_() instanceof ServerLevel serverLevel)) return;
        int remaining = Integer.bitCount(this.getStringMask());
        Component message = Component.m_237110_("message.chaotic_spells.spamton_neo.strings", remaining);
        for (ServerPlayer player : serverLevel.m_6907_()) {
            if (player.m_6084_() && player.m_20280_(this) <= 72.0D * 72.0D) {
                player.m_5661_(message, true);
            }
        }
    }

    /**
     * Rejects, in order: damage caused by any SpamtonNeoEntity or by a boss projectile whose owner
     * is not a player, any damage during resistance, and damage during the heart and face attacks.
     * A hit that leaves the boss alive at 240.45 or less starts resistance.
     */
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        if (source.m_7639_() instanceof SpamtonNeoEntity
                || (source.m_7640_() instanceof SpamtonNeoAttackEntity attack && !(attack.getOwnerEntity() instanceof Player))) {
            return false;
        }
        if (this.getResistanceState() != RESISTANCE_NONE) return false;
        if (this.getAttack() == HEART_ATTACK || this.getAttack() == FACE_ATTACK) return false;
        boolean hurt = super.m_6469_(source, amount);
        if (hurt && this.m_6084_() && this.getNeoHealth() <= RESISTANCE_HEALTH) {
            this.enterNeoResistance();
        }
        return hurt;
    }

    /**
     * On the server, outside resistance, health of 0 or less becomes 1 and resistance begins,
     * which then sets 240.45. That inner call passes a positive value, so it does not loop back
     * here. The f_19797_ > 0 test lets an entity at count 0 take any value.
     */
    @Override
    public void m_21153_(float health) {
        if (!this.m_9236_().f_46443_ && !this.allowFinalDeath
                && this.getResistanceState() == RESISTANCE_NONE
                && this.f_19797_ > 0
                && health <= 0.0F) {
            super.m_21153_(1.0F);
            this.enterNeoResistance();
            return;
        }
        super.m_21153_(health);
    }

    /**
     * Before the final stage the death call is swallowed and, if no resistance phase is active,
     * turned into one. tickNeoResistance calls super.m_6667_ directly once allowFinalDeath is set.
     */
    @Override
    public void m_6667_(DamageSource source) {
        if (!this.allowFinalDeath) {
            if (this.getResistanceState() == RESISTANCE_NONE) this.enterNeoResistance();
            return;
        }
        super.m_6667_(source);
    }

    @Override
    public int m_213860_() {
        return 0;
    }

    @Override
    protected void m_7840_(double y, boolean onGround, BlockState state, BlockPos pos) {
    }

    @Override
    public boolean m_6785_(double distanceToClosestPlayer) {
        return false;
    }

    /**
     * Boss-bar membership follows these two callbacks: m_6457_ adds the player and m_6452_ removes
     * them.
     */
    @Override
    public void m_6457_(ServerPlayer player) {
        super.m_6457_(player);
        this.bossBar.m_6543_(player);
    }

    @Override
    public void m_6452_(ServerPlayer player) {
        super.m_6452_(player);
        this.bossBar.m_6539_(player);
    }

    @Override
    protected SoundEvent m_7975_(DamageSource source) {
        return SpamtonNeoRegistry.HURT.get();
    }

    @Override
    protected SoundEvent m_5592_() {
        return SpamtonNeoRegistry.DEATH.get();
    }

    @Override
    protected float m_6121_() {
        return 1.15F;
    }

    /**
     * Writes sequence progress and the resistance phase. The attack id, attack tick, per-attack
     * positions and weak-point id are not written.
     */
    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128405_("OpeningIndex", this.openingIndex);
        tag.m_128405_("HardIndex", this.hardIndex);
        tag.m_128405_("FinaleIndex", this.finaleIndex);
        tag.m_128405_("LastIndex", this.lastIndex);
        tag.m_128405_("NextAttackTick", this.nextAttackTick);
        tag.m_128379_("FinaleStarted", this.finaleStarted);
        tag.m_128379_("InitialHealthApplied", this.initialHealthApplied);
        tag.m_128405_("ResistanceState", this.getResistanceState());
        tag.m_128405_("ResistanceTick", this.getResistanceTick());
        tag.m_128405_("StringMask", this.getStringMask());
        tag.m_128379_("StringsBlink", this.stringsBlink());
        tag.m_128379_("FallenLanded", this.isFallenLanded());
        tag.m_128350_("ResistanceYaw", this.getResistanceYaw());
    }

    /**
     * A reload always resumes idle: ATTACK and ATTACK_TICK are reset, and nextAttackTick is capped
     * at 35 past the current f_19797_, so a large saved value cannot stall attacks. Absent
     * StringMask, StringsBlink and ResistanceYaw keys fall back to all strings, blinking on, and
     * the current yaw.
     */
    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        this.openingIndex = tag.m_128451_("OpeningIndex");
        this.hardIndex = tag.m_128451_("HardIndex");
        this.finaleIndex = tag.m_128451_("FinaleIndex");
        this.lastIndex = tag.m_128451_("LastIndex");
        this.nextAttackTick = Math.min(tag.m_128451_("NextAttackTick"), this.f_19797_ + 35);
        this.finaleStarted = tag.m_128471_("FinaleStarted");
        this.initialHealthApplied = tag.m_128471_("InitialHealthApplied");
        this.f_19804_.m_135381_(RESISTANCE_STATE, tag.m_128451_("ResistanceState"));
        this.f_19804_.m_135381_(RESISTANCE_TICK, tag.m_128451_("ResistanceTick"));
        this.f_19804_.m_135381_(STRING_MASK, tag.m_128441_("StringMask") ? tag.m_128451_("StringMask") : ALL_STRINGS);
        this.f_19804_.m_135381_(STRINGS_BLINK, !tag.m_128441_("StringsBlink") || tag.m_128471_("StringsBlink"));
        this.f_19804_.m_135381_(FALLEN_LANDED, tag.m_128471_("FallenLanded"));
        this.f_19804_.m_135381_(RESISTANCE_YAW, tag.m_128441_("ResistanceYaw") ? tag.m_128457_("ResistanceYaw") : this.m_146908_());
        this.f_19804_.m_135381_(ATTACK, IDLE);
        this.f_19804_.m_135381_(ATTACK_TICK, 0);
    }

    public int getResistanceState() { return this.f_19804_.m_135370_(RESISTANCE_STATE); }
    public int getResistanceTick() { return this.f_19804_.m_135370_(RESISTANCE_TICK); }
    public int getStringMask() { return this.f_19804_.m_135370_(STRING_MASK); }
    public boolean stringsBlink() { return this.f_19804_.m_135370_(STRINGS_BLINK); }
    public boolean isFallenLanded() { return this.f_19804_.m_135370_(FALLEN_LANDED); }
    public float getResistanceYaw() { return this.f_19804_.m_135370_(RESISTANCE_YAW); }
    /**
     * Cuts are accepted only in the ACTIVE phase, not during the transform or after the last cut.
     */
    public boolean acceptsStringCuts() { return this.getResistanceState() == RESISTANCE_ACTIVE; }
    /**
     * Indices outside 0..9 count as already cut, which makes cutString reject them before it
     * shifts by the index.
     */
    public boolean isStringCut(int index) { return index < 0 || index >= 10 || (this.getStringMask() & (1 << index)) == 0; }

    /**
     * The muzzle sits 2.75 up and 1.65 along the full look vector, pitch included, then 0.72
     * against the horizontal perpendicular (−z, 0, x). That perpendicular is zero only when
     * looking straight up or down, hence the +X fallback.
     */
    public Vec3 getCannonMuzzlePosition() {
        Vec3 forward = this.m_20154_().m_82541_();
        Vec3 right = new Vec3(-forward.f_82481_, 0.0D, forward.f_82479_);
        if (right.m_82556_() < 0.001D) right = new Vec3(1.0D, 0.0D, 0.0D);
        return this.m_20182_()
                .m_82520_(0.0D, 2.75D, 0.0D)
                .m_82549_(forward.m_82490_(1.65D))
                .m_82549_(right.m_82541_().m_82490_(-0.72D));
    }

    /**
     * The index is clamped to 0..9. Lower-row strings sit 0.26 behind the body and upper-row
     * strings 0.41. For example, index 7 has side offset 0, height 3.64 and 0.41 back.
     */
    public Vec3 getStringHitboxPosition(int index) {
        // Indices 0-4 form the lower row of strings, 5-9 the upper row.
        double[] offsets = {-0.34D, -0.17D, 0.00D, 0.17D, 0.34D, -0.34D, -0.17D, 0.00D, 0.17D, 0.34D};
        double[] heights = {3.08D, 3.16D, 3.10D, 3.18D, 3.12D, 3.62D, 3.70D, 3.64D, 3.72D, 3.66D};
        int safe = Mth.m_14045_(index, 0, offsets.length - 1);
        // Converts degrees to radians; forward and right come from yaw alone, so string positions
        // ignore pitch.
        float yaw = this.m_146908_() * 0.017453292F;
        Vec3 forward = new Vec3(-Mth.m_14031_(yaw), 0.0D, Mth.m_14089_(yaw));
        Vec3 right = new Vec3(Mth.m_14089_(yaw), 0.0D, Mth.m_14031_(yaw));
        double back = safe < 5 ? 0.26D : 0.41D;
        return this.m_20182_().m_82549_(right.m_82490_(offsets[safe])).m_82546_(forward.m_82490_(back)).m_82520_(0.0D, heights[safe], 0.0D);
    }

    /**
     * Returns false and changes nothing unless resistance is ACTIVE and the index is an uncut
     * string in 0..9. Clearing the bit stops the blink, refreshes the bar and message, and plays a
     * pitch rising 0.025 per index, from 0.68 for index 0 to 0.905 for index 9. Clearing the last
     * bit starts the cut death.
     */
    public boolean cutString(int index, Entity cutter) {
        if (!this.acceptsStringCuts() || this.isStringCut(index)) return false;
        int newMask = this.getStringMask() & ~(1 << index);
        this.f_19804_.m_135381_(STRING_MASK, newMask);
        this.f_19804_.m_135381_(STRINGS_BLINK, false);
        this.updateBossBar();
        this.sendStringActionbar();
        this.m_9236_().m_5594_(null, this.m_20183_(), SpamtonNeoRegistry.SHOT.get(), SoundSource.HOSTILE, 1.35F, 0.68F + index * 0.025F);
        if (this.m_9236_() instanceof ServerLevel serverLevel) {
            Vec3 cut = this.getStringHitboxPosition(index);
            serverLevel.m_8767_(new DustParticleOptions(new Vector3f(0.18F, 1.0F, 0.36F), 1.25F), cut.f_82479_, cut.f_82480_, cut.f_82481_, 48, 0.35D, 1.5D, 0.35D, 0.12D);
        }
        if (newMask == 0) this.beginCutDeath();
        return true;
    }

    /**
     * Ignored on clients or when any resistance phase is already active. It resets health to
     * 240.45, restores all strings and records the yaw to hold. It then clears the attack without
     * calling finishAttack, so nextAttackTick is not moved, and removes this boss's projectiles
     * within 96 blocks.
     */
    private void enterNeoResistance() {
        if (this.m_9236_().f_46443_ || this.getResistanceState() != RESISTANCE_NONE) return;
        this.m_21153_(RESISTANCE_HEALTH);
        this.m_7911_(0.0F);
        this.f_19804_.m_135381_(RESISTANCE_STATE, RESISTANCE_TRANSFORM);
        this.f_19804_.m_135381_(RESISTANCE_TICK, 0);
        this.f_19804_.m_135381_(STRING_MASK, ALL_STRINGS);
        this.f_19804_.m_135381_(STRINGS_BLINK, true);
        this.f_19804_.m_135381_(FALLEN_LANDED, false);
        this.f_19804_.m_135381_(RESISTANCE_YAW, this.m_146908_());
        this.discardActiveWeakPoint();
        this.f_19804_.m_135381_(ATTACK, IDLE);
        this.f_19804_.m_135381_(ATTACK_TICK, 0);
        this.discardOwnedAttacks();
        this.updateBossBar();
        this.m_20256_(Vec3.f_82478_);
        this.playAttackSound(SpamtonNeoRegistry.RESISTANCE.get(), 2.2F, 1.0F);
        this.shake(this.m_20182_(), 34, 64.0F);
        this.sendStringActionbar();
    }

    /**
     * Advances the counter first, then handles only the current phase and returns, so one update
     * never runs two phases; every transition resets the counter to 0.
     */
    private void tickNeoResistance() {
        int state = this.getResistanceState();
        int time = this.getResistanceTick() + 1;
        this.f_19804_.m_135381_(RESISTANCE_TICK, time);
        LivingEntity target = this.m_5448_();

        // TRANSFORM holds still with facing locked for 50 counts, then switches to ACTIVE and
        // spawns the string hitboxes.
        if (state == RESISTANCE_TRANSFORM) {
            this.m_20256_(Vec3.f_82478_);
            this.lockResistanceFacing();
            if (time >= 50) {
                this.f_19804_.m_135381_(RESISTANCE_STATE, RESISTANCE_ACTIVE);
                this.f_19804_.m_135381_(RESISTANCE_TICK, 0);
                this.ensureStringHitboxes();
            }
            return;
        }

        // In ACTIVE the message repeats at counts 1, 11, 21 …, pipis spawn at 1, 81, 161 …, and
        // missing string hitboxes return at 1, 21, 41 …. With no living target, velocity only
        // decays by 0.75 per update.
        if (state == RESISTANCE_ACTIVE) {
            if (time % 10 == 1) this.sendStringActionbar();
            if (target != null && target.m_6084_()) {
                this.hoverResistance(target);
                if (time % 80 == 1) this.spawnResistancePipis(target);
            } else {
                this.m_20256_(this.m_20184_().m_82490_(0.75D));
            }
            if (time % 20 == 1) this.ensureStringHitboxes();
            return;
        }

        // After the last cut the boss freezes for 100 counts. It then clears the m_20242_ flag and
        // sets a downward motion of 0.28 through m_20334_.
        if (state == RESISTANCE_CUT_FREEZE) {
            this.m_20256_(Vec3.f_82478_);
            this.lockResistanceFacing();
            if (time >= 100) {
                this.f_19804_.m_135381_(RESISTANCE_STATE, RESISTANCE_FALLEN);
                this.f_19804_.m_135381_(RESISTANCE_TICK, 0);
                this.f_19804_.m_135381_(FALLEN_LANDED, false);
                this.m_20242_(false);
                this.m_20334_(0.0D, -0.28D, 0.0D);
            }
            return;
        }

        // While falling, facing stays locked until m_20096_ reports true. Landing resets the
        // counter, so the final countdown starts from the impact.
        if (state == RESISTANCE_FALLEN && !this.isFallenLanded()) {
            this.lockResistanceFacing();
            if (this.m_20096_()) {
                this.f_19804_.m_135381_(FALLEN_LANDED, true);
                this.f_19804_.m_135381_(RESISTANCE_TICK, 0);
                this.m_20256_(Vec3.f_82478_);
                this.playAttackSound(SpamtonNeoRegistry.EXPLOSION.get(), 1.35F, 0.58F);
                this.shake(this.m_20182_(), 18, 42.0F);
            }
            return;
        }

        // Two hundred counts after landing, rewards and a 24000-value orb come first.
        // allowFinalDeath is set before the health and death calls so neither override diverts
        // them, and once it is set this block cannot run again.
        if (state == RESISTANCE_FALLEN) this.lockResistanceFacing();
        if (state == RESISTANCE_FALLEN && time >= 200 && !this.allowFinalDeath) {
            this.allowFinalDeath = true;
            this.dropNeoRewards();
            if (this.m_9236_() instanceof ServerLevel serverLevel) {
                ExperienceOrb.m_147082_(serverLevel, this.m_20182_(), 24000);
            }
            this.m_21153_(0.0F);
            super.m_6667_(this.m_9236_().m_269111_().m_287172_());
        }
    }

    /**
     * Runs on the server only, once per instance; the four boss items always drop, one each.
     */
    private void dropNeoRewards() {
        if (this.neoLootDropped || this.m_9236_().f_46443_) return;
        this.neoLootDropped = true;
        this.m_19983_(new ItemStack(SpamtonNeoRegistry.NEO_CANNON.get()));
        this.m_19983_(new ItemStack(SpamtonNeoRegistry.DEAL_MAKER.get()));
        this.m_19983_(new ItemStack(SpamtonNeoRegistry.NEO_BODY.get()));
        this.m_19983_(new ItemStack(SpamtonNeoRegistry.MUSIC_DISC_BIG_SHOT.get()));
        // The dark-world items exist only with Roaring loaded, so the pipis are skipped without it.
        if (ContentAvailability.roaringLoaded()) this.m_19983_(new ItemStack(DarkWorldRegistry.FRIED_PIPIS.get(), 32));
    }

    /**
     * A slower hover used in resistance: 11 blocks out and about 2.25 up from the target, with
     * gain 0.0045, damping 0.94 and a 0.105 speed cap, still turning to face the target.
     */
    private void hoverResistance(LivingEntity target) {
        Vec3 away = this.m_20182_().m_82546_(target.m_20182_()).m_82542_(1.0D, 0.0D, 1.0D);
        if (away.m_82556_() < 0.01D) away = new Vec3(1.0D, 0.0D, 0.0D);
        Vec3 desired = target.m_20182_().m_82549_(away.m_82541_().m_82490_(11.0D))
                .m_82520_(0.0D, 2.25D + Math.sin(this.f_19797_ * 0.045D) * 0.35D, 0.0D);
        Vec3 acceleration = desired.m_82546_(this.m_20182_()).m_82490_(0.0045D);
        this.m_20256_(this.m_20184_().m_82490_(0.94D).m_82549_(acceleration));
        if (this.m_20184_().m_82553_() > 0.105D)
            this.m_20256_(this.m_20184_().m_82541_().m_82490_(0.105D));
        this.faceTarget(target);
    }

    /**
     * Places three kind-15 entities in a triangle centered 5 blocks ahead of the target's
     * horizontal facing and 1 up: one 1.2 farther out, and two 0.9 nearer and 1.75 to either side.
     * Facing falls back to the boss's look, then to +Z. Damage 3 becomes 1.8 after the 0.60
     * factor.
     */
    private void spawnResistancePipis(LivingEntity target) {
        Vec3 forward = target.m_20154_().m_82542_(1.0D, 0.0D, 1.0D);
        if (forward.m_82556_() < 0.001D) forward = this.m_20154_().m_82542_(1.0D, 0.0D, 1.0D);
        if (forward.m_82556_() < 0.001D) forward = new Vec3(0.0D, 0.0D, 1.0D);
        forward = forward.m_82541_();
        Vec3 right = new Vec3(-forward.f_82481_, 0.0D, forward.f_82479_);
        Vec3 center = target.m_20182_().m_82549_(forward.m_82490_(5.0D)).m_82520_(0.0D, 1.0D, 0.0D);
        Vec3[] formation = {
                center.m_82549_(forward.m_82490_(1.2D)),
                center.m_82546_(forward.m_82490_(0.9D)).m_82549_(right.m_82490_(1.75D)),
                center.m_82546_(forward.m_82490_(0.9D)).m_82546_(right.m_82490_(1.75D))
        };
        for (Vec3 position : formation) {
            this.spawnAttack(15, position, Vec3.f_82478_, target, 20, 1.35F, 3.0F);
        }
        this.playAttackSound(SpamtonNeoRegistry.PIPIS.get(), 1.45F, 0.74F);
    }

    /**
     * Spawns a SpamtonNeoStringEntity for each uncut index that has none owned by this boss within
     * the box grown by 8, 7 and 8. Cut indices are skipped, so a cut string is never respawned.
     */
    private void ensureStringHitboxes() {
        if (!(this.m_9236_() instanceof ServerLevel serverLevel)) return;
        AABB search = this.m_20191_().m_82377_(8.0D, 7.0D, 8.0D);
        for (int index = 0; index < 10; index++) {
            if (this.isStringCut(index)) continue;
            // Copied into a final local because the lambda cannot capture the changing loop
            // variable.
            final int wanted = index;
            boolean exists = !serverLevel.m_6443_(SpamtonNeoStringEntity.class, search,
                    existing -> existing.getOwnerBoss() == this && existing.getStringIndex() == wanted).isEmpty();
            if (exists) continue;
            SpamtonNeoStringEntity string = SpamtonNeoRegistry.SPAMTON_NEO_STRING.get().m_20615_(serverLevel);
            if (string != null) serverLevel.m_7967_(string.configure(this, index));
        }
    }

    /**
     * Called from cutString on the last cut. It records the yaw to hold, clears this boss's
     * projectiles and stops motion, and tickNeoResistance runs the freeze from here.
     */
    private void beginCutDeath() {
        this.f_19804_.m_135381_(RESISTANCE_STATE, RESISTANCE_CUT_FREEZE);
        this.f_19804_.m_135381_(RESISTANCE_TICK, 0);
        this.f_19804_.m_135381_(RESISTANCE_YAW, this.m_146908_());
        this.discardOwnedAttacks();
        this.m_20256_(Vec3.f_82478_);
        this.playAttackSound(SpamtonNeoRegistry.DEATH.get(), 1.65F, 0.82F);
    }

    /**
     * Writes the stored yaw into each yaw value set here, sets both pitch values to 0 and stops
     * navigation, so the boss keeps one heading through transform, freeze and fall.
     */
    private void lockResistanceFacing() {
        float yaw = this.getResistanceYaw();
        this.m_146922_(yaw);
        this.m_5618_(yaw);
        this.m_5616_(yaw);
        this.f_19859_ = yaw;
        this.f_20884_ = yaw;
        this.f_20886_ = yaw;
        this.m_146926_(0.0F);
        this.f_19860_ = 0.0F;
        this.m_21573_().m_26573_();
    }

    /**
     * Removes every SpamtonNeoAttackEntity owned by this boss within 96 blocks of its box;
     * projectiles with other owners are left alone.
     */
    private void discardOwnedAttacks() {
        this.m_9236_().m_6443_(SpamtonNeoAttackEntity.class, this.m_20191_().m_82400_(96.0D),
                attack -> attack.getOwnerEntity() == this)
                .forEach(Entity::m_146870_);
    }

    /**
     * Queues a camera shake on the server only, with the given center, duration and radius.
     */
    private void shake(Vec3 center, int duration, float radius) {
        if (this.m_9236_() instanceof ServerLevel serverLevel) {
            CameraShakeManager.addCameraShake(new CameraShakeData(serverLevel, duration, center, radius));
        }
    }
}
