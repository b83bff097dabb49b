/*
 * Drives a floating mob through a timed sequence that ends by replacing it with a
 * SpamtonNeoEntity. It waits at a fixed height until a player uses a LOADED_DISC on it. It then
 * counts ticks through the disc wait, fall, lift, growth, flash and awaken states, playing
 * registry sounds at set ticks. The state, its tick count and the anchor height START_Y live in
 * synced entity data, while the activator UUID and floor height are plain fields, and all of them
 * go through the saved tag. Every transition goes through setState, which zeroes the tick count
 * that each state's thresholds are measured from.
 */
package com.example.chaotic_world_content.spamton;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkHooks;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.util.GeckoLibUtil;

public final class RustyMechanismEntity extends Mob implements GeoEntity {
    /**
     * The states run in this numeric order. SUSPENDED leaves only through the disc interaction,
     * and each later state leaves once its tick threshold is reached.
     */
    public static final int SUSPENDED = 0;
    public static final int DISC_WAIT = 1;
    public static final int FALLING = 2;
    public static final int STRING_LIFT = 3;
    public static final int HEAD_GROWTH = 4;
    public static final int COLOR_FLASH = 5;
    public static final int AWAKEN = 6;

    /**
     * STATE and STATE_TICK are synced so every side sees the current step and how far into it the
     * entity is.
     */
    private static final EntityDataAccessor<Integer> STATE = SynchedEntityData.m_135353_(RustyMechanismEntity.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Integer> STATE_TICK = SynchedEntityData.m_135353_(RustyMechanismEntity.class, EntityDataSerializers.f_135028_);
    /**
     * Height the entity is held at outside FALLING and STRING_LIFT. NaN means no anchor has been
     * chosen yet.
     */
    private static final EntityDataAccessor<Float> START_Y = SynchedEntityData.m_135353_(RustyMechanismEntity.class, EntityDataSerializers.f_135029_);

    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
    /**
     * UUID of the player who inserted the disc, used to pick the new entity's target. It is saved
     * but not synced.
     */
    private UUID activator;
    /**
     * Set once the anchor question is settled, so the 2.5 block lift in the tick runs at most once
     * per load.
     */
    private boolean positioned;
    /**
     * Height where the fall ended, and the starting point of the string lift.
     */
    private double floorY;

    public RustyMechanismEntity(EntityType<? extends RustyMechanismEntity> type, Level level) {
        super(type, level);
        this.m_21557_(true);
        this.m_20242_(true);
        this.m_21530_();
        this.f_19794_ = false;
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Mob.m_21552_()
                .m_22268_(Attributes.f_22276_, 1.0)
                .m_22268_(Attributes.f_22279_, 0.0)
                .m_22268_(Attributes.f_22278_, 1.0);
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        this.f_19804_.m_135372_(STATE, SUSPENDED);
        this.f_19804_.m_135372_(STATE_TICK, 0);
        // NaN here is what the tick and the load code test to tell whether an anchor exists.
        this.f_19804_.m_135372_(START_Y, Float.NaN);
    }

    public int getSequenceState() {
        return this.f_19804_.m_135370_(STATE);
    }

    public int getSequenceTick() {
        return this.f_19804_.m_135370_(STATE_TICK);
    }

    /**
     * Has no effect once the sequence has started. Marking positioned also stops the tick from
     * adding its own 2.5 lift on top of this anchor.
     */
    public void resetSuspendedAnchor(double x, double y, double z) {
        if (getSequenceState() != SUSPENDED) {
            return;
        }

        this.f_19804_.m_135381_(START_Y, (float) y);
        this.positioned = true;
        this.floorY = y;
        this.m_6034_(x, y, z);
        this.m_20256_(Vec3.f_82478_);
        this.m_20242_(true);
    }

    @Override
    public void m_8119_() {
        // On first tick without a stored anchor, lift the mechanism above its spawn point
        if (!this.positioned) {
            this.positioned = true;

            // A loaded tag with a stored StartY skips this step. For example, a spawn at y=64
            // anchors at 66.5.
            if (Float.isNaN(this.f_19804_.m_135370_(START_Y))) {
                this.f_19804_.m_135381_(START_Y, (float) (this.m_20186_() + 2.5D));
                this.m_6034_(this.m_20185_(), this.m_20186_() + 2.5D, this.m_20189_());
            }
        }

        super.m_8119_();
        // Velocity is cleared each tick on every side, except while falling, so the entity stays
        // in place between position updates.
        if (getSequenceState() != FALLING) {
            this.m_20256_(Vec3.f_82478_);
        }

        // The sequence only advances when f_46443_ is false. The synced STATE and STATE_TICK carry
        // its progress to the other side.
        if (this.m_9236_().f_46443_) {
            return;
        }

        int state = getSequenceState();

        if (state == SUSPENDED) {
            holdAt(this.f_19804_.m_135370_(START_Y));
            return;
        }

        // The count is bumped before the switch, and setState zeroes it, so each state's first
        // tick is 1. This is why several checks test tick == 1.
        int tick = getSequenceTick() + 1;
        this.f_19804_.m_135381_(STATE_TICK, tick);

        switch (state) {
            case DISC_WAIT -> {
                holdAt(this.f_19804_.m_135370_(START_Y));

                if (tick == 100) {
                    play(SpamtonNeoRegistry.PHONE.get(), 1.0F, 0.58F);
                }

                // 200 ticks in total, with the phone sound halfway through at tick 100.
                if (tick >= 200) {
                    setState(FALLING);
                    this.m_20242_(false);
                    play(SpamtonNeoRegistry.DEATH.get(), 1.35F, 0.56F);
                }
            }

            case FALLING -> {
                this.m_20242_(false);
                // Speed grows by 0.08 downward per tick and is capped at 0.58, so the cap is
                // reached on about the eighth tick.
                this.m_20334_(0.0D, Math.max(-0.58D, this.m_20184_().f_82480_ - 0.08D), 0.0D);

                // The 70-tick limit ends the fall even if m_20096_ never reports true.
                if (this.m_20096_() || tick >= 70) {
                    this.floorY = this.m_20186_();
                    this.m_20242_(true);
                    setState(STRING_LIFT);
                    play(SpamtonNeoRegistry.EXPLOSION.get(), 1.65F, 0.62F);
                }
            }

            case STRING_LIFT -> {
                // An ease-out cubic over 55 ticks. At tick 11, progress is 0.2 and eased is 1 -
                // 0.8³ = 0.488, so nearly half the climb is done after a fifth of the time.
                double progress = Mth.m_14008_(tick / 55.0D, 0.0D, 1.0D);
                double eased = 1.0D - Math.pow(1.0D - progress, 3.0D);
                this.m_6034_(this.m_20185_(), Mth.m_14139_(eased, this.floorY, this.f_19804_.m_135370_(START_Y)), this.m_20189_());

                if (tick == 1 || tick == 18 || tick == 36) {
                    // The pitch rises with tick: 0.766, 0.868 and 0.976.
                    play(SpamtonNeoRegistry.RESISTANCE.get(), 1.25F, 0.76F + tick * 0.006F);
                }

                if (tick >= 55) {
                    setState(HEAD_GROWTH);
                }
            }

            case HEAD_GROWTH -> {
                holdAt(this.f_19804_.m_135370_(START_Y));

                if (tick == 1) {
                    play(SpamtonNeoRegistry.POWER.get(), 1.55F, 0.60F);
                }

                if (tick == 22 || tick == 42) {
                    // The pitches work out to 0.726 at tick 22 and 0.886 at tick 42.
                    play(SpamtonNeoRegistry.HURT.get(), 1.1F, 0.55F + tick * 0.008F);
                }

                if (tick >= 60) {
                    setState(COLOR_FLASH);
                }
            }

            case COLOR_FLASH -> {
                holdAt(this.f_19804_.m_135370_(START_Y));

                // Fires at ticks 1, 8, 15 … 64, which is ten shots before the switch at 70.
                if (tick % 7 == 1) {
                    play(SpamtonNeoRegistry.SHOT.get(), 0.85F, 0.70F + this.f_19796_.m_188501_() * 0.8F);
                }

                if (tick >= 70) {
                    setState(AWAKEN);
                }
            }

            case AWAKEN -> {
                holdAt(this.f_19804_.m_135370_(START_Y));

                if (tick == 1) {
                    play(SpamtonNeoRegistry.CANNON.get(), 1.80F, 0.82F);
                    play(SpamtonNeoRegistry.LAUGH.get(), 1.65F, 0.86F);
                }

                // The counter keeps rising after this point, so if the new entity is not created,
                // becomeSpamton still runs m_146870_ on this one.
                if (tick >= 35) {
                    becomeSpamton();
                }
            }

            default -> {
            }
        }
    }

    /**
     * Resets m_20242_, the position and the velocity together, so the fall's physics cannot carry
     * over into a held state.
     */
    private void holdAt(double y) {
        this.m_20242_(true);
        this.m_6034_(this.m_20185_(), y, this.m_20189_());
        this.m_20256_(Vec3.f_82478_);
    }

    /**
     * Each transition should come through here so the next state's thresholds start from zero.
     */
    private void setState(int state) {
        this.f_19804_.m_135381_(STATE, state);
        this.f_19804_.m_135381_(STATE_TICK, 0);
    }

    private void play(SoundEvent sound, float volume, float pitch) {
        this.m_9236_().m_5594_(null, this.m_20183_(), sound, SoundSource.HOSTILE, volume, pitch);
    }

    /**
     * The new entity copies this entity's position and m_146908_ value. It only gets a target if
     * the activator UUID still resolves in this level.
     */
    private void becomeSpamton() {
        if (!(this.m_9236_() instanceof ServerLevel serverLevel)) {
            return;
        }

        SpamtonNeoEntity spamton = SpamtonNeoRegistry.SPAMTON_NEO.get().m_20615_(serverLevel);

        if (spamton != null) {
            spamton.m_7678_(this.m_20185_(), this.m_20186_(), this.m_20189_(), this.m_146908_(), 0.0F);

            if (this.activator != null && serverLevel.m_46003_(this.activator) != null) {
                spamton.m_6710_(serverLevel.m_46003_(this.activator));
            }

            serverLevel.m_7967_(spamton);
        }

        // Runs whether or not the new entity was created.
        this.m_146870_();
    }

    @Override
    protected InteractionResult m_6071_(Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);

        // Only a SUSPENDED entity accepts the disc. A second use after the sequence starts falls
        // through to PASS.
        if (getSequenceState() == SUSPENDED && stack.m_150930_(SpamtonNeoRegistry.LOADED_DISC.get())) {
            if (!this.m_9236_().f_46443_) {
                // When the player's f_35937_ ability flag is set, the disc is not used up.
                if (!player.m_150110_().f_35937_) {
                    stack.m_41774_(1);
                }

                this.activator = player.m_20148_();
                setState(DISC_WAIT);
                play(SpamtonNeoRegistry.PHONE.get(), 1.35F, 0.92F);
            }

            return InteractionResult.m_19078_(this.m_9236_().f_46443_);
        }

        return InteractionResult.PASS;
    }

    @Override
    public boolean m_6673_(DamageSource source) {
        // Returns true for every damage source.
        return true;
    }

    @Override
    public boolean m_5829_() {
        return true;
    }

    @Override
    public boolean m_6094_() {
        return false;
    }

    @Override
    protected void m_7324_(Entity entity) {
    }

    @Override
    public boolean m_6785_(double distance) {
        return false;
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128405_("SequenceState", getSequenceState());
        tag.m_128405_("SequenceTick", getSequenceTick());
        // StartY is written even when it is NaN. Loading NaN leaves positioned false, and the next
        // tick then sets a fresh anchor.
        tag.m_128350_("StartY", this.f_19804_.m_135370_(START_Y));
        tag.m_128347_("FloorY", this.floorY);

        if (this.activator != null) {
            tag.m_128362_("Activator", this.activator);
        }
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        this.f_19804_.m_135381_(STATE, tag.m_128451_("SequenceState"));
        this.f_19804_.m_135381_(STATE_TICK, tag.m_128451_("SequenceTick"));

        // With no StartY key, the NaN default stays and the tick computes the anchor again.
        if (tag.m_128441_("StartY")) {
            this.f_19804_.m_135381_(START_Y, tag.m_128457_("StartY"));
        }

        this.floorY = tag.m_128459_("FloorY");

        if (tag.m_128403_("Activator")) {
            this.activator = tag.m_128342_("Activator");
        }

        // Stops the first tick from lifting an entity whose anchor came from the tag.
        this.positioned = !Float.isNaN(this.f_19804_.m_135370_(START_Y));
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.cache;
    }

    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        // Builds the spawn packet through Forge's NetworkHooks.
        return NetworkHooks.getEntitySpawningPacket(this);
    }
}
