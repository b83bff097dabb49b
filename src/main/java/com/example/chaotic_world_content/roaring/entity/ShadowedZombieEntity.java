/*
 * A flying hostile mob that locks onto one target by UUID, passes through blocks while it has a
 * target, and on server-side timers fades a synced alpha from 1 to 0 and back, triggers head
 * glitches and launches paired X-slash spells. The per-tick method re-applies the locked target
 * before the superclass tick so goals act on it, then locks onto or re-asserts a target
 * afterwards. Only after that do the server timers run; they write the synced alpha, glitch and
 * attack counters that the public getters expose. Of two inner movement goals, one homes in and
 * strikes while a live target exists and the other drifts near the floor when there is none. A
 * single protected-entity check drives target filtering and damage immunity.
 */
package com.example.chaotic_world_content.roaring.entity;

import com.example.chaotic_world_content.config.LightweightConfig;
import com.example.chaotic_world_content.spamton.SpamtonNeoEntity;
import com.example.chaotic_world_content.spells.XSlashRuntime;
import com.example.chaotic_world_content.spells.registry.SpellRegistry;

import io.redspace.ironsspellbooks.api.spells.ISpellContainer;

import java.util.EnumSet;
import java.util.UUID;

import javax.annotation.Nullable;

import net.mcreator.roaring.init.RoaringModParticleTypes;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobType;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.FlyingMoveControl;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.ai.navigation.FlyingPathNavigation;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.animal.IronGolem;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.npc.AbstractVillager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.ForgeRegistries;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.core.object.PlayState;
import software.bernie.geckolib.util.GeckoLibUtil;

public final class ShadowedZombieEntity extends Monster implements GeoEntity {
    /**
     * Three synced values carry server state to clients; m_8097_ registers them with defaults 1.0,
     * 0 and 0, and only the server-side tick code changes them.
     */
    private static final EntityDataAccessor<Float> SHADOW_ALPHA =
            SynchedEntityData.m_135353_(ShadowedZombieEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Integer> HEAD_GLITCH_TICKS =
            SynchedEntityData.m_135353_(ShadowedZombieEntity.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Integer> ATTACK_TICKS =
            SynchedEntityData.m_135353_(ShadowedZombieEntity.class, EntityDataSerializers.f_135028_);

    /**
     * States of the fade cycle, run in the order VISIBLE, FADING_OUT, HIDDEN, FADING_IN and back
     * to VISIBLE; fades last FADE_TICKS ticks and the hidden phase lasts HIDDEN_TICKS ticks.
     */
    private static final int VISIBLE = 0;
    private static final int FADING_OUT = 1;
    private static final int HIDDEN = 2;
    private static final int FADING_IN = 3;
    private static final int FADE_TICKS = 12;
    private static final int HIDDEN_TICKS = 200;
    /**
     * Sounds are looked up by id when played; if an id is not registered, playRoaringSound plays
     * nothing.
     */
    private static final ResourceLocation SHADOW_ENTER_SOUND = new ResourceLocation("roaring", "entity.knight.summon_blade");
    private static final ResourceLocation SHADOW_EXIT_SOUND = new ResourceLocation("roaring", "item.roaring_blade.strong_shoot");

    private final AnimatableInstanceCache animationCache = GeckoLibUtil.createInstanceCache(this);

    /**
     * shadowTimer counts up during both fades and counts down while hidden, so its meaning depends
     * on shadowState.
     */
    private int shadowState = VISIBLE;
    private int shadowTimer;
    /**
     * These start values are the minimums; the constructor adds random extra ticks, e.g.
     * nextShadowHide becomes 180 to 359.
     */
    private int nextShadowHide = 180;
    private int nextHeadGlitch = 70;
    private int nextXSlash = 80;
    /**
     * Slash level 1 to 10, added to the X-slash damage in tickXSlash.
     */
    private int xSlashLevel = 1;
    /**
     * Alpha as it stood at the start of this tick, kept so getShadowAlpha can interpolate between
     * ticks.
     */
    private float previousShadowAlpha = 1.0F;
    /**
     * UUID of the target this mob stays committed to; it is saved and loaded so the lock survives
     * a reload.
     */
    @Nullable
    private UUID lockedTargetId;

    public ShadowedZombieEntity(EntityType<? extends ShadowedZombieEntity> type, Level level) {
        super(type, level);
        // The flying move control and disabled gravity together keep the mob airborne; gravity is
        // switched off again every tick.
        this.f_21342_ = new FlyingMoveControl(this, 28, true);
        this.m_20242_(true);
        this.f_19794_ = false;
        // Experience reward is 30 plus an even number from 0 to 10, so 30 to 40.
        this.f_21364_ = 30 + this.f_19796_.m_188503_(6) * 2;
        this.nextShadowHide += this.f_19796_.m_188503_(180);
        this.nextHeadGlitch += this.f_19796_.m_188503_(100);
        // First slash comes after 80 to 400 ticks; the slash level is rolled once here, 1 to 10.
        this.nextXSlash += this.f_19796_.m_188503_(321);
        this.xSlashLevel = 1 + this.f_19796_.m_188503_(10);
        this.equipBlackKnife();
    }

    /**
     * Overrides six of the base monster attributes, among them 40 health, 8 attack damage and a
     * 48-block follow range.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return Monster.m_33035_()
                .m_22268_(Attributes.f_22276_, 40.0D)
                .m_22268_(Attributes.f_22284_, 5.0D)
                .m_22268_(Attributes.f_22281_, 8.0D)
                .m_22268_(Attributes.f_22279_, 1.35D)
                .m_22268_(Attributes.f_22280_, 3.15D)
                .m_22268_(Attributes.f_22277_, 48.0D);
    }

    /**
     * Called from the constructor and again after loading; if the item is not registered, the main
     * hand is left as it is.
     */
    private void equipBlackKnife() {
        Item blackKnife = ForgeRegistries.ITEMS.getValue(new ResourceLocation("roaring", "black_knife_tool"));
        if (blackKnife != null) {
            this.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(blackKnife));
            // A drop chance of zero keeps this stack out of equipment drops.
            this.m_21409_(EquipmentSlot.MAINHAND, 0.0F);
        }
    }

    @Override
    protected void m_8097_() {
        // The superclass registers its own synced values first; these three are added after them.
        super.m_8097_();
        this.f_19804_.m_135372_(SHADOW_ALPHA, 1.0F);
        this.f_19804_.m_135372_(HEAD_GLITCH_TICKS, 0);
        this.f_19804_.m_135372_(ATTACK_TICKS, 0);
    }

    @Override
    protected void m_8099_() {
        // Melee at priority 1 outranks drifting at 5, and drifting only starts when there is no
        // target, so the two take turns controlling movement.
        this.f_21345_.m_25352_(1, new AirborneMeleeGoal(this));
        this.f_21345_.m_25352_(5, new ShadowDriftGoal(this));
        // Retaliation comes first, then players (which must be visible), then villagers, then iron
        // golems.
        this.f_21346_.m_25352_(1, new HurtByTargetGoal(this));
        this.f_21346_.m_25352_(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
        this.f_21346_.m_25352_(3, new NearestAttackableTargetGoal<>(this, AbstractVillager.class, false));
        this.f_21346_.m_25352_(4, new NearestAttackableTargetGoal<>(this, IronGolem.class, false));
    }

    @Override
    protected PathNavigation m_6037_(Level level) {
        // The goals in this class steer through the move control's wanted position and never
        // request a path, so this navigation is not used by them.
        FlyingPathNavigation navigation = new FlyingPathNavigation(this, level);
        navigation.m_26440_(false);
        navigation.m_26443_(true);
        navigation.m_7008_(true);
        return navigation;
    }

    @Override
    public void m_8119_() {
        // Captured before the server writes a new alpha, so interpolation runs from last tick's
        // value to this tick's value.
        this.previousShadowAlpha = this.f_19804_.m_135370_(SHADOW_ALPHA);

        // Re-applied before the superclass tick so goals and target selectors see the locked
        // target even if something cleared or replaced it since the last tick.
        if (!this.m_9236_().f_46443_) {
            restoreLockedTarget();
        }
        // Passes through blocks only while it has a target.
        this.f_19794_ = this.m_5448_() != null;
        super.m_8119_();

        if (!this.m_9236_().f_46443_) {
            // Target selectors may have picked a new target during the superclass tick; this step
            // either locks onto it or forces the locked one back.
            maintainLockedTarget();
        }
        // Both flags are set again after the superclass tick, and the fall distance is zeroed so
        // it never builds up while flying.
        this.m_20242_(true);
        this.f_19794_ = this.m_5448_() != null;
        this.f_19789_ = 0.0F;
        // The client stops here; every timer below runs only on the server and reaches clients
        // through the synced values.
        if (this.m_9236_().f_46443_) {
            return;
        }

        tickAttackAnimation();
        tickHeadGlitch();
        tickShadowHide();
        tickXSlash();
        emitShadeMatter();
    }

    @Override
    public void m_6710_(@Nullable LivingEntity target) {
        // Another mob of this kind or a protected entity turns into clearing the target, so none
        // of them can ever be targeted through this setter.
        if (target instanceof ShadowedZombieEntity
                || (target != null && isProtectedOriginal(target))) {
            target = null;
        }
        super.m_6710_(target);
    }

    @Override
    public boolean m_6779_(LivingEntity target) {
        // Rules out attacking another of its own kind before the base check runs.
        return !(target instanceof ShadowedZombieEntity) && super.m_6779_(target);
    }

    @Override
    public boolean m_7307_(Entity entity) {
        // Every mob of this kind counts as an ally.
        return entity instanceof ShadowedZombieEntity || super.m_7307_(entity);
    }

    @Override
    protected void m_7472_(DamageSource source, int looting, boolean recentlyHit) {
        Item livingShadow = ForgeRegistries.ITEMS.getValue(new ResourceLocation("roaring", "living_shadow"));
        if (livingShadow != null) {
            // Drops 2 to 4 living shadows whenever the item is registered.
            this.m_19983_(new ItemStack(livingShadow, 2 + this.f_19796_.m_188503_(3)));
        }

        Item blackKnife = ForgeRegistries.ITEMS.getValue(new ResourceLocation("roaring", "black_knife_tool"));
        // The knife has a 10% chance to drop and is a separate stack from the equipped one.
        if (blackKnife != null && this.f_19796_.m_188501_() < 0.1F) {
            ItemStack imbuedKnife = new ItemStack(blackKnife);
            if (LightweightConfig.xSlashEnabled()) {
                // A fresh container is saved onto the stack first, so ISpellContainer.get reads it
                // back from that stack and addSpell writes an X-slash of level 1 to 10 onto the
                // same knife.
                ISpellContainer container = ISpellContainer.create(1, true, false);
                container.save(imbuedKnife);
                ISpellContainer.get(imbuedKnife).addSpell(
                        SpellRegistry.X_SLASH.get(),
                        1 + this.f_19796_.m_188503_(10),
                        false,
                        imbuedKnife);
            }
            this.m_19983_(imbuedKnife);
        }
    }

    /**
     * A lock is only taken when none exists and the current target is valid; otherwise the
     * existing lock is re-asserted. For example, when locked on player A and a retaliation goal
     * switches to B, this call switches back to A, so a lock is only dropped once
     * restoreLockedTarget finds it invalid.
     */
    private void maintainLockedTarget() {
        LivingEntity current = m_5448_();
        if (lockedTargetId == null && isValidLockedTarget(current)) {
            lockedTargetId = current.m_20148_();
        } else {
            restoreLockedTarget();
        }
    }

    /**
     * Runs only in a server level. When no entity with the locked UUID is found there, both the
     * lock and the current target stay as they are.
     */
    private void restoreLockedTarget() {
        if (lockedTargetId == null || !(m_9236_() instanceof ServerLevel serverLevel)) {
            return;
        }
        Entity lockedTarget = serverLevel.m_8791_(lockedTargetId);
        if (lockedTarget == null) {
            return;
        }
        // A lock on something no longer valid is cleared together with the target, so a fresh
        // target can be locked on a later tick.
        if (!(lockedTarget instanceof LivingEntity livingTarget)
                || !isValidLockedTarget(livingTarget)) {
            lockedTargetId = null;
            // The superclass setter is called directly: the lock has already been checked, so the
            // filtering override is not needed here.
            super.m_6710_(null);
            return;
        }
        // The setter is only called when the locked target differs from the current one.
        if (m_5448_() != livingTarget) {
            super.m_6710_(livingTarget);
        }
    }

    private boolean isValidLockedTarget(@Nullable LivingEntity target) {
        // Valid means alive, not removed, in the same level, not of this kind, not protected, and
        // accepted by the base attack check (the superclass version, so this class's override is
        // not applied twice).
        return target != null
                && target.m_6084_()
                && !target.m_213877_()
                && target.m_9236_() == m_9236_()
                && !(target instanceof ShadowedZombieEntity)
                && !isProtectedOriginal(target)
                && super.m_6779_(target);
    }

    /**
     * Counts down by one per tick to zero; a melee hit sets it to 10 and a slash sets it to 14,
     * and clients read it through getAttackTicks.
     */
    private void tickAttackAnimation() {
        int ticks = this.f_19804_.m_135370_(ATTACK_TICKS);
        if (ticks > 0) {
            this.f_19804_.m_135381_(ATTACK_TICKS, ticks - 1);
        }
    }

    /**
     * While a glitch is running it counts down, and the countdown to the next glitch is paused
     * until it ends.
     */
    private void tickHeadGlitch() {
        int ticks = this.f_19804_.m_135370_(HEAD_GLITCH_TICKS);
        if (ticks > 0) {
            this.f_19804_.m_135381_(HEAD_GLITCH_TICKS, ticks - 1);
            return;
        }

        nextHeadGlitch--;
        if (nextHeadGlitch <= 0) {
            // A glitch lasts 6 to 12 ticks, and the next one is 65 to 204 ticks away.
            this.f_19804_.m_135381_(HEAD_GLITCH_TICKS, 6 + this.f_19796_.m_188503_(7));
            nextHeadGlitch = 65 + this.f_19796_.m_188503_(140);
        }
    }

    /**
     * Advances the fade cycle by one tick and writes the matching alpha. Example: in FADING_OUT
     * after 6 ticks the alpha is 1 - 6/12 = 0.5; at 12 ticks the state becomes HIDDEN for 200
     * ticks, after which FADING_IN ramps the alpha up by 1/12 per tick.
     */
    private void tickShadowHide() {
        switch (shadowState) {
            case VISIBLE -> {
                this.f_19804_.m_135381_(SHADOW_ALPHA, 1.0F);
                nextShadowHide--;
                if (nextShadowHide <= 0) {
                    shadowState = FADING_OUT;
                    shadowTimer = 0;
                    playShadowTransition(true);
                }
            }
            case FADING_OUT -> {
                shadowTimer++;
                // The clamp keeps the alpha within 0 to 1 even if the timer passes FADE_TICKS.
                this.f_19804_.m_135381_(SHADOW_ALPHA, Mth.m_14036_(1.0F - (shadowTimer / (float) FADE_TICKS), 0.0F, 1.0F));
                if (shadowTimer >= FADE_TICKS) {
                    shadowState = HIDDEN;
                    shadowTimer = HIDDEN_TICKS;
                }
            }
            case HIDDEN -> {
                this.f_19804_.m_135381_(SHADOW_ALPHA, 0.0F);
                shadowTimer--;
                if (shadowTimer <= 0) {
                    shadowState = FADING_IN;
                    shadowTimer = 0;
                    playShadowTransition(false);
                }
            }
            case FADING_IN -> {
                shadowTimer++;
                this.f_19804_.m_135381_(SHADOW_ALPHA, Mth.m_14036_(shadowTimer / (float) FADE_TICKS, 0.0F, 1.0F));
                if (shadowTimer >= FADE_TICKS) {
                    shadowState = VISIBLE;
                    // Time until the next fade-out is 220 to 439 ticks.
                    nextShadowHide = 220 + this.f_19796_.m_188503_(220);
                }
            }
            // An unknown value, for example one loaded from a save, is reset to VISIBLE.
            default -> shadowState = VISIBLE;
        }
    }

    private void playShadowTransition(boolean enteringShadow) {
        // Effects are only sent from a server level; on a client this method does nothing.
        if (!(this.m_9236_() instanceof ServerLevel serverLevel)) {
            return;
        }
        double y = this.m_20186_() + this.m_20206_() * 0.5;
        if (enteringShadow) {
            // Entering the shadow gives two bursts of particles spread around the body, 90 and
            // then 45 particles.
            serverLevel.m_8767_(RoaringModParticleTypes.FOUNTAINSMOKE.get(),
                    this.m_20185_(), y, this.m_20189_(), 90,
                    this.m_20205_() * 1.4, this.m_20206_() * 0.75, this.m_20205_() * 1.4, 0.14);
            serverLevel.m_8767_(RoaringModParticleTypes.SHADE_SMOKE.get(),
                    this.m_20185_(), y, this.m_20189_(), 45,
                    this.m_20205_() * 0.75, this.m_20206_() * 0.55, this.m_20205_() * 0.75, 0.08);
            playRoaringSound(serverLevel, SHADOW_ENTER_SOUND, 1.3F, 1.0F);
            return;
        }

        // Ring of smoke drawn inward towards the body.
        for (int i = 0; i < 48; i++) {
            double angle = Math.PI * 2.0 * i / 48.0;
            double radius = 1.2 + serverLevel.f_46441_.m_188500_() * 0.7;
            double x = this.m_20185_() + Math.cos(angle) * radius;
            double particleY = y + (serverLevel.f_46441_.m_188500_() - 0.5) * this.m_20206_();
            double z = this.m_20189_() + Math.sin(angle) * radius;
            serverLevel.m_8767_(RoaringModParticleTypes.FOUNTAINSMOKE.get(),
                    x, particleY, z, 0,
                    (this.m_20185_() - x) * 0.12, (y - particleY) * 0.12, (this.m_20189_() - z) * 0.12, 1.0);
        }
        playRoaringSound(serverLevel, SHADOW_EXIT_SOUND, 1.25F, 1.0F);
    }

    /**
     * Skips the sound silently when the id is not registered; a null player means no player is
     * excluded from hearing it.
     */
    private void playRoaringSound(ServerLevel serverLevel, ResourceLocation soundId, float volume, float pitch) {
        SoundEvent sound = ForgeRegistries.SOUND_EVENTS.getValue(soundId);
        if (sound != null) {
            serverLevel.m_6263_(null, this.m_20185_(), this.m_20186_(), this.m_20189_(),
                    sound, SoundSource.HOSTILE, volume, pitch);
        }
    }

    /**
     * Effects are only sent from a server level.
     */
    private void emitShadeMatter() {
        if (!(this.m_9236_() instanceof ServerLevel serverLevel)) {
            return;
        }

        // Shade pieces appear on every even tick; each tick there is also a 48% chance of one dark
        // smoke particle at a random point around the body.
        if ((this.f_19797_ & 1) == 0) {
            serverLevel.m_8767_(RoaringModParticleTypes.SHADE_PIECE.get(),
                    this.m_20185_(), this.m_20186_() + 0.48, this.m_20189_(),
                    2, 0.27, 0.3, 0.27, 0.015);
        }

        if (this.f_19796_.m_188501_() < 0.48F) {
            serverLevel.m_8767_(RoaringModParticleTypes.DARK_SMOKE.get(),
                    this.m_20208_(0.85), this.m_20187_(), this.m_20262_(0.85),
                    1, 0.025, 0.035, 0.025, 0.004);
        }
    }

    /**
     * While the config switch is off, the countdown stays frozen.
     */
    private void tickXSlash() {
        if (!LightweightConfig.xSlashEnabled()) {
            return;
        }
        nextXSlash--;
        if (nextXSlash > 0) {
            return;
        }
        LivingEntity target = this.m_5448_();
        // With no live target, it tries again in 20 to 59 ticks.
        if (target == null || !target.m_6084_()) {
            nextXSlash = 20 + this.f_19796_.m_188503_(40);
            return;
        }

        Vec3 direction = target.m_146892_().m_82546_(this.m_146892_());
        // Eyes less than 0.1 blocks apart give no usable direction, so it tries again in 20 ticks.
        if (direction.m_82556_() < 0.01) {
            nextXSlash = 20;
            return;
        }

        direction = direction.m_82541_();
        this.m_21563_().m_24960_(target, 180.0F, 180.0F);
        // atan2 gives radians and the factor converts them to degrees. Yaw comes from the
        // horizontal direction minus 90 and pitch from the vertical part against the horizontal
        // length, so the body faces along the slash.
        this.m_146922_((float) (Mth.m_14136_(direction.f_82481_, direction.f_82479_) * 57.2957763671875) - 90.0F);
        this.m_146926_((float) -(Mth.m_14136_(direction.f_82480_,
                Math.sqrt(direction.f_82479_ * direction.f_82479_ + direction.f_82481_ * direction.f_82481_)) * 57.2957763671875));

        // Adds up the amounts of every attack-damage modifier on the main-hand item, whatever
        // their operation.
        double weaponDamage = this.m_21205_()
                .m_41638_(EquipmentSlot.MAINHAND)
                .get(Attributes.f_22281_)
                .stream()
                .mapToDouble(AttributeModifier::m_22218_)
                .sum();
        // Slash damage is 3 + level - 1 + weapon damage; for example, level 4 with a knife
        // modifier sum of 5 gives 3 + 4 - 1 + 5 = 11.
        XSlashRuntime.launchPair((ServerLevel) this.m_9236_(), this, 3.0F + xSlashLevel - 1.0F + (float) weaponDamage, direction);
        this.f_19804_.m_135381_(ATTACK_TICKS, 14);
        // The next slash comes 370 to 430 ticks later.
        nextXSlash = 370 + this.f_19796_.m_188503_(61);
    }

    @Override
    public boolean m_7327_(Entity target) {
        // Starts the 10-tick attack animation and shows slash particles at 58% of the target's
        // height, then hands the hit itself to the base attack.
        this.f_19804_.m_135381_(ATTACK_TICKS, 10);
        if (this.m_9236_() instanceof ServerLevel serverLevel) {
            serverLevel.m_8767_(RoaringModParticleTypes.KNIFE_SLASH.get(),
                    target.m_20185_(), target.m_20186_() + target.m_20206_() * 0.58, target.m_20189_(),
                    3, target.m_20205_() * 0.28, target.m_20206_() * 0.18, target.m_20205_() * 0.28, 0.01);
        }
        return super.m_7327_(target);
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // One damage type is ignored entirely.
        if (source.m_276093_(DamageTypes.f_268612_)) {
            return false;
        }
        Entity indirect = source.m_7639_();
        Entity direct = source.m_7640_();
        // Damage is refused when the causing entity, the direct entity, or a projectile's owner is
        // protected, so mobs of this kind and the listed types never hurt it.
        if (isProtectedOriginal(indirect) || isProtectedProjectileOwner(direct)) {
            return false;
        }
        return super.m_6469_(source, amount);
    }

    /**
     * A projectile is judged by its owner; any other direct entity is judged by itself, unless it
     * is this mob.
     */
    private boolean isProtectedProjectileOwner(@Nullable Entity direct) {
        if (direct instanceof Projectile projectile) {
            return isProtectedOriginal(projectile.m_19749_());
        }
        return direct != null && direct != this && isProtectedOriginal(direct);
    }

    /**
     * The order of checks matters: mobs of this kind are protected first, then summons are
     * excluded even if a later check would match them, then SpamtonNeoEntity and two roaring
     * entity types count as protected.
     */
    private boolean isProtectedOriginal(@Nullable Entity attacker) {
        if (attacker == null) {
            return false;
        }
        if (attacker instanceof ShadowedZombieEntity) {
            return true;
        }
        if (isSummon(attacker)) {
            return false;
        }
        if (attacker instanceof SpamtonNeoEntity) {
            return true;
        }

        ResourceLocation id = ForgeRegistries.ENTITY_TYPES.getKey(attacker.m_6095_());
        return id != null
                && "roaring".equals(id.m_135827_())
                && ("shade".equals(id.m_135815_())
                || "roaring_knight".equals(id.m_135815_()));
    }

    /**
     * A summon is either flagged in its persistent data or has a chaotic_spells type whose path
     * starts with summon_ or summoned_.
     */
    private static boolean isSummon(Entity entity) {
        ResourceLocation id = ForgeRegistries.ENTITY_TYPES.getKey(entity.m_6095_());
        return entity.getPersistentData().m_128471_("ChaosSummon")
                || (id != null
                && "chaotic_spells".equals(id.m_135827_())
                && (id.m_135815_().startsWith("summon_")
                || id.m_135815_().startsWith("summoned_")));
    }

    /**
     * Because of this, the equipped knife is never dropped; a knife only appears through the 10%
     * loot roll.
     */
    @Override
    protected void m_5907_() {
        // Equipment is never dropped.
    }

    @Override
    public boolean m_142535_(float distance, float multiplier, DamageSource source) {
        // Always reports no fall damage.
        return false;
    }

    @Override
    public MobType m_6336_() {
        return MobType.f_21641_;
    }

    @Override
    protected SoundEvent m_7515_() {
        // Falls back to a vanilla sound when the roaring sound is not registered.
        return roaringSound("entity.shade.idle", SoundEvents.f_12598_);
    }

    @Override
    public void m_8032_() {
        // Layers a second vanilla sound at 82% volume and a low pitch under the ambient sound; if
        // the roaring sound is missing, that same vanilla sound plays twice.
        this.m_5496_(this.m_7515_(), this.m_6121_(), 1.0F);
        this.m_5496_(SoundEvents.f_12598_, this.m_6121_() * 0.82F, lowZombiePitch());
    }

    @Override
    protected SoundEvent m_7975_(DamageSource source) {
        return roaringSound("entity.shade.hurt", SoundEvents.f_12608_);
    }

    @Override
    protected SoundEvent m_5592_() {
        return roaringSound("entity.shade.death", SoundEvents.f_12603_);
    }

    @Override
    protected void m_6677_(DamageSource source) {
        super.m_6677_(source);
        // Adds a second, low-pitched hurt sound at 90% volume after the normal one.
        this.m_5496_(SoundEvents.f_12608_, this.m_6121_() * 0.90F, lowZombiePitch());
    }

    @Override
    public void m_6667_(DamageSource source) {
        // Captured before the superclass call so the extra death sound plays only on the first
        // call, and only on the server.
        boolean wasDead = this.f_20890_;
        super.m_6667_(source);
        if (!wasDead && !this.m_9236_().f_46443_) {
            this.m_9236_().m_5594_(null, this.m_20183_(), SoundEvents.f_12603_, SoundSource.HOSTILE, this.m_6121_(), lowZombiePitch());
        }
    }

    private float lowZombiePitch() {
        // Pitch ranges from 0.38 to 0.48.
        return 0.38F + this.f_19796_.m_188501_() * 0.10F;
    }

    private static SoundEvent roaringSound(String path, SoundEvent fallback) {
        SoundEvent event = ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("roaring", path));
        return event == null ? fallback : event;
    }

    /**
     * Blends linearly from the previous tick's alpha to the current one; for example, with 0.5 and
     * 0.4167, a partial tick of 0.5 gives about 0.458.
     */
    public float getShadowAlpha(float partialTick) {
        return Mth.m_14179_(partialTick, previousShadowAlpha, this.f_19804_.m_135370_(SHADOW_ALPHA));
    }

    public int getHeadGlitchTicks() {
        return this.f_19804_.m_135370_(HEAD_GLITCH_TICKS);
    }

    public int getAttackTicks() {
        return this.f_19804_.m_135370_(ATTACK_TICKS);
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128405_("ShadowState", shadowState);
        tag.m_128405_("ShadowTimer", shadowTimer);
        tag.m_128405_("NextShadowHide", nextShadowHide);
        tag.m_128405_("NextHeadGlitch", nextHeadGlitch);
        tag.m_128405_("NextXSlash", nextXSlash);
        tag.m_128405_("XSlashLevel", xSlashLevel);
        // The lock is only written when one exists, so on load a missing key reads back as no
        // lock.
        if (lockedTargetId != null) {
            tag.m_128362_("LockedTarget", lockedTargetId);
        }
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        // Missing keys read as 0. The countdowns are raised to at least 1, and an invalid state is
        // reset to VISIBLE on the first tick.
        shadowState = tag.m_128451_("ShadowState");
        shadowTimer = tag.m_128451_("ShadowTimer");
        nextShadowHide = Math.max(1, tag.m_128451_("NextShadowHide"));
        nextHeadGlitch = Math.max(1, tag.m_128451_("NextHeadGlitch"));
        // Older saves without these keys roll fresh values, and a stored level is clamped to 1 to
        // 10.
        nextXSlash = tag.m_128441_("NextXSlash")
                ? Math.max(1, tag.m_128451_("NextXSlash"))
                : 80 + this.f_19796_.m_188503_(321);
        xSlashLevel = tag.m_128441_("XSlashLevel")
                ? Mth.m_14045_(tag.m_128451_("XSlashLevel"), 1, 10)
                : 1 + this.f_19796_.m_188503_(10);
        lockedTargetId = tag.m_128403_("LockedTarget") ? tag.m_128342_("LockedTarget") : null;
        // Puts a new knife in the main hand, replacing whatever stack was loaded into that slot.
        equipBlackKnife();
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // A single controller with no transition time loops the idle animation forever.
        controllers.add(new AnimationController<>(
                this,
                "shadeMatter",
                0,
                state -> {
                    state.setAnimation(RawAnimation.begin()
                            .thenLoop("animation.shadowed_zombie.shade_idle"));
                    return PlayState.CONTINUE;
                }));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return animationCache;
    }

    /**
     * Claims movement and looking while a live target exists; the attack cooldown carries over
     * between ticks and is cleared when the goal stops, so a new engagement can strike at once.
     */
    private static final class AirborneMeleeGoal extends Goal {
        private final ShadowedZombieEntity zombie;
        private int attackCooldown;

        private AirborneMeleeGoal(ShadowedZombieEntity zombie) {
            this.zombie = zombie;
            this.m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK));
        }

        @Override
        public boolean m_8036_() {
            LivingEntity target = this.zombie.m_5448_();
            return target != null && target.m_6084_();
        }

        @Override
        public boolean m_8045_() {
            return this.m_8036_();
        }

        @Override
        public void m_8037_() {
            LivingEntity target = this.zombie.m_5448_();
            if (target == null) {
                return;
            }

            // Aims at 58% of the target's height rather than at its feet.
            this.zombie.m_21563_().m_24960_(target, 40.0F, 40.0F);
            double targetY = target.m_20186_() + target.m_20206_() * 0.58;
            boolean canSee = this.zombie.m_142582_(target);
            Vec3 destination = new Vec3(target.m_20185_(), targetY, target.m_20189_());
            // Without line of sight, aim past the target so it pushes through cover.
            if (!canSee && this.zombie.m_20280_(target) < 36.0) {
                Vec3 throughTarget = destination.m_82546_(this.zombie.m_20182_());
                if (throughTarget.m_82556_() > 0.001) {
                    destination = destination.m_82549_(throughTarget.m_82541_().m_82490_(2.25));
                }
            }
            // Moves faster when it cannot see the target: 1.46 instead of 1.22.
            this.zombie.m_21566_().m_6849_(
                    destination.f_82479_,
                    destination.f_82480_,
                    destination.f_82481_,
                    canSee ? 1.22 : 1.46);

            if (this.attackCooldown > 0) {
                this.attackCooldown--;
            }
            // Reach grows with both widths; with 0.6-wide bodies it is 0.6 * 1.7 + 0.6 + 0.7 =
            // 2.32, compared as a squared distance of about 5.38. A strike needs sight and comes
            // at most every 18 ticks.
            double reach = this.zombie.m_20205_() * 1.7 + target.m_20205_() + 0.7;
            if (canSee && this.zombie.m_20280_(target) <= reach * reach && this.attackCooldown <= 0) {
                this.attackCooldown = 18;
                this.zombie.m_7327_(target);
            }
        }

        @Override
        public void m_8041_() {
            this.attackCooldown = 0;
        }
    }

    /**
     * Runs only while there is no target and claims just movement, so it never competes with the
     * melee goal.
     */
    private static final class ShadowDriftGoal extends Goal {
        private final ShadowedZombieEntity zombie;
        private int cooldown;

        private ShadowDriftGoal(ShadowedZombieEntity zombie) {
            this.zombie = zombie;
            this.m_7021_(EnumSet.of(Flag.MOVE));
        }

        @Override
        public boolean m_8036_() {
            return this.zombie.m_5448_() == null;
        }

        @Override
        public void m_8037_() {
            double floorY = findFloorY(this.zombie, this.zombie.m_20185_(), this.zombie.m_20189_(), 32);
            // With no floor within 32 blocks, it sinks 4 blocks, but never below two blocks above
            // the world's minimum height.
            if (Double.isNaN(floorY)) {
                this.cooldown = 5;
                this.zombie.m_21566_().m_6849_(
                        this.zombie.m_20185_(),
                        Math.max(this.zombie.m_9236_().m_141937_() + 2.0, this.zombie.m_20186_() - 4.0),
                        this.zombie.m_20189_(),
                        0.82);
                return;
            }

            // More than 5 blocks above the floor, it drops back to 2 to 3.2 blocks above it before
            // wandering again.
            if (this.zombie.m_20186_() > floorY + 5.0) {
                this.cooldown = 5;
                this.zombie.m_21566_().m_6849_(
                        this.zombie.m_20185_(),
                        floorY + 2.0 + this.zombie.f_19796_.m_188500_() * 1.2,
                        this.zombie.m_20189_(),
                        0.88);
                return;
            }

            this.cooldown--;
            // A new point is chosen when the cooldown runs out or when the move control has no
            // wanted position left.
            if (this.cooldown > 0 && this.zombie.m_21566_().m_24995_()) {
                return;
            }
            this.cooldown = 28 + this.zombie.f_19796_.m_188503_(44);

            // Points lie within 7.5 blocks on each horizontal axis and 1.35 to 3.85 blocks above
            // their own floor. Without a floor there, the mob keeps near its current height, and
            // the result is clamped inside the world's height range.
            double x = this.zombie.m_20185_() + (this.zombie.f_19796_.m_188500_() - 0.5) * 15.0;
            double z = this.zombie.m_20189_() + (this.zombie.f_19796_.m_188500_() - 0.5) * 15.0;
            double destinationFloor = findFloorY(this.zombie, x, z, 36);
            double y = Double.isNaN(destinationFloor)
                    ? Math.max(floorY + 1.5, this.zombie.m_20186_() - 2.5)
                    : destinationFloor + 1.35 + this.zombie.f_19796_.m_188500_() * 2.5;
            y = Mth.m_14008_(
                    y,
                    this.zombie.m_9236_().m_141937_() + 2.0,
                    this.zombie.m_9236_().m_151558_() - 3.0);
            this.zombie.m_21566_().m_6849_(x, y, z, 0.72);
        }

        // Returns the top of the first solid block below the given column, or NaN if none is found.
        private static double findFloorY(ShadowedZombieEntity zombie, double x, double z, int searchDepth) {
            // The search starts just below the mob's own feet, even for another column, and goes
            // down at most searchDepth blocks without passing the world bottom; any block with a
            // non-empty collision shape counts as solid.
            int startY = Mth.m_14107_(zombie.m_20186_() - 0.2);
            int minY = Math.max(zombie.m_9236_().m_141937_(), startY - searchDepth);
            BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos(Mth.m_14107_(x), startY, Mth.m_14107_(z));
            for (int y = startY; y >= minY; y--) {
                cursor.m_142448_(y);
                BlockState state = zombie.m_9236_().m_8055_(cursor);
                if (!state.m_60812_(zombie.m_9236_(), cursor).m_83281_()) {
                    return y + 1.0;
                }
            }
            return Double.NaN;
        }
    }
}
