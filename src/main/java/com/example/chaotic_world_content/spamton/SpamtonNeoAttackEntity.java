/*
 * One entity class stands in for many boss attacks (heads, mail, bombs, bullets, beams, explosions
 * and more), chosen by an integer kind that is synced to clients with lifetime, owner and target
 * ids, damage, visual scale and impact style. The hitbox size comes from kind and scale, mirrored
 * into two plain fields whenever configure runs or the synced values change. Server-side, m_8119_
 * branches on kind. Explosions hit an area once, resistance pipis burst into an explosion and 96
 * mini heads, and the power beam strikes along a line. Some kinds stand still, and the rest move,
 * home or fall, collide with blocks and entities, then explode or vanish. explode spawns a fresh
 * EXPLOSION instance whose impact style records the source kind, which then picks particle
 * colours, counts and sound volume. Callers construct an instance, call configure, position it and
 * add it to the level.
 */
package com.example.chaotic_world_content.spamton;

import java.util.List;

import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkHooks;

import org.joml.Vector3f;

/**
 * The int constants are the values stored in KIND; setImpactStyle also reuses several of them to
 * record which kind produced an explosion.
 */
public class SpamtonNeoAttackEntity extends Entity {
    public static final int HEAD = 0;
    public static final int HEAD_BULLET = 1;
    public static final int MAIL = 2;
    public static final int BOMB = 3;
    public static final int PIPIS = 4;
    public static final int DIAMOND = 5;
    public static final int PHONE = 6;
    public static final int PHONE_BULLET = 7;
    public static final int HEART = 8;
    public static final int FACE = 9;
    public static final int FINAL_FORM = 10;
    public static final int FINAL_BULLET = 11;
    public static final int EXPLOSION = 12;
    public static final int JOKE_HEAD = 13;
    public static final int POWER_TELEGRAPH = 14;
    public static final int RESISTANCE_PIPIS = 15;
    public static final int MINI_HEAD = 16;
    public static final int POWER_BEAM = 17;

    /**
     * Every synced value is read and written through f_19804_; OWNER and TARGET hold entity ids,
     * with -1 meaning none.
     */
    private static final EntityDataAccessor<Integer> KIND = SynchedEntityData.m_135353_(SpamtonNeoAttackEntity.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Integer> LIFE = SynchedEntityData.m_135353_(SpamtonNeoAttackEntity.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Integer> OWNER = SynchedEntityData.m_135353_(SpamtonNeoAttackEntity.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Integer> TARGET = SynchedEntityData.m_135353_(SpamtonNeoAttackEntity.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Float> DAMAGE = SynchedEntityData.m_135353_(SpamtonNeoAttackEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Float> VISUAL_SCALE = SynchedEntityData.m_135353_(SpamtonNeoAttackEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Integer> IMPACT_STYLE = SynchedEntityData.m_135353_(SpamtonNeoAttackEntity.class, EntityDataSerializers.f_135028_);

    /**
     * Copies of KIND and VISUAL_SCALE read by m_6972_; configure and m_7350_ keep them in step
     * with the synced values.
     */
    private int dimensionKind = 0;
    private float dimensionScale = 1.0F;

    public SpamtonNeoAttackEntity(EntityType<? extends SpamtonNeoAttackEntity> type, Level level) {
        super(type, level);
        this.f_19794_ = true;
        this.m_20242_(true);
    }

    /**
     * Builds an instance with the type registered in SpamtonNeoRegistry; explode and
     * burstResistancePipis use it to spawn follow-up entities.
     */
    public SpamtonNeoAttackEntity(Level level) {
        this(SpamtonNeoRegistry.SPAMTON_NEO_ATTACK.get(), level);
    }

    @Override
    protected void m_8097_() {
        // Defaults before configure: kind 0 (HEAD), lifetime 80, no owner or target, damage 8 and
        // scale 1.
        this.f_19804_.m_135372_(KIND, 0);
        this.f_19804_.m_135372_(LIFE, 80);
        this.f_19804_.m_135372_(OWNER, -1);
        this.f_19804_.m_135372_(TARGET, -1);
        this.f_19804_.m_135372_(DAMAGE, 8.0F);
        this.f_19804_.m_135372_(VISUAL_SCALE, 1.0F);
        this.f_19804_.m_135372_(IMPACT_STYLE, 0);
    }

    /**
     * Writes every synced value and copies kind and scale into the dimension fields before
     * m_6210_, so the size matches the new kind straight away. A null owner or target is stored as
     * -1, which the getters turn back into null. It returns this so setImpactStyle can be chained.
     */
    public SpamtonNeoAttackEntity configure(int kind, LivingEntity owner, LivingEntity target, int life, float scale, Vec3 velocity, float damage) {
        this.f_19804_.m_135381_(KIND, kind);
        this.f_19804_.m_135381_(LIFE, life);
        this.f_19804_.m_135381_(OWNER, owner == null ? -1 : owner.m_19879_());
        this.f_19804_.m_135381_(TARGET, target == null ? -1 : target.m_19879_());
        this.f_19804_.m_135381_(DAMAGE, damage);
        this.f_19804_.m_135381_(VISUAL_SCALE, scale);
        this.dimensionKind = kind;
        this.dimensionScale = scale;
        this.m_6210_();
        this.m_20256_(velocity);
        return this;
    }

    public int getKind() {
        return this.f_19804_.m_135370_(KIND);
    }

    public float getVisualScale() {
        return this.f_19804_.m_135370_(VISUAL_SCALE);
    }

    public int getLifetime() {
        return this.f_19804_.m_135370_(LIFE);
    }

    public int getImpactStyle() {
        return this.f_19804_.m_135370_(IMPACT_STYLE);
    }

    /**
     * The style stored here keys the colours, particle counts and volume of an EXPLOSION; explode
     * passes its own source kind.
     */
    public SpamtonNeoAttackEntity setImpactStyle(int style) {
        this.f_19804_.m_135381_(IMPACT_STYLE, style);
        return this;
    }

    @Override
    public EntityDimensions m_6972_(Pose pose) {
        // Scale is clamped to at least 0.35, so HEAD at scale 0.2 still measures 0.3675 wide by
        // 0.42 tall. PHONE, HEART, FACE, FINAL_FORM, EXPLOSION, POWER_TELEGRAPH and POWER_BEAM
        // fall to the default, a fixed 0.35 box that ignores scale.
        float s = Math.max(0.35F, this.dimensionScale);
        return switch (this.dimensionKind) {
            case HEAD, JOKE_HEAD -> EntityDimensions.m_20395_(1.05F * s, 1.20F * s);
            case HEAD_BULLET, DIAMOND, PHONE_BULLET -> EntityDimensions.m_20395_(0.58F * s, 0.58F * s);
            case MAIL -> EntityDimensions.m_20395_(1.75F * s, 1.05F * s);
            case BOMB, PIPIS, RESISTANCE_PIPIS -> EntityDimensions.m_20395_(0.82F * s, 0.90F * s);
            case FINAL_BULLET -> EntityDimensions.m_20395_(0.86F * s, 0.86F * s);
            case MINI_HEAD -> EntityDimensions.m_20395_(0.22F * s, 0.22F * s);
            default -> EntityDimensions.m_20395_(0.35F, 0.35F);
        };
    }

    @Override
    public void m_7350_(EntityDataAccessor<?> accessor) {
        // After the superclass handling, a change to KIND or VISUAL_SCALE is mirrored into the
        // dimension fields and the size is rebuilt, so an instance that receives these values
        // without going through configure still gets the right box.
        super.m_7350_(accessor);
        if (KIND.equals(accessor)) {
            this.dimensionKind = this.f_19804_.m_135370_(KIND);
            this.m_6210_();
        }
        if (VISUAL_SCALE.equals(accessor)) {
            this.dimensionScale = this.f_19804_.m_135370_(VISUAL_SCALE);
            this.m_6210_();
        }
    }

    /**
     * The id is looked up in the level on every call rather than cached.
     */
    public Entity getOwnerEntity() {
        int id = this.f_19804_.m_135370_(OWNER);
        return id < 0 ? null : this.m_9236_().m_6815_(id);
    }

    public SpamtonNeoAttackEntity setOwnerEntity(Entity owner) {
        this.f_19804_.m_135381_(OWNER, owner == null ? -1 : owner.m_19879_());
        return this;
    }

    public SpamtonNeoAttackEntity setTargetEntity(Entity target) {
        this.f_19804_.m_135381_(TARGET, target == null ? -1 : target.m_19879_());
        return this;
    }

    /**
     * Uses the same lookup as the owner, but anything that is not a LivingEntity comes back as
     * null, so homing and proximity checks follow only living targets.
     */
    public LivingEntity getTargetEntity() {
        int id = this.f_19804_.m_135370_(TARGET);
        Entity entity = id < 0 ? null : this.m_9236_().m_6815_(id);
        return entity instanceof LivingEntity living ? living : null;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // Returns early when f_46443_ is set, so damage, spawning and removal below only happen on
        // the other side.
        if (this.m_9236_().f_46443_) return;
        int kind = this.getKind();
        if (kind == EXPLOSION) {
            // An explosion acts once, at age 1, then just waits out its lifetime. A DAMAGE of 0,
            // which explode gives non-explosive sources, skips the area hit but keeps particles
            // and sound. The radius scales with size; at scale 1.25 it is 2.35 × 1.25 = 2.9375.
            if (this.f_19797_ == 1) {
                if (this.f_19804_.m_135370_(DAMAGE) > 0.0F) this.damageArea(2.35D * this.getVisualScale());
                this.spawnImpactParticles();
                this.m_9236_().m_5594_(null, this.m_20183_(), SpamtonNeoRegistry.EXPLOSION.get(), SoundSource.HOSTILE, this.impactVolume(), 0.9F + this.f_19796_.m_188501_() * 0.16F);
            }
        } else if (kind == RESISTANCE_PIPIS) {
            // Held in place; at age 20 it bursts and returns before the lifetime check, so a LIFE
            // under 20 would remove it first.
            this.m_20256_(Vec3.f_82478_);
            if (this.f_19797_ >= 20) {
                this.burstResistancePipis();
                return;
            }
        } else if (kind == POWER_BEAM) {
            // The beam hits every four ticks during its first pulses
            if (this.f_19797_ == 1 || this.f_19797_ == 5 || this.f_19797_ == 9 || this.f_19797_ == 13 || this.f_19797_ == 17) this.damagePowerBeam();
        } else if (kind == HEART || kind == PHONE || kind == FACE || kind == FINAL_FORM || kind == POWER_TELEGRAPH) {
            // None of these kinds is moved here, so they end only through the lifetime check.
            // POWER_TELEGRAPH keeps its velocity and POWER_BEAM, in the branch above, keeps it
            // too, since damagePowerBeam reads it as the beam direction.
            if (kind != POWER_TELEGRAPH) this.m_20256_(Vec3.f_82478_);
        } else {
            this.updateMotion(kind);
            // The positions before and after m_6478_ form the segment that hitBlock clips against
            // blocks.
            Vec3 before = this.m_20182_();
            this.m_6478_(MoverType.SELF, this.m_20184_());
            // JOKE_HEAD, HEAD and MAIL skip block hits. On a hit MINI_HEAD just vanishes, PIPIS,
            // BOMB and FINAL_BULLET explode at scale 1.25 and the rest at 0.7.
            if (kind != JOKE_HEAD && this.shouldCollideWithBlocks(kind) && this.hitBlock(before, this.m_20182_())) {
                if (kind == MINI_HEAD) {
                    this.m_146870_();
                    return;
                }
                this.explode(kind == PIPIS || kind == BOMB || kind == FINAL_BULLET ? 1.25F : 0.7F);
                return;
            }
            // JOKE_HEAD never deals contact damage. m_20280_ is compared against a squared
            // threshold, so it vanishes within about 1.22 blocks (the root of 1.5) of its target.
            if (kind == JOKE_HEAD) {
                LivingEntity target = this.getTargetEntity();
                if (target != null && this.m_20280_(target) < 1.5D) {
                    this.m_146870_();
                    return;
                }
            } else if (this.damageTouched()) {
                // By now damageTouched has already dealt any contact damage. Other non-explosive
                // kinds then explode at 0.65, slightly smaller than after a block hit.
                if (kind == MINI_HEAD) {
                    this.m_146870_();
                    return;
                }
                this.explode(kind == PIPIS || kind == BOMB || kind == FINAL_BULLET ? 1.25F : 0.65F);
                return;
            }
        }
        // When age reaches LIFE, PIPIS and BOMB explode at scale 1.0 and every other kind,
        // explosions included, is removed.
        if (this.f_19797_ >= this.f_19804_.m_135370_(LIFE)) {
            if (kind == PIPIS || kind == BOMB) this.explode(1.0F);
            else this.m_146870_();
        }
    }

    /**
     * HEAD and JOKE_HEAD home only for the first 30 ticks of age. Each step keeps 72% of the
     * velocity and adds 28% of a unit vector toward target.m_146892_() scaled to 0.62 (0.52 for
     * JOKE_HEAD). From rest one step gives 0.28 × 0.62 ≈ 0.174, and repeated steps approach 0.62.
     * PIPIS and BOMB gain 0.026 of downward speed per tick.
     */
    private void updateMotion(int kind) {
        LivingEntity target = this.getTargetEntity();
        if ((kind == HEAD || kind == JOKE_HEAD) && target != null && this.f_19797_ < 30) {
            Vec3 desired = target.m_146892_().m_82546_(this.m_20182_()).m_82541_().m_82490_(kind == JOKE_HEAD ? 0.52D : 0.62D);
            this.m_20256_(this.m_20184_().m_82490_(0.72D).m_82549_(desired.m_82490_(0.28D)));
        }
        if (kind == PIPIS || kind == BOMB) this.m_20256_(this.m_20184_().m_82520_(0.0D, -0.026D, 0.0D));
    }

    private boolean damageTouched() {
        Entity owner = this.getOwnerEntity();
        // The box grows by 0.28 × max(1, scale), for example 0.35 at scale 1.25, and never shrinks
        // below 0.28 for small scales.
        AABB hitbox = this.m_20191_().m_82400_(0.28D * Math.max(1.0F, this.getVisualScale()));
        // The filter drops candidates failing m_6084_, the owner and any
        // SpamtonNeoWeakPointEntity. It also drops SpamtonNeoEntity unless the owner is a Player.
        List<LivingEntity> victims = this.m_9236_().m_6443_(LivingEntity.class, hitbox, candidate ->
                candidate.m_6084_() && candidate != owner && (!(candidate instanceof SpamtonNeoEntity) || owner instanceof Player) && !(candidate instanceof SpamtonNeoWeakPointEntity));
        if (victims.isEmpty()) return false;
        int kind = this.getKind();
        // Explosive kinds deal their damage through the explosion instead
        if (kind == PIPIS || kind == BOMB || kind == FINAL_BULLET) return true;
        LivingEntity livingOwner = owner instanceof LivingEntity living ? living : null;
        for (LivingEntity victim : victims) {
            // f_19802_ is reset to 0 on each victim before the damage call; the source names this
            // entity and the living owner, or null.
            victim.f_19802_ = 0;
            victim.m_6469_(this.m_9236_().m_269111_().m_269104_(this, livingOwner), this.f_19804_.m_135370_(DAMAGE));
        }
        return true;
    }

    /**
     * Uses the same filter as damageTouched. The box query is then narrowed to a sphere: a victim
     * is hit when its distance is at most radius plus victim.m_20205_(). With radius 2.35 and a
     * value of 0.6, that reaches 2.95.
     */
    private void damageArea(double radius) {
        Entity owner = this.getOwnerEntity();
        AABB area = this.m_20191_().m_82400_(radius);
        LivingEntity livingOwner = owner instanceof LivingEntity living ? living : null;
        for (LivingEntity victim : this.m_9236_().m_6443_(LivingEntity.class, area, target -> target.m_6084_() && target != owner && (!(target instanceof SpamtonNeoEntity) || owner instanceof Player) && !(target instanceof SpamtonNeoWeakPointEntity))) {
            double distance = Math.sqrt(this.m_20280_(victim));
            if (distance <= radius + victim.m_20205_()) {
                victim.f_19802_ = 0;
                victim.m_6469_(this.m_9236_().m_269111_().m_269104_(this, livingOwner), this.f_19804_.m_135370_(DAMAGE));
            }
        }
    }

    /**
     * Clips against block colliders and ignores fluids; any result other than MISS counts as a
     * hit.
     */
    private boolean hitBlock(Vec3 from, Vec3 to) {
        BlockHitResult hit = this.m_9236_().m_45547_(new ClipContext(from, to, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this));
        return hit.m_6662_() != HitResult.Type.MISS;
    }

    private boolean shouldCollideWithBlocks(int kind) {
        return kind != HEAD && kind != MAIL && kind != POWER_TELEGRAPH;
    }

    /**
     * Replaces this entity with an EXPLOSION at the same spot. Only PIPIS, BOMB and FINAL_BULLET
     * hand on their DAMAGE; other kinds hand on 0, so their blast is visual. Lifetimes are 32 for
     * FINAL_BULLET, 26 for PIPIS and 22 otherwise. Outside a ServerLevel it only removes itself.
     */
    private void explode(float scale) {
        if (this.m_9236_() instanceof ServerLevel server) {
            int sourceKind = this.getKind();
            boolean damagingExplosion = sourceKind == PIPIS || sourceKind == BOMB || sourceKind == FINAL_BULLET;
            int lifetime = sourceKind == FINAL_BULLET ? 32 : sourceKind == PIPIS ? 26 : 22;
            SpamtonNeoAttackEntity effect = new SpamtonNeoAttackEntity(server).configure(EXPLOSION, this.getOwnerEntity() instanceof LivingEntity owner ? owner : null, null, lifetime, scale, Vec3.f_82478_, damagingExplosion ? this.f_19804_.m_135370_(DAMAGE) : 0.0F).setImpactStyle(sourceKind);
            effect.m_146884_(this.m_20182_());
            server.m_7967_(effect);
            this.m_146870_();
        } else {
            this.m_146870_();
        }
    }

    private void spawnImpactParticles() {
        if (!(this.m_9236_() instanceof ServerLevel server)) return;
        int style = this.getImpactStyle();
        Vector3f primary = impactColor(style, false);
        Vector3f secondary = impactColor(style, true);
        // Visual size is at least 0.65. Spread is 0.35 + 0.35 × visual, so scale 1.25 gives
        // 0.7875. Counts are 90 for FINAL_BULLET, 52 for PIPIS or BOMB and 34 otherwise.
        float visual = Math.max(0.65F, this.getVisualScale());
        int count = style == FINAL_BULLET ? 90 : style == PIPIS || style == BOMB ? 52 : 34;
        double spread = 0.35D + visual * 0.35D;
        server.m_8767_(new DustParticleOptions(primary, 1.25F * visual), this.m_20185_(), this.m_20186_(), this.m_20189_(), count, spread, spread, spread, 0.16D);
        // The second dust layer uses half the count but never fewer than 18, so the base count of
        // 34 yields 18 rather than 17.
        server.m_8767_(new DustParticleOptions(secondary, 0.85F * visual), this.m_20185_(), this.m_20186_(), this.m_20189_(), Math.max(18, count / 2), spread * 0.72D, spread * 0.72D, spread * 0.72D, 0.24D);
        server.m_8767_(ParticleTypes.f_123815_, this.m_20185_(), this.m_20186_(), this.m_20189_(), style == FINAL_BULLET ? 28 : 10, spread * 0.45D, spread * 0.45D, spread * 0.45D, 0.1D);
        if (style == FINAL_BULLET) {
            server.m_8767_(ParticleTypes.f_123747_, this.m_20185_(), this.m_20186_(), this.m_20189_(), 3, 0.25D, 0.25D, 0.25D, 0.0D);
        }
    }

    /**
     * Volume follows the same three tiers as the particle counts.
     */
    private float impactVolume() {
        return this.getImpactStyle() == FINAL_BULLET ? 1.75F : this.getImpactStyle() == PIPIS || this.getImpactStyle() == BOMB ? 1.3F : 0.95F;
    }

    /**
     * Components run from 0 to 1 for DustParticleOptions. MINI_HEAD shares the RESISTANCE_PIPIS
     * pair, and unlisted styles use the default pair.
     */
    private static Vector3f impactColor(int style, boolean secondary) {
        return switch (style) {
            case PHONE_BULLET -> secondary ? new Vector3f(1.0F, 0.86F, 0.18F) : new Vector3f(0.92F, 0.2F, 0.78F);
            case DIAMOND, HEART -> secondary ? new Vector3f(1.0F, 0.95F, 0.44F) : new Vector3f(1.0F, 0.35F, 0.62F);
            case MAIL, BOMB -> secondary ? new Vector3f(1.0F, 0.92F, 0.28F) : new Vector3f(1.0F, 0.26F, 0.66F);
            case PIPIS -> secondary ? new Vector3f(1.0F, 0.9F, 0.18F) : new Vector3f(0.18F, 0.58F, 1.0F);
            case FINAL_BULLET, POWER_BEAM -> secondary ? new Vector3f(0.42F, 0.94F, 1.0F) : new Vector3f(1.0F, 0.2F, 0.82F);
            case RESISTANCE_PIPIS -> secondary ? new Vector3f(0.24F, 1.0F, 0.36F) : new Vector3f(1.0F, 0.18F, 0.76F);
            case MINI_HEAD -> secondary ? new Vector3f(0.24F, 1.0F, 0.36F) : new Vector3f(1.0F, 0.18F, 0.76F);
            default -> secondary ? new Vector3f(1.0F, 0.9F, 0.18F) : new Vector3f(0.95F, 0.26F, 0.72F);
        };
    }

    /**
     * The direction comes from velocity, so a beam whose squared speed is under 1e-8 deals
     * nothing. Candidates come from the 38-long segment's box inflated by 1.65 × scale. Each
     * victim's box centre is projected onto the direction and skipped if it lies behind the start
     * or past 38. It is hit when its distance from the line is within 1.25 × scale plus half of
     * m_20205_; at scale 1 with a value of 0.6, that is 1.55.
     */
    private void damagePowerBeam() {
        Vec3 direction = this.m_20184_();
        if (direction.m_82556_() < 1.0E-8D) return;
        direction = direction.m_82541_();
        Vec3 start = this.m_20182_();
        Vec3 end = start.m_82549_(direction.m_82490_(38.0D));
        AABB area = (new AABB(start, end)).m_82400_(1.65D * this.getVisualScale());
        Entity owner = this.getOwnerEntity();
        LivingEntity livingOwner = owner instanceof LivingEntity living ? living : null;
        for (LivingEntity victim : this.m_9236_().m_6443_(LivingEntity.class, area, target -> target.m_6084_() && target != owner && (!(target instanceof SpamtonNeoEntity) || owner instanceof Player) && !(target instanceof SpamtonNeoWeakPointEntity))) {
            Vec3 relative = victim.m_20191_().m_82399_().m_82546_(start);
            double projection = relative.m_82526_(direction);
            if (projection < 0.0D || projection > 38.0D) continue;
            double distance = relative.m_82546_(direction.m_82490_(projection)).m_82553_();
            if (distance > 1.25D * this.getVisualScale() + victim.m_20205_() * 0.5D) continue;
            victim.f_19802_ = 0;
            victim.m_6469_(this.m_9236_().m_269111_().m_269104_(this, livingOwner), this.f_19804_.m_135370_(DAMAGE));
        }
    }

    /**
     * On a ServerLevel it spawns a damaging EXPLOSION with lifetime 34, scale 1.55 and this
     * entity's DAMAGE, then 96 MINI_HEAD shots, plays the sound and removes itself. Elsewhere it
     * only removes itself.
     */
    private void burstResistancePipis() {
        if (!(this.m_9236_() instanceof ServerLevel server)) {
            this.m_146870_();
            return;
        }
        LivingEntity owner = this.getOwnerEntity() instanceof LivingEntity living ? living : null;
        SpamtonNeoAttackEntity effect = new SpamtonNeoAttackEntity(server).configure(EXPLOSION, owner, null, 34, 1.55F, Vec3.f_82478_, this.f_19804_.m_135370_(DAMAGE)).setImpactStyle(RESISTANCE_PIPIS);
        effect.m_146884_(this.m_20182_());
        server.m_7967_(effect);
        for (int i = 0; i < 96; i++) {
            Vec3 direction = new Vec3(this.f_19796_.m_188583_(), this.f_19796_.m_188583_(), this.f_19796_.m_188583_());
            // A near-zero random vector cannot be normalised into a usable direction, so straight
            // up is used instead.
            if (direction.m_82556_() < 0.001D) direction = new Vec3(0.0D, 1.0D, 0.0D);
            // Speed is 0.24 plus 0.46 times a random value; a value of 0.5 gives 0.47. Each head
            // starts 0.45 out along its direction, with scale 0.92 and damage 0.35.
            double speed = 0.24D + this.f_19796_.m_188500_() * 0.46D;
            SpamtonNeoAttackEntity head = new SpamtonNeoAttackEntity(server).configure(MINI_HEAD, owner, null, 38 + this.f_19796_.m_188503_(18), 0.92F, direction.m_82541_().m_82490_(speed), 0.35F);
            head.m_146884_(this.m_20182_().m_82549_(direction.m_82541_().m_82490_(0.45D)));
            server.m_7967_(head);
        }
        server.m_5594_(null, this.m_20183_(), SpamtonNeoRegistry.EXPLOSION.get(), SoundSource.HOSTILE, 1.75F, 0.76F + this.f_19796_.m_188501_() * 0.10F);
        this.m_146870_();
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        // Restores the values that m_7380_ wrote, under the same keys.
        this.f_19804_.m_135381_(KIND, tag.m_128451_("Kind"));
        this.f_19804_.m_135381_(LIFE, tag.m_128451_("Life"));
        // Saved ids are runtime ids that do not survive a reload, so owner and target start empty.
        this.f_19804_.m_135381_(OWNER, -1);
        this.f_19804_.m_135381_(TARGET, -1);
        this.f_19804_.m_135381_(DAMAGE, tag.m_128457_("Damage"));
        this.f_19804_.m_135381_(VISUAL_SCALE, tag.m_128457_("VisualScale"));
        this.f_19804_.m_135381_(IMPACT_STYLE, tag.m_128451_("ImpactStyle"));
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        // Every synced value is written, including the Owner and Target ids that m_7378_ does not
        // read back.
        tag.m_128405_("Kind", this.getKind());
        tag.m_128405_("Life", this.f_19804_.m_135370_(LIFE));
        tag.m_128405_("Owner", this.f_19804_.m_135370_(OWNER));
        tag.m_128405_("Target", this.f_19804_.m_135370_(TARGET));
        tag.m_128350_("Damage", this.f_19804_.m_135370_(DAMAGE));
        tag.m_128350_("VisualScale", this.getVisualScale());
        tag.m_128405_("ImpactStyle", this.getImpactStyle());
    }

    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        // Forge's NetworkHooks builds the packet that spawns this entity on clients.
        return NetworkHooks.getEntitySpawningPacket(this);
    }
}
