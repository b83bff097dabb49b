/*
 * Runs a server-side beam entity that pulls a living target toward the beam's origin, then damages
 * it through TaintedRuntime and removes itself once the target is within 4.5 blocks. initialize
 * stores owner, mode, damage and lifetime in persistent data, which each tick reads and which save
 * and load copy to and from the entity tag. In following mode the beam extends from in front of
 * the owner's eyes along its look direction and grabs the candidate nearest the beam axis. In
 * search mode it sweeps a downward beam in a circle, locks onto one target that no other search
 * beam holds, and pulls it on later ticks. updateBeam writes the geometry into synced data so
 * length, radius and direction reach clients, where m_6921_ uses them.
 */
package com.example.chaotic_world_content.tainted;

import java.util.Comparator;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkHooks;

import nonamecrackers2.witherstormmod.common.init.WitherStormModSoundEvents;

public final class TaintedTractorBeamEntity extends Entity {
    /**
     * Persistent-data keys; copyBeamKeys moves exactly these four between persistent data and the
     * saved tag.
     */
    private static final String OWNER = "ChaoticTaintedOwner";
    private static final String SEARCH = "ChaoticTaintedSearch";
    private static final String DAMAGE = "ChaoticTaintedDamage";
    private static final String LIFE = "ChaoticTaintedLife";
    /**
     * Synced through entity data; defaults are registered in m_8097_, and updateBeam and
     * initialize change them later.
     */
    private static final EntityDataAccessor<Float> BEAM_LENGTH = SynchedEntityData.m_135353_(TaintedTractorBeamEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Float> BEAM_RADIUS = SynchedEntityData.m_135353_(TaintedTractorBeamEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Boolean> SEARCH_BEAM = SynchedEntityData.m_135353_(TaintedTractorBeamEntity.class, EntityDataSerializers.f_135035_);
    /**
     * Held only in this field and not among the saved keys, so a loaded beam starts without a
     * lock; other search beams read it in claimedByOtherBeam.
     */
    private UUID lockedTarget;

    public TaintedTractorBeamEntity(EntityType<? extends TaintedTractorBeamEntity> type, Level level) {
        super(type, level);
        this.f_19794_ = true;
    }

    /**
     * Must run before the first server tick, because m_8119_ discards a beam whose persistent data
     * lacks OWNER; life is compared against f_19797_, and the beam is discarded on the first tick
     * where f_19797_ exceeds it.
     */
    public void initialize(LivingEntity owner, boolean search, float damage, int life) {
        CompoundTag tag = this.getPersistentData();
        tag.m_128362_(OWNER, owner.m_20148_());
        tag.m_128379_(SEARCH, search);
        tag.m_128350_(DAMAGE, damage);
        tag.m_128405_(LIFE, life);
        // The mode is also written to synced data, which isSearchBeam reads and claimedByOtherBeam
        // filters on.
        this.f_19804_.m_135381_(SEARCH_BEAM, search);
    }

    public float getBeamLength() { return this.f_19804_.m_135370_(BEAM_LENGTH); }
    public float getBeamRadius() { return this.f_19804_.m_135370_(BEAM_RADIUS); }
    public boolean isSearchBeam() { return this.f_19804_.m_135370_(SEARCH_BEAM); }
    /**
     * Blends previous and current angles by partial, pitch then yaw, so directions between ticks
     * follow the rotation set by updateBeam.
     */
    public Vec3 getBeamDirection(float partial) {
        float pitch = Mth.m_14179_(partial, this.f_19860_, this.m_146909_());
        float yaw = Mth.m_14179_(partial, this.f_19859_, this.m_146908_());
        return Vec3.m_82498_(pitch, yaw);
    }

    @Override public void m_8119_() {
        super.m_8119_();
        if (!(this.m_9236_() instanceof ServerLevel level)) return;
        CompoundTag data = this.getPersistentData();
        // A missing owner or an exceeded lifetime removes the beam before any owner lookup.
        if (!data.m_128403_(OWNER) || this.f_19797_ > data.m_128451_(LIFE)) { this.m_146870_(); return; }
        Entity entity = level.m_8791_(data.m_128342_(OWNER));
        // An owner that cannot be found as a living entity, or that fails m_6084_, also ends the
        // beam.
        if (!(entity instanceof LivingEntity owner) || !owner.m_6084_()) { this.m_146870_(); return; }
        if (data.m_128471_(SEARCH)) tickSearch(level, owner); else tickFollowing(level, owner);
    }

    /**
     * The origin sits 2 blocks ahead of the owner's eye point and the end 36 blocks further, so
     * the beam is 36 long with radius 10, and candidates must fall in a cone given radius 3 at the
     * origin and 10 at the end.
     */
    private void tickFollowing(ServerLevel level, LivingEntity owner) {
        Vec3 direction = owner.m_20154_().m_82541_();
        Vec3 origin = owner.m_146892_().m_82549_(direction.m_82490_(2.0));
        Vec3 end = origin.m_82549_(direction.m_82490_(36.0));
        updateBeam(origin, end, 10.0F);
        // The box is inflated by the full end radius, so the cone test rather than the box decides
        // membership.
        AABB bounds = new AABB(origin, end).m_82400_(10.0);
        // The matching candidate whose eye point is closest to the beam segment wins; nothing is
        // locked in this mode, so the choice can change every tick.
        LivingEntity target = level.m_6443_(LivingEntity.class, bounds, entity -> TaintedRuntime.canAffect(owner, entity) && insideCaptureCone(entity.m_146892_(), origin, end, 3.0, 10.0)).stream()
            .min(Comparator.comparingDouble(candidate -> distanceToSegment(candidate.m_146892_(), origin, end))).orElse(null);
        if (target != null) pullAndDetonate(target, origin, owner);
    }

    private void tickSearch(ServerLevel level, LivingEntity owner) {
        // Search beams keep their own position, because updateBeam is handed the current position
        // as origin.
        Vec3 origin = this.m_20182_();
        LivingEntity locked = lockedTarget == null ? null : entity(level, lockedTarget);
        // The lock is dropped when the entity is gone, fails m_6084_ or canAffect, or another
        // search beam holds the same UUID.
        if (locked == null || !locked.m_6084_() || !TaintedRuntime.canAffect(owner, locked) || claimedByOtherBeam(level, locked)) { locked = null; lockedTarget = null; }
        // Unghiul de baleiere, decalat după id ca razele să nu se suprapună.
        double sweep = this.f_19797_ * 0.085 + this.m_19879_() * 0.37;
        // A valid lock skips the sweep; the beam points straight at the target's eyes with radius
        // 4.5.
        if (locked != null) {
            Vec3 end = locked.m_146892_();
            updateBeam(origin, end, 4.5F);
            pullAndDetonate(locked, origin, owner);
            return;
        }
        // The end lies 27 blocks out horizontally and 19 below the origin, about 33.0 long (square
        // root of 729 + 361), and one full circle takes about 74 ticks (2π / 0.085).
        Vec3 end = origin.m_82520_(Math.cos(sweep) * 27.0, -19.0, Math.sin(sweep) * 27.0);
        updateBeam(origin, end, 6.0F);
        AABB bounds = new AABB(origin, end).m_82400_(6.0);
        // Detection is narrower than following mode, with radius 1.25 to 6, and also needs an
        // unobstructed line; targets already locked by another search beam are skipped.
        LivingEntity detected = level.m_6443_(LivingEntity.class, bounds, entity -> TaintedRuntime.canAffect(owner, entity) && !claimedByOtherBeam(level, entity) && insideCaptureCone(entity.m_146892_(), origin, end, 1.25, 6.0) && hasClearBeamPath(level, origin, entity)).stream()
            .min(Comparator.comparingDouble(candidate -> distanceToSegment(candidate.m_146892_(), origin, end))).orElse(null);
        // Only the UUID is stored here; pulling starts on a later tick through the locked branch.
        if (detected != null) lockedTarget = detected.m_20148_();
    }

    private boolean hasClearBeamPath(ServerLevel level, Vec3 origin, LivingEntity target) {
        Vec3 targetPoint = target.m_146892_();
        HitResult block = level.m_45547_(new ClipContext(origin, targetPoint, ClipContext.Block.COLLIDER,
            ClipContext.Fluid.NONE, this));
        // The 0.25 margin applies to squared distances: for a target 10 blocks away (100), a block
        // hit at about 9.987 blocks (99.75) still counts as clear, so the margin in blocks shrinks
        // as distance grows.
        return block.m_6662_() == HitResult.Type.MISS
            || block.m_82450_().m_82557_(origin) >= targetPoint.m_82557_(origin) - 0.25;
    }

    private boolean claimedByOtherBeam(ServerLevel level, LivingEntity target) {
        // Only other search beams found within a box 96 blocks larger than this beam's box are
        // checked, so a lock held by a beam farther away is not seen.
        return level.m_6443_(TaintedTractorBeamEntity.class, this.m_20191_().m_82400_(96.0), beam -> beam != this && beam.isSearchBeam()).stream()
            .anyMatch(beam -> target.m_20148_().equals(beam.lockedTarget));
    }

    private void pullAndDetonate(LivingEntity target, Vec3 origin, LivingEntity owner) {
        double distance = target.m_146892_().m_82554_(origin);
        // Detonation happens once: damage comes from the stored DAMAGE value, the sound plays at
        // this beam's position, and the beam is discarded.
        if (distance <= 4.5) {
            TaintedRuntime.damageFromEffect(target, this.getPersistentData().m_128457_(DAMAGE), this, owner);
            if (this.m_9236_() instanceof ServerLevel level) level.m_5594_(null, this.m_20183_(), WitherStormModSoundEvents.FLAMING_SKULL_IMPACT.get(), SoundSource.PLAYERS, 2.6F, 0.65F);
            this.m_146870_();
            return;
        }
        // Pull speed grows with distance and reaches its 2.35 cap at 22 blocks; at 10 blocks it is
        // 0.70 + 0.75 = 1.45, and keep retains 15% of the target's current motion.
        double pull = Math.min(2.35, 0.70 + distance * 0.075), keep = 0.15;
        Vec3 motion = origin.m_82546_(target.m_146892_()).m_82541_().m_82490_(pull);
        target.f_19789_ = 0.0F;
        // New motion is the damped old motion plus the full pull toward the origin.
        target.m_20256_(target.m_20184_().m_82490_(keep).m_82549_(motion));
        target.f_19864_ = true;
    }

    private void updateBeam(Vec3 origin, Vec3 end, float radius) {
        // Each mode calls this on every tick it runs, so position, angles, length and radius
        // reflect the latest origin and end.
        Vec3 delta = end.m_82546_(origin);
        double horizontal = Math.sqrt(delta.f_82479_ * delta.f_82479_ + delta.f_82481_ * delta.f_82481_);
        this.m_6034_(origin.f_82479_, origin.f_82480_, origin.f_82481_);
        // 57.2957763671875 is 180/π as a float, so both angles are stored in degrees; pitch
        // compares the vertical component against the horizontal length.
        this.m_146922_((float)(Mth.m_14136_(-delta.f_82479_, delta.f_82481_) * 57.2957763671875));
        this.m_146926_((float)(Mth.m_14136_(-delta.f_82480_, horizontal) * 57.2957763671875));
        this.f_19804_.m_135381_(BEAM_LENGTH, (float)delta.m_82553_());
        this.f_19804_.m_135381_(BEAM_RADIUS, radius);
    }

    private static boolean insideCaptureCone(Vec3 point, Vec3 origin, Vec3 end, double startRadius, double endRadius) {
        Vec3 axis = end.m_82546_(origin);
        // Holds the value distanceToSegment treats as lengthSqr; dividing the dot product by it
        // makes progress a fraction of the axis.
        double axisLength = axis.m_82556_();
        // A degenerate beam matches nothing.
        if (axisLength < 0.0001) return false;
        // For example, a point 9 blocks along a 36-block axis gives 324 / 1296 = 0.25.
        double progress = point.m_82546_(origin).m_82526_(axis) / axisLength;
        // Points that project behind the origin or past the end are outside the cone.
        if (progress < 0.0 || progress > 1.0) return false;
        double allowed = Mth.m_14139_(progress, startRadius, endRadius);
        Vec3 center = origin.m_82549_(axis.m_82490_(progress));
        // Compares squared values, so no square root is needed.
        return point.m_82557_(center) <= allowed * allowed;
    }

    private static LivingEntity entity(ServerLevel level, UUID id) { Entity entity = level.m_8791_(id); return entity instanceof LivingEntity living ? living : null; }
    /**
     * Clamps the projection to the segment, so points beyond either end are measured to that
     * endpoint; a near-zero segment falls back to the distance from a.
     */
    private static double distanceToSegment(Vec3 point, Vec3 a, Vec3 b) { Vec3 axis = b.m_82546_(a); double lengthSqr = axis.m_82556_(); if (lengthSqr < 0.0001) return point.m_82554_(a); double p = Math.max(0.0, Math.min(1.0, point.m_82546_(a).m_82526_(axis) / lengthSqr)); return point.m_82554_(a.m_82549_(axis.m_82490_(p))); }

    /**
     * The box spans from the position to the tip computed from synced direction and length, padded
     * by radius plus 1 so the beam's width stays inside.
     */
    @Override public AABB m_6921_() { Vec3 end = this.m_20182_().m_82549_(getBeamDirection(1.0F).m_82490_(getBeamLength())); return new AABB(this.m_20182_(), end).m_82400_(getBeamRadius() + 1.0F); }
    /**
     * 65,536 is 256 squared.
     */
    @Override public boolean m_6783_(double distance) { return distance < 65_536.0; }
    /**
     * These defaults hold until initialize or updateBeam writes real values.
     */
    @Override protected void m_8097_() { this.f_19804_.m_135372_(BEAM_LENGTH, 1.0F); this.f_19804_.m_135372_(BEAM_RADIUS, 1.0F); this.f_19804_.m_135372_(SEARCH_BEAM, false); }
    /**
     * Loading copies the beam keys from the tag into persistent data and re-syncs SEARCH_BEAM from
     * the stored SEARCH flag.
     */
    @Override protected void m_7378_(CompoundTag tag) { copyBeamKeys(tag, this.getPersistentData()); this.f_19804_.m_135381_(SEARCH_BEAM, tag.m_128471_(SEARCH)); }
    /**
     * Writes only those of the four beam keys present in persistent data; the locked target is not
     * among them.
     */
    @Override protected void m_7380_(CompoundTag tag) { copyBeamKeys(this.getPersistentData(), tag); }
    /**
     * Keys absent from the source are skipped, and each copied value goes through m_6426_ before
     * it is put.
     */
    private static void copyBeamKeys(CompoundTag from, CompoundTag to) { for (String key : new String[] {OWNER, SEARCH, DAMAGE, LIFE}) if (from.m_128441_(key)) to.m_128365_(key, from.m_128423_(key).m_6426_()); }
    /**
     * Always false.
     */
    @Override public boolean m_142391_() { return false; }
    /**
     * Uses Forge's spawn packet from NetworkHooks.
     */
    @Override public Packet<ClientGamePacketListener> m_5654_() { return NetworkHooks.getEntitySpawningPacket(this); }
}
