/*
 * A stationary boss weak point of one of two kinds: HEART counts hits and breaks after HEART_HITS
 * of them regardless of damage, while FACE takes ordinary damage against FACE_HEALTH. On each
 * server tick it snaps to the boss's heart or face anchor and removes itself unless the boss is
 * alive and in the attack matching its kind. When it is beaten, reportDefeat plays feedback and
 * calls the boss's onWeakPointDefeated, guarded so the boss hears of each weak point once. Kind,
 * owner and target are synced for clients; kind, hit count and owner UUID are saved.
 */
package com.example.chaotic_world_content.spamton;

import java.util.UUID;

import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3f;

public class SpamtonNeoWeakPointEntity extends Monster {
    /**
     * HEART and FACE are the values stored in KIND; FACE_HEALTH is also the starting health of a
     * heart, whose health then only reflects the hit count.
     */
    public static final int HEART = 0;
    public static final int FACE = 1;
    public static final int HEART_HITS = 15;
    public static final float FACE_HEALTH = 500.0F;

    /**
     * OWNER and TARGET hold entity integers with -1 meaning none; HITS counts heart hits from 0 up
     * to HEART_HITS.
     */
    private static final EntityDataAccessor<Integer> KIND = SynchedEntityData.m_135353_(
            SpamtonNeoWeakPointEntity.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Integer> HITS = SynchedEntityData.m_135353_(
            SpamtonNeoWeakPointEntity.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Integer> OWNER = SynchedEntityData.m_135353_(
            SpamtonNeoWeakPointEntity.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Integer> TARGET = SynchedEntityData.m_135353_(
            SpamtonNeoWeakPointEntity.class, EntityDataSerializers.f_135028_);

    private UUID ownerId;
    /**
     * Local copy of the kind read by m_6972_; configure, m_7350_ and m_7378_ each update it and
     * then call m_6210_ so the size follows.
     */
    private int dimensionKind = HEART;
    /**
     * Needed because both m_6469_ and m_6667_ can report the same defeat.
     */
    private boolean defeatReported;

    public SpamtonNeoWeakPointEntity(EntityType<? extends Monster> type, Level level) {
        super(type, level);
        m_21557_(true);
        m_20242_(true);
        f_19794_ = true;
        f_19811_ = true;
        m_21530_();
    }

    /**
     * The first attribute gets FACE_HEALTH, the same value configure passes to m_21153_ for both
     * kinds.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return Monster.m_33035_()
                .m_22268_(Attributes.f_22276_, FACE_HEALTH)
                .m_22268_(Attributes.f_22284_, 0.0D)
                .m_22268_(Attributes.f_22278_, 1.0D);
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        f_19804_.m_135372_(KIND, HEART);
        f_19804_.m_135372_(HITS, 0);
        f_19804_.m_135372_(OWNER, -1);
        f_19804_.m_135372_(TARGET, -1);
    }

    /**
     * TARGET is a snapshot of the boss's target at this moment, or -1 if it has none; m_6210_
     * applies the new kind's size right away on the server.
     */
    public SpamtonNeoWeakPointEntity configure(int kind, SpamtonNeoEntity owner) {
        f_19804_.m_135381_(KIND, kind);
        f_19804_.m_135381_(OWNER, owner.m_19879_());
        f_19804_.m_135381_(TARGET, owner.m_5448_() == null ? -1 : owner.m_5448_().m_19879_());
        ownerId = owner.m_20148_();
        dimensionKind = kind;
        m_6593_(Component.m_237113_(kind == HEART ? "NEO Heart" : "Spamton NEO Face"));
        m_21153_(FACE_HEALTH);
        m_6210_();
        return this;
    }

    public int getKind() {
        return f_19804_.m_135370_(KIND);
    }

    public int getHitCount() {
        return f_19804_.m_135370_(HITS);
    }

    public SpamtonNeoEntity getOwnerBoss() {
        Entity entity = f_19804_.m_135370_(OWNER) < 0 ? null
                : m_9236_().m_6815_(f_19804_.m_135370_(OWNER));
        if (entity instanceof SpamtonNeoEntity boss) {
            return boss;
        }
        if (ownerId != null && m_9236_() instanceof ServerLevel server) {
            entity = server.m_8791_(ownerId);
            if (entity instanceof SpamtonNeoEntity boss) {
                return boss;
            }
        }
        return null;
    }

    /**
     * Prefers the synced snapshot, so clients can resolve it, and falls back to the boss's current
     * target; returns null when neither exists.
     */
    public LivingEntity getAttackTarget() {
        Entity entity = f_19804_.m_135370_(TARGET) < 0 ? null
                : m_9236_().m_6815_(f_19804_.m_135370_(TARGET));
        if (entity instanceof LivingEntity living) {
            return living;
        }
        SpamtonNeoEntity owner = getOwnerBoss();
        return owner == null ? null : owner.m_5448_();
    }

    @Override
    public EntityDimensions m_6972_(Pose pose) {
        return dimensionKind == FACE
                ? EntityDimensions.m_20395_(3.35F, 3.55F)
                : EntityDimensions.m_20395_(1.18F, 1.18F);
    }

    /**
     * Clients learn the kind only through this callback, so copying it into dimensionKind here is
     * what gives their copy the matching hitbox.
     */
    @Override
    public void m_7350_(EntityDataAccessor<?> key) {
        super.m_7350_(key);
        if (KIND.equals(key)) {
            dimensionKind = f_19804_.m_135370_(KIND);
            m_6210_();
        }
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        m_20256_(Vec3.f_82478_);

        if (m_9236_().f_46443_) {
            return;
        }

        SpamtonNeoEntity owner = getOwnerBoss();
        // The heart only lives during attack 2, the face during attack 5
        int expectedState = getKind() == HEART ? 2 : 5;
        // The boss switching to any other attack, dying or vanishing removes the weak point
        // without reporting a defeat.
        if (owner == null || !owner.m_6084_() || owner.getAttack() != expectedState) {
            m_146870_();
            return;
        }

        Vec3 position = getKind() == HEART
                ? owner.getHeartAnchorPosition()
                : owner.getFaceAnchorPosition();
        // Teleporting every tick keeps the weak point on the anchor even though its own motion was
        // just zeroed.
        m_6021_(position.f_82479_, position.f_82480_, position.f_82481_);
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        if (m_9236_().f_46443_) {
            return true;
        }

        SpamtonNeoEntity owner = getOwnerBoss();
        Entity attacker = source.m_7639_();
        Entity direct = source.m_7640_();
        // Rejects damage from the boss itself or its attack entities, and zero or negative
        // amounts, so the boss cannot break its own weak points.
        if (owner == null || attacker == owner || direct == owner
                || direct instanceof SpamtonNeoAttackEntity || amount <= 0.0F) {
            return false;
        }

        if (getKind() == HEART) {
            // Hearts ignore damage with neither a direct nor an attacking entity.
            if (attacker == null && direct == null) {
                return false;
            }
            // Health shows the remaining hits: after 1 hit it is 500 * 14 / 15 = 466.67, after 14
            // it is 33.33, and after 15 the formula gives 0, clamped to 1, so the heart never dies
            // through health; defeat is reported directly and the entity removed.
            int hits = Math.min(HEART_HITS, getHitCount() + 1);
            f_19804_.m_135381_(HITS, hits);
            m_21153_(Math.max(1.0F, FACE_HEALTH * (HEART_HITS - hits) / HEART_HITS));
            f_19802_ = 0;
            f_20916_ = 7;
            f_20917_ = 7;
            spawnHitFeedback(false);
            if (hits >= HEART_HITS) {
                reportDefeat();
                m_146870_();
            }
            return true;
        }

        // Face hits go through the normal damage path against FACE_HEALTH, and defeat is reported
        // as soon as health reaches zero or m_21224_ is true, without waiting for m_6667_.
        f_19802_ = 0;
        boolean accepted = super.m_6469_(source, amount);
        if (accepted) {
            f_19802_ = 0;
            spawnHitFeedback(false);
            if (m_21223_() <= 0.0F || m_21224_()) {
                reportDefeat();
            }
        }
        return accepted;
    }

    @Override
    public void m_6667_(DamageSource source) {
        reportDefeat();
        super.m_6667_(source);
    }

    /**
     * The flag is set before the boss is called, so a call back into this method from
     * onWeakPointDefeated returns early.
     */
    private void reportDefeat() {
        if (defeatReported) {
            return;
        }
        defeatReported = true;
        spawnHitFeedback(true);
        SpamtonNeoEntity owner = getOwnerBoss();
        if (owner != null) {
            owner.onWeakPointDefeated(this);
        }
    }

    /**
     * Does nothing off the server. A defeat uses bigger, wider-spread particles (70 instead of 18)
     * and EXPLOSION at volume 1.45 instead of HURT at 0.72; the kind picks the particle colour and
     * a pitch of 1.35 for a heart or 0.92 for a face.
     */
    private void spawnHitFeedback(boolean defeated) {
        if (!(m_9236_() instanceof ServerLevel server)) {
            return;
        }
        Vector3f color = getKind() == HEART
                ? new Vector3f(1.0F, 0.16F, 0.66F)
                : new Vector3f(1.0F, 0.88F, 0.12F);
        server.m_8767_(new DustParticleOptions(color, defeated ? 2.0F : 1.2F),
                m_20185_(), m_20186_() + m_20206_() * 0.5, m_20189_(),
                defeated ? 70 : 18,
                m_20205_() * 0.35, m_20206_() * 0.28, m_20205_() * 0.35, defeated ? 0.22 : 0.08);
        m_9236_().m_5594_(null, m_20183_(),
                defeated ? SpamtonNeoRegistry.EXPLOSION.get() : SpamtonNeoRegistry.HURT.get(),
                SoundSource.HOSTILE, defeated ? 1.45F : 0.72F, getKind() == HEART ? 1.35F : 0.92F);
    }

    @Override
    public boolean m_6094_() {
        return false;
    }

    @Override
    public boolean m_6785_(double distanceToClosestPlayer) {
        return false;
    }

    /**
     * OWNER and TARGET are not saved; after loading, the owner is found again by UUID and the
     * target through the boss.
     */
    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128405_("Kind", getKind());
        tag.m_128405_("Hits", getHitCount());
        if (ownerId != null) {
            tag.m_128362_("Owner", ownerId);
        }
    }

    /**
     * HITS is restored so a reloaded heart keeps its count, and the loaded kind is copied into
     * dimensionKind before the size is recomputed.
     */
    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        f_19804_.m_135381_(KIND, tag.m_128451_("Kind"));
        f_19804_.m_135381_(HITS, tag.m_128451_("Hits"));
        if (tag.m_128403_("Owner")) {
            ownerId = tag.m_128342_("Owner");
        }
        dimensionKind = getKind();
        m_6210_();
    }
}
