/*
 * A short-lived clone mob tied to its owner by a synced UUID. configure records the owner, the
 * level and the Chaos summon tags, and sets the age of its single slash from how many clones of
 * the same owner already stand within 16 blocks. Each server tick checks that the owner is loaded
 * and alive and that the age is within LIFETIME, and otherwise discards the clone. Once the age
 * reaches slashTick, voidSlash runs once, guarded by slashed. voidSlash picks a target, teleports
 * in front of it and damages living things in a forward cone. The owner, level, slash tick and
 * flag are saved and loaded, so a reloaded clone keeps its schedule.
 */
package com.example.chaotic_world_content.entity;

import com.example.chaotic_world_content.roaring.ShadowMagicRegistry;
import com.example.chaotic_world_content.spells.SpellTargeting;
import com.example.chaotic_world_content.summons.BielggMagicSummon;

import java.util.Optional;
import java.util.UUID;

import net.mcreator.roaring.init.RoaringModParticleTypes;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * A clone of its puppeteer, held on strings (drawn by PuppetStringRenderEvents from the synced
 * owner id) for the 5 seconds the puppeteer is locked. Each clone performs one Void Slash at the
 * puppeting level on what the puppeteer aims at, or on what it last fought; the clones of one cast
 * strike one after another so every slash lands. Rendered with the owner's skin by
 * PuppetCloneRenderer.
 */
public class PuppetCloneEntity extends PathfinderMob implements BielggMagicSummon {
    /**
     * Synced so client-side renderers can read the owner; it stays empty until configure or load
     * fills it.
     */
    private static final EntityDataAccessor<Optional<UUID>> OWNER =
            SynchedEntityData.m_135353_(PuppetCloneEntity.class, EntityDataSerializers.f_135041_);
    /**
     * Matches the 100-tick lock PuppetingSpell puts on the caster.
     */
    private static final int LIFETIME = 100;

    private int spellLevel = 1;
    /**
     * Age at which the clone slashes: 15 by default, raised by configure for later clones.
     */
    private int slashTick = 15;
    /**
     * Set before voidSlash runs and saved with the clone, so one clone never slashes twice, even
     * across a reload.
     */
    private boolean slashed;

    public PuppetCloneEntity(EntityType<? extends PuppetCloneEntity> type, Level level) {
        super(type, level);
    }

    public void configure(LivingEntity owner, int spellLevel) {
        this.f_19804_.m_135381_(OWNER, Optional.of(owner.m_20148_()));
        this.spellLevel = Math.max(1, spellLevel);
        // These tags mark the clone as a Chaos summon of this owner at this level, for code that
        // reads persistent data.
        CompoundTag data = this.getPersistentData();
        data.m_128379_("ChaosSummon", true);
        data.m_128362_("ChaosSummoner", owner.m_20148_());
        data.m_128405_("ChaosSummonLevel", this.spellLevel);
        // Clones already standing for this owner go first; each later one waits 12 ticks more,
        // past the hurt cooldown of a shared target.
        int earlier = this.m_9236_().m_6443_(PuppetCloneEntity.class, owner.m_20191_().m_82400_(16.0),
                clone -> clone != this && clone.getOwnerId().filter(owner.m_20148_()::equals).isPresent()).size();
        // With two earlier clones, the third slashes at age 15 + 2 * 12 = 39.
        this.slashTick = 15 + earlier * 12;
    }

    public Optional<UUID> getOwnerId() {
        return this.f_19804_.m_135370_(OWNER);
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        // Registers the owner slot with an empty default before configure or load sets it.
        this.f_19804_.m_135372_(OWNER, Optional.empty());
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (!(this.m_9236_() instanceof ServerLevel level)) return;
        // The owner is looked up by UUID in this level only; an owner that is unloaded or in
        // another level counts as gone.
        Entity ownerEntity = getOwnerId().map(level::m_8791_).orElse(null);
        if (!(ownerEntity instanceof LivingEntity owner) || !owner.m_6084_() || this.f_19797_ > LIFETIME) {
            this.m_146870_();
            return;
        }
        // Runs on the first tick at or past slashTick, so a late-loaded clone still slashes once.
        if (!this.slashed && this.f_19797_ >= this.slashTick) {
            this.slashed = true;
            voidSlash(level, owner);
        }
    }

    /**
     * The Void Slash of the puppeting level, powered by the owner: the clone dashes to just in
     * front of the target and cuts a 133° cone ahead of it with the spell's radius.
     */
    private void voidSlash(ServerLevel level, LivingEntity owner) {
        // The first choice is the target SpellTargeting finds for the owner.
        LivingEntity target = SpellTargeting.findLivingTarget(level, owner, 30.0F, 0.2F);
        if (target == null || target == owner || target instanceof PuppetCloneEntity) {
            // Rejected picks (none, the owner or another clone) fall back to the owner's first
            // recorded entity if it is alive, otherwise to the second, which may be null.
            target = owner.m_21214_() != null && owner.m_21214_().m_6084_() ? owner.m_21214_() : owner.m_21188_();
        }
        // Without a valid target the clone neither moves nor turns, but still slashes where it
        // faces.
        if (target != null && target.m_6084_() && target != this && target != owner) {
            Vec3 toClone = this.m_20182_().m_82546_(target.m_20182_());
            // The landing spot is 1.5 blocks from the target toward where the clone stood; if the
            // two positions coincide, the clone lands on the target itself.
            Vec3 offset = toClone.m_82556_() < 1.0E-6 ? Vec3.f_82478_ : toClone.m_82541_().m_82490_(1.5);
            Vec3 dash = target.m_20182_().m_82549_(offset);
            this.m_6021_(dash.f_82479_, dash.f_82480_, dash.f_82481_);
            Vec3 toTarget = target.m_20182_().m_82546_(this.m_20182_());
            // Yaw is atan2(z, x) in degrees minus 90; a target straight along +z gives atan2(1, 0)
            // = 90, so yaw 0.
            this.m_146922_((float) (Math.toDegrees(Math.atan2(toTarget.f_82481_, toTarget.f_82479_)) - 90.0));
        }
        // Read after the dash and the turn, so the particle and the cone use the facing the clone
        // now has.
        Vec3 forward = this.m_20156_();
        level.m_8767_(RoaringModParticleTypes.SLASH.get(), this.m_20185_() + forward.f_82479_ * 1.5, this.m_20186_() + 1.2,
                this.m_20189_() + forward.f_82481_ * 1.5, 1, 0.0, 0.0, 0.0, 0.0);
        level.m_6263_(null, this.m_20185_(), this.m_20186_(), this.m_20189_(),
                SoundEvent.m_262824_(new ResourceLocation("roaring", "entity.knight.slash")), SoundSource.PLAYERS, 1.0F, 1.1F);

        // Damage is Void Slash's spell power at the clone's level, computed for the owner.
        float damage = ShadowMagicRegistry.VOID_SLASH.get().getSpellPower(this.spellLevel, owner);
        // Reach is 3 + 1.5 per level: 4.5 at level 1, 7.5 at level 3.
        double range = 3.0 + this.spellLevel * 1.5;
        DamageSource source = new DamageSource(level.m_9598_().m_175515_(Registries.f_268580_)
                .m_246971_(ResourceKey.m_135785_(Registries.f_268580_, new ResourceLocation("roaring", "dark"))), this, owner);
        // Candidates come from a box grown by the reach; the owner and every clone are excluded,
        // so clones never hit each other.
        for (Entity victim : level.m_6249_(this, this.m_20191_().m_82400_(range),
                e -> e instanceof LivingEntity && e != owner && !(e instanceof PuppetCloneEntity))) {
            Vec3 toVictim = victim.m_20182_().m_82546_(this.m_20182_()).m_82541_();
            // acos 0.4 is about 66.4 degrees on each side of forward; the dot product uses the
            // full 3D direction.
            if (forward.m_82526_(toVictim) > 0.4) {
                victim.m_6469_(source, damage);
                // Knockback adds half the horizontal direction and 0.3 upward to the current
                // motion, whether or not the damage landed.
                victim.m_20256_(victim.m_20184_().m_82520_(toVictim.f_82479_ * 0.5, 0.3, toVictim.f_82481_ * 0.5));
                victim.f_19812_ = true;
            }
        }
    }

    @Override
    public boolean m_6785_(double distance) {
        return false;
    }

    @Override
    protected void m_7472_(DamageSource source, int looting, boolean recentlyHit) {
    }

    /**
     * The owner key is written only when an owner is set.
     */
    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        getOwnerId().ifPresent(id -> tag.m_128362_("PuppetOwner", id));
        tag.m_128405_("PuppetLevel", this.spellLevel);
        tag.m_128405_("PuppetSlashTick", this.slashTick);
        tag.m_128379_("PuppetSlashed", this.slashed);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        // With no PuppetOwner key the owner stays empty, and the next server tick discards the
        // clone.
        this.f_19804_.m_135381_(OWNER, tag.m_128403_("PuppetOwner") ? Optional.of(tag.m_128342_("PuppetOwner")) : Optional.empty());
        // A missing level reads as 0 and is clamped to 1.
        this.spellLevel = Math.max(1, tag.m_128451_("PuppetLevel"));
        // A missing slash tick reads as 0, so the clone slashes as soon as it ticks, unless
        // PuppetSlashed is set.
        this.slashTick = tag.m_128451_("PuppetSlashTick");
        this.slashed = tag.m_128471_("PuppetSlashed");
    }
}
