/*
 * Defines a Blaze variant that stays on the ground and does all its fighting through the inner
 * GloamAttackGoal. When the target is near or out of sight, the goal chases it and strikes in
 * melee. Otherwise the goal charges for 20 calls and then fires a volley of three PrismEntity
 * shots through firePrism. m_8107_ counts down the cooldowns the goal reads, and the goal and
 * entity share the volley state in prismShotsRemaining and prismShotTimer. The same m_8107_ runs a
 * synced head-glitch countdown, exposed by getHeadGlitchTicks, and puffs DARK_SMOKE.
 */
package com.example.chaotic_world_content.roaring.entity;

import java.util.EnumSet;

import net.mcreator.roaring.entity.PrismEntity;
import net.mcreator.roaring.init.RoaringModEntities;
import net.mcreator.roaring.init.RoaringModParticleTypes;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.MoveControl;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MoveTowardsRestrictionGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.ai.navigation.GroundPathNavigation;
import net.minecraft.world.entity.monster.Blaze;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.ForgeRegistries;

public class GloamEntity extends Blaze {
    /**
     * Synced counter of calls left in the current head glitch, where 0 means none is running;
     * m_8097_ registers it at 0 and only tickHeadGlitch changes it.
     */
    private static final EntityDataAccessor<Integer> HEAD_GLITCH_TICKS =
            SynchedEntityData.m_135353_(GloamEntity.class, EntityDataSerializers.f_135028_);
    /**
     * Keys under which firePrism stores this entity's m_20148_() and the target's in each prism's
     * persistent data.
     */
    private static final String OWNER_TAG = "gloamOwner";
    private static final String TARGET_TAG = "gloamTarget";
    /**
     * Set to 70 when a prep starts and lowered by one per m_8107_ call only when f_46443_ is
     * false; a new prep cannot start until it is back to 0.
     */
    private int prismCooldown;
    /**
     * Shots still owed after the first shot of a volley, and calls left before the next one; both
     * are cleared when the attack goal starts or stops.
     */
    private int prismShotsRemaining;
    private int prismShotTimer;
    /**
     * Set to 20 after each hit and lowered in every m_8107_ call, so 20 calls must pass between
     * hits.
     */
    private int meleeCooldown;
    /**
     * Wait before the next glitch: the constructor adds f_19796_.m_188503_(100) to this base of
     * 70, and tickHeadGlitch reloads it from 65 plus m_188503_(140).
     */
    private int nextHeadGlitch = 70;

    public GloamEntity(EntityType<? extends Blaze> type, Level level) {
        super(type, level);
        // Overwrites the move control and navigation set by the parent constructor with a plain
        // MoveControl and GroundPathNavigation.
        this.f_21342_ = new MoveControl(this);
        this.f_21344_ = new GroundPathNavigation(this, level);
        this.f_21364_ = 14;
        this.nextHeadGlitch += this.f_19796_.m_188503_(100);
    }

    public static AttributeSupplier.Builder m_32238_() {
        // Starts from the Blaze attribute set and overrides five of its values.
        return Blaze.m_32238_()
                .m_22268_(Attributes.f_22276_, 45.0D)
                .m_22268_(Attributes.f_22277_, 48.0D)
                .m_22268_(Attributes.f_22281_, 9.0D)
                .m_22268_(Attributes.f_22284_, 4.0D)
                .m_22268_(Attributes.f_22280_, 0.6D);
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        this.f_19804_.m_135372_(HEAD_GLITCH_TICKS, 0);
    }

    @Override
    protected void m_8099_() {
        // GloamAttackGoal at priority 4 takes precedence over the stroll and look goals listed
        // after it; targets come first from whoever hurt it, then from the nearest player.
        this.f_21345_.m_25352_(4, new GloamAttackGoal(this));
        this.f_21345_.m_25352_(5, new MoveTowardsRestrictionGoal(this, 1.0D));
        this.f_21345_.m_25352_(7, new WaterAvoidingRandomStrollGoal(this, 1.0D, 0.0F));
        this.f_21345_.m_25352_(8, new LookAtPlayerGoal(this, Player.class, 8.0F));
        this.f_21345_.m_25352_(8, new RandomLookAroundGoal(this));
        this.f_21346_.m_25352_(1, new HurtByTargetGoal(this));
        this.f_21346_.m_25352_(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
    }

    @Override
    public boolean m_6060_() {
        return false;
    }

    // Replaces the blaze's own server AI with nothing; combat runs through GloamAttackGoal.
    @Override
    protected void m_8024_() {
    }

    @Override
    public boolean m_142535_(float fallDistance, float damageMultiplier, DamageSource source) {
        return false;
    }

    @Override
    protected SoundEvent m_7515_() {
        return roaringSound("entity.shade.idle", super.m_7515_());
    }

    @Override
    protected SoundEvent m_7975_(DamageSource source) {
        return roaringSound("entity.shade.hurt", super.m_7975_(source));
    }

    @Override
    protected SoundEvent m_5592_() {
        return roaringSound("entity.shade.death", super.m_5592_());
    }

    @Override
    protected void m_7472_(DamageSource source, int looting, boolean recentlyHit) {
        super.m_7472_(source, looting, recentlyHit);
        // Adds 1 plus m_188503_(3) living_shadow on top of the parent's drops, and only when the
        // item lookup is non-null.
        Item livingShadow = ForgeRegistries.ITEMS.getValue(new ResourceLocation("roaring", "living_shadow"));
        if (livingShadow != null) {
            this.m_19983_(new ItemStack(livingShadow, 1 + this.f_19796_.m_188503_(3)));
        }
    }

    @Override
    public float m_6100_() {
        return 0.32F;
    }

    @Override
    public void m_8107_() {
        super.m_8107_();
        // Calls m_20242_(false) on every call, undoing any true value set since the last call.
        this.m_20242_(false);
        if (this.meleeCooldown > 0) {
            this.meleeCooldown--;
        }
        // Stop upward drift while airborne so the gloam stays grounded.
        Vec3 motion = this.m_20184_();
        if (!this.m_20096_() && motion.f_82480_ > 0.0D) {
            this.m_20334_(motion.f_82479_, 0.0D, motion.f_82481_);
        }
        // Everything below runs only when f_46443_ is false: the prism cooldown, the glitch
        // counter, the smoke and m_20095_.
        if (this.m_9236_().f_46443_) {
            return;
        }
        if (this.prismCooldown > 0) {
            this.prismCooldown--;
        }
        this.tickHeadGlitch();
        this.emitDarkSmoke();
        this.m_20095_();
    }

    private void tickHeadGlitch() {
        // While a glitch runs, its counter drops by one and the wait for the next glitch is
        // paused; nextHeadGlitch counts down only once the counter is 0.
        int ticks = this.f_19804_.m_135370_(HEAD_GLITCH_TICKS);
        if (ticks > 0) {
            this.f_19804_.m_135381_(HEAD_GLITCH_TICKS, ticks - 1);
            return;
        }
        // For example, with nextHeadGlitch at 1 this call drops it to 0, starts a glitch of 6 plus
        // m_188503_(7) calls and reloads the wait.
        if (--this.nextHeadGlitch <= 0) {
            this.f_19804_.m_135381_(HEAD_GLITCH_TICKS, 6 + this.f_19796_.m_188503_(7));
            this.nextHeadGlitch = 65 + this.f_19796_.m_188503_(140);
        }
    }

    private void emitDarkSmoke() {
        if (!(this.m_9236_() instanceof ServerLevel server)) return;
        server.m_8767_(RoaringModParticleTypes.DARK_SMOKE.get(),
                this.m_20208_(0.85D), this.m_20187_(),
                this.m_20262_(0.85D), 1, 0.025D, 0.035D, 0.025D, 0.004D);
    }

    public int getHeadGlitchTicks() {
        return this.f_19804_.m_135370_(HEAD_GLITCH_TICKS);
    }

    private void firePrism(LivingEntity target) {
        if (!(this.m_9236_() instanceof ServerLevel level)) return;
        PrismEntity prism = new PrismEntity(RoaringModEntities.PRISM.get(), level);
        prism.setTexture("prism");
        // The prism starts 0.75 along m_20154_ from m_146892_; its velocity is the unit vector
        // from there to the target's m_146892_, scaled by 1.45, so it aims where the target is at
        // the moment of firing.
        Vec3 start = this.m_146892_().m_82549_(this.m_20154_().m_82490_(0.75D));
        prism.m_6034_(start.f_82479_, start.f_82480_, start.f_82481_);
        Vec3 direction = target.m_146892_().m_82546_(start).m_82541_();
        prism.m_20256_(direction.m_82490_(1.45D));
        prism.m_20242_(true);
        prism.f_19794_ = true;
        prism.getPersistentData().m_128362_(OWNER_TAG, this.m_20148_());
        prism.getPersistentData().m_128362_(TARGET_TAG, target.m_20148_());
        level.m_7967_(prism);
    }

    /**
     * Runs only while the target is non-null, passes m_6084_ and passes m_6779_; it claims MOVE
     * and LOOK, so lower-priority goals that need those wait.
     */
    private final class GloamAttackGoal extends Goal {
        private final GloamEntity gloam;
        private int attackTime;
        private int prepTime;
        private int lastSeen;

        private GloamAttackGoal(GloamEntity gloam) {
            this.gloam = gloam;
            this.m_7021_(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
        }

        @Override
        public boolean m_8036_() {
            LivingEntity target = this.gloam.m_5448_();
            return target != null && target.m_6084_() && this.gloam.m_6779_(target);
        }

        @Override
        public void m_8056_() {
            // A fresh start sets attackTime to 0, so the first ranged call can begin a prep as
            // soon as prismCooldown allows.
            this.attackTime = 0;
            this.prepTime = 0;
            this.lastSeen = 0;
            this.gloam.prismShotsRemaining = 0;
            this.gloam.prismShotTimer = 0;
        }

        @Override
        public void m_8041_() {
            // Cancels any charge-up or half-fired volley; prismCooldown keeps counting in m_8107_,
            // so a restarted goal still has to wait for it.
            this.prepTime = 0;
            this.gloam.prismShotsRemaining = 0;
            this.gloam.prismShotTimer = 0;
        }

        @Override
        public boolean m_183429_() {
            return true;
        }

        @Override
        public void m_8037_() {
            LivingEntity target = this.gloam.m_5448_();
            if (target == null) return;
            boolean visible = gloam.m_21574_().m_148306_(target);
            if (visible) {
                this.lastSeen = 0;
            } else {
                this.lastSeen++;
            }
            double distance = gloam.m_20280_(target);
            this.gloam.m_21563_().m_24960_(target, 10.0F, 10.0F);
            // Close or out of sight: chase and melee; otherwise fire prism volleys.
            if (distance < 16.0D || !visible) {
                this.gloam.m_21573_().m_5624_(target, 1.0D);
                // A hit needs the target to be visible, within 2.8 by m_20280_, and meleeCooldown
                // to be spent.
                if (visible && distance <= 2.8D && this.gloam.meleeCooldown <= 0) {
                    this.gloam.m_7327_(target);
                    this.gloam.meleeCooldown = 20;
                }
                // Returning here freezes prepTime, the volley timer and attackTime until the
                // target is far and visible again; only prismCooldown keeps falling.
                return;
            }

            // attackTime can drop below 0; starting from 0, the first ranged call makes it -1, so
            // a prep may begin immediately.
            this.attackTime--;
            // For example, after a volley attackTime is 50; 50 ranged calls later it reaches 0,
            // and a prep starts only if prismCooldown, set to 70 when the last prep began, is also
            // 0.
            if (this.attackTime <= 0 && this.prepTime <= 0 && gloam.prismShotsRemaining <= 0 && gloam.prismCooldown <= 0) {
                this.prepTime = 20;
                gloam.prismCooldown = 70;
            }

            if (this.prepTime > 0) {
                this.prepTime--;
                if (gloam.m_9236_() instanceof ServerLevel level) {
                    level.m_8767_(RoaringModParticleTypes.FOUNTAINSMOKE.get(),
                            gloam.m_20185_(), gloam.m_20188_(), gloam.m_20189_(),
                            5, 0.28D, 0.35D, 0.28D, 0.015D);
                    level.m_8767_(RoaringModParticleTypes.SHADE_SMOKE.get(),
                            gloam.m_20185_(), gloam.m_20188_(), gloam.m_20189_(),
                            2, 0.18D, 0.22D, 0.18D, 0.01D);
                }
                // With prepTime at 20, there are 20 calls of smoke; the twentieth fires the first
                // prism and queues two more, 10 calls apart, for three shots in all.
                if (this.prepTime == 0) {
                    gloam.firePrism(target);
                    gloam.prismShotsRemaining = 2;
                    gloam.prismShotTimer = 10;
                }
                return;
            }

            if (gloam.prismShotsRemaining > 0) {
                if (--gloam.prismShotTimer <= 0) {
                    gloam.firePrism(target);
                    gloam.prismShotsRemaining--;
                    gloam.prismShotTimer = 10;
                    // After the third shot, the 50-call pause begins.
                    if (gloam.prismShotsRemaining <= 0) {
                        this.attackTime = 50;
                    }
                }
            }
        }
    }

    private static SoundEvent roaringSound(String path, SoundEvent fallback) {
        // Looks up the sound in the roaring namespace and returns the parent's sound when the
        // lookup gives null.
        SoundEvent sound = ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("roaring", path));
        return sound == null ? fallback : sound;
    }
}
