/*
 * A fixed, undamageable root trap that faces one horizontal direction and, on the server, lashes
 * at the nearest visible player within five blocks. Each server tick steps a small state machine
 * held in attackTick. At 0 it idles and scans once the cooldown is spent. Ticks 1 to 8 extend and
 * strike, ticks 9 to 17 retract, and then a 12-tick cooldown follows. Facing, extension and aim
 * angles live in synced entity data, so clients read them through the getters. The target is kept
 * only as a UUID and looked up again each tick, and only facing and cooldown are saved.
 */
package com.example.chaotic_world_content.darkworld.entity;

import com.example.chaotic_world_content.darkworld.DarkWorldRegistry;

import java.util.Comparator;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkHooks;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.util.GeckoLibUtil;

public final class RootsSocketEntity extends Entity implements GeoEntity {
    /**
     * Stored as the direction's 3D data value; getFacing maps anything non-horizontal back to
     * east.
     */
    private static final EntityDataAccessor<Integer> FACING = SynchedEntityData.m_135353_(RootsSocketEntity.class,
            EntityDataSerializers.f_135028_);
    /**
     * Runs from 0 (retracted) to 1 (fully out) and is written only by the server tick.
     */
    private static final EntityDataAccessor<Float> EXTENSION = SynchedEntityData.m_135353_(RootsSocketEntity.class,
            EntityDataSerializers.f_135029_);
    /**
     * The aim angles are in degrees relative to the facing, clamped by updateAim to ±82 for yaw
     * and ±55 for pitch.
     */
    private static final EntityDataAccessor<Float> AIM_YAW = SynchedEntityData.m_135353_(RootsSocketEntity.class,
            EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Float> AIM_PITCH = SynchedEntityData.m_135353_(RootsSocketEntity.class,
            EntityDataSerializers.f_135029_);
    private final AnimatableInstanceCache animationCache = GeckoLibUtil.createInstanceCache(this);
    @Nullable
    private UUID targetId;
    /**
     * 0 while idle; otherwise the current frame of the attack, from 1 to 17.
     */
    private int attackTick;
    /**
     * Drops by one each server tick, including during an attack, and a new scan waits until it
     * reaches 0.
     */
    private int cooldown;

    public RootsSocketEntity(EntityType<? extends RootsSocketEntity> type, Level level) {
        super(type, level);
        // The same flags are set again every tick, which keeps the entity pinned in place with no
        // gravity.
        this.f_19794_ = true;
        this.m_20242_(true);
        this.f_19811_ = true;
    }

    protected void m_8097_() {
        // The defaults are facing east, retracted, and aimed straight ahead.
        this.f_19804_.m_135372_(FACING, Direction.EAST.m_122411_());
        this.f_19804_.m_135372_(EXTENSION, 0.0F);
        this.f_19804_.m_135372_(AIM_YAW, 0.0F);
        this.f_19804_.m_135372_(AIM_PITCH, 0.0F);
    }

    public void setFacing(Direction direction) {
        // Vertical directions are replaced by east, so the stored facing is always horizontal.
        if (!direction.m_122434_().m_122479_()) {
            direction = Direction.EAST;
        }
        this.f_19804_.m_135381_(FACING, direction.m_122411_());
        // Setting the previous yaw to the same value keeps the rotation from blending in from the
        // old angle.
        this.m_146922_(direction.m_122435_());
        this.f_19859_ = this.m_146908_();
    }

    public Direction getFacing() {
        Direction direction = Direction.m_122376_(this.f_19804_.m_135370_(FACING));
        return direction.m_122434_().m_122479_() ? direction : Direction.EAST;
    }

    public float getExtension() {
        return this.f_19804_.m_135370_(EXTENSION);
    }

    public float getAimYaw() {
        return this.f_19804_.m_135370_(AIM_YAW);
    }

    public float getAimPitch() {
        return this.f_19804_.m_135370_(AIM_PITCH);
    }

    @Override
    public void m_8119_() {
        // Motion is zeroed and yaw reset to the facing before the client returns, so both sides
        // hold the entity still.
        super.m_8119_();
        this.f_19794_ = true;
        this.m_20242_(true);
        this.m_20256_(Vec3.f_82478_);
        this.m_146922_(this.getFacing().m_122435_());
        if (this.m_9236_().f_46443_) {
            return;
        }

        if (this.cooldown > 0) {
            this.cooldown--;
        }

        ServerLevel level = (ServerLevel) this.m_9236_();
        // Null when there is no target id, or when that player is not in this level.
        Player target = this.targetId == null ? null : level.m_46003_(this.targetId);
        // Idle branch: extension is held at 0, and a scan runs only when the cooldown has reached
        // 0.
        if (this.attackTick == 0) {
            this.f_19804_.m_135381_(EXTENSION, 0.0F);
            if (this.cooldown == 0) {
                target = this.findTarget(level);
                if (target != null) {
                    this.targetId = target.m_20148_();
                    // This tick only records the target, aims and plays the sound; the first
                    // extension frame comes on the next tick.
                    this.attackTick = 1;
                    this.updateAim(target);
                    level.m_5594_(null, this.m_20183_(), DarkWorldRegistry.ROOTS_SOCKET_ATTACK.get(),
                            SoundSource.HOSTILE, 1.2F, 0.95F + this.f_19796_.m_188501_() * 0.10F);
                }
            }
            return;
        }

        // A missing target, a dead target or a blocked line of sight sends an extending attack
        // into retraction; an attack that is already retracting carries on unchanged.
        if (target == null || !target.m_6084_() || !this.hasClearPath(target)) {
            this.beginRetraction();
        }
        // Aim keeps tracking a present target through tick 9, the first retraction frame.
        if (target != null && this.attackTick <= 9) {
            this.updateAim(target);
        }

        // Ticks 1-8 extend and strike on tick 8; ticks 9-17 retract.
        if (this.attackTick <= 8) {
            this.f_19804_.m_135381_(EXTENSION, this.attackTick / 8.0F);
            // The strike needs the target within 5 blocks (25 is the squared distance) and still
            // visible on tick 8; it then deals 5 damage.
            if (this.attackTick == 8 && target != null && target.m_20280_(this) <= 25.0 && this.hasClearPath(target)) {
                target.m_6469_(level.m_269111_().m_269264_(), 5.0F);
            }
        } else {
            // Tick 9 gives 8/9 and tick 17 gives 0, so the root pulls back over nine frames.
            this.f_19804_.m_135381_(EXTENSION, Mth.m_14036_((17 - this.attackTick) / 9.0F, 0.0F, 1.0F));
        }

        this.attackTick++;
        // After frame 17 the cycle ends: the target is cleared and the cooldown is set to 12, so
        // scanning resumes twelve ticks later.
        if (this.attackTick >= 18) {
            this.attackTick = 0;
            this.targetId = null;
            this.cooldown = 12;
            this.f_19804_.m_135381_(EXTENSION, 0.0F);
        }
    }

    // Jumps into the retraction phase at the point matching the current extension.
    private void beginRetraction() {
        // Example: at extension 0.5 (tick 4) this gives 9 + floor(0.5 × 8) = 13, where the retract
        // formula yields (17 − 13) / 9 ≈ 0.44. At extension 0 it jumps straight to 17.
        if (this.attackTick < 9) {
            float progress = this.f_19804_.m_135370_(EXTENSION);
            this.attackTick = 9 + Mth.m_14143_((1.0F - progress) * 8.0F);
        }
    }

    @Nullable
    private Player findTarget(ServerLevel level) {
        // Searches the bounding box grown by 5 blocks on every side (a box, not a sphere). It
        // keeps living non-spectators with a clear path and returns the one with the smallest
        // squared distance, or null if none qualify.
        return level.m_6443_(Player.class, this.m_20191_().m_82400_(5.0),
                player -> !player.m_5833_() && player.m_6084_() && this.hasClearPath(player)).stream()
                .min(Comparator.comparingDouble(this::m_20280_))
                .orElse(null);
    }

    private boolean hasClearPath(Player player) {
        // Casts a ray from the entity's position to the player's eyes against block collision
        // shapes, ignoring fluids.
        Vec3 from = this.m_20182_();
        Vec3 to = player.m_146892_();
        HitResult result = this.m_9236_().m_45547_(new ClipContext(from, to, ClipContext.Block.COLLIDER,
                ClipContext.Fluid.NONE, this));
        // A hit still counts as clear when it lands within 0.6 blocks of the eyes (0.36 squared).
        return result.m_6662_() == HitResult.Type.MISS || result.m_82450_().m_82557_(to) < 0.36;
    }

    private void updateAim(Player player) {
        // Example: facing east (yaw 270), a player due east gives a world yaw of atan2(−1, 0) =
        // −90, and wrapping −360 gives a relative yaw of 0. A player 1 up and 1 across gives a
        // pitch of −45.
        Vec3 delta = player.m_146892_().m_82546_(this.m_20182_());
        double horizontal = Math.sqrt(delta.f_82479_ * delta.f_82479_ + delta.f_82481_ * delta.f_82481_);
        float worldYaw = (float) (Mth.m_14136_(-delta.f_82479_, delta.f_82481_) * (180.0F / (float) Math.PI));
        float yaw = Mth.m_14177_(worldYaw - this.getFacing().m_122435_());
        float pitch = (float) (-Mth.m_14136_(delta.f_82480_, horizontal) * (180.0F / (float) Math.PI));
        this.f_19804_.m_135381_(AIM_YAW, Mth.m_14036_(yaw, -82.0F, 82.0F));
        this.f_19804_.m_135381_(AIM_PITCH, Mth.m_14036_(pitch, -55.0F, 55.0F));
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        return false;
    }

    @Override
    public boolean m_6673_(DamageSource source) {
        return true;
    }

    @Override
    public boolean m_6087_() {
        return false;
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        this.setFacing(Direction.m_122376_(tag.m_128451_("Facing")));
        this.cooldown = tag.m_128451_("Cooldown");
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        tag.m_128405_("Facing", this.getFacing().m_122411_());
        tag.m_128405_("Cooldown", this.cooldown);
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.animationCache;
    }

    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        // Uses Forge's spawning packet so the client can create this modded entity type.
        return NetworkHooks.getEntitySpawningPacket(this);
    }
}
