/*
 * A stationary area effect that runs only on the server for about LIFETIME ticks at one spot.
 * configure sets the owner, level and damage before the first tick. Each tick then spawns the
 * fountain visual once, emits ground smoke, and every 10 ticks damages living entities inside a
 * vertical cylinder of radius(spellLevel) and height HEIGHT, sparing the owner. When the owner id
 * is missing or the age passes the lifetime, finish discards the fountain by its stored UUID and
 * then the beam itself. The save and load hooks are empty, so this state exists only while the
 * entity is loaded.
 */
package com.example.chaotic_world_content.entity;

import com.example.chaotic_world_content.ExampleMod;

import java.util.UUID;

import net.mcreator.roaring.entity.FountainEntity;
import net.mcreator.roaring.init.RoaringModEntities;
import net.mcreator.roaring.init.RoaringModParticleTypes;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.network.NetworkHooks;

/**
 * A dark fountain beam standing where the Beam of Fear spell landed. Drawn by a frozen roaring
 * fountain (its texture key carries the "BielGGBeamOfFearVisual|" prefix that FountainEntityMixin
 * freezes) and by ground smoke; every 10 ticks it hurts and frightens the living things inside.
 * The type is noSave, so the beam never outlives a reload.
 */
public class BeamOfFearEntity extends Entity {
    /**
     * The beam ends once its age exceeds 60, so ages 1 through 60 run in full.
     */
    public static final int LIFETIME = 60;
    private static final String VISUAL_TEXTURE = "BielGGBeamOfFearVisual|fountain_5_";
    /**
     * Height of the damage box above the beam's feet, and the basis for where the dark smoke sits
     * and how far it spreads.
     */
    private static final double HEIGHT = 8.0;

    /**
     * Null until configure runs; a beam that ticks without it ends at once.
     */
    private UUID ownerId;
    private int spellLevel = 1;
    private float damage;
    /**
     * UUID of the spawned fountain, kept so finish can find and discard it; it stays null before
     * age 1 or if the spawn failed.
     */
    private UUID visualId;

    public BeamOfFearEntity(EntityType<? extends BeamOfFearEntity> type, Level level) {
        super(type, level);
        this.f_19794_ = true;
        this.m_20242_(true);
    }

    /**
     * Must be called before the first tick. The level is clamped to 1, so the radius and the
     * second effect's amplifier never fall below their level-1 values.
     */
    public void configure(LivingEntity owner, int spellLevel, float damage) {
        this.ownerId = owner.m_20148_();
        this.spellLevel = Math.max(1, spellLevel);
        this.damage = damage;
    }

    /**
     * Horizontal reach of the beam: 2 blocks at level 1, 3 at level 3.
     */
    public static float radius(int spellLevel) {
        // A level of 0 or below counts as 1; level 2 gives 2.5.
        return 1.5F + 0.5F * Math.max(1, spellLevel);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // Only the server runs the beam; client copies just do the base tick.
        if (!(this.m_9236_() instanceof ServerLevel level)) return;
        // A missing owner means configure was never called, so the beam ends immediately.
        if (this.ownerId == null || this.f_19797_ > LIFETIME) {
            finish(level);
            return;
        }
        if (this.f_19797_ == 1) spawnVisual(level);
        spawnGroundSmoke(level);
        // The first hit lands on tick 1, then every 10 ticks: 6 hits over the 60-tick life.
        if (this.f_19797_ % 10 == 1) hurtInside(level);
    }

    /**
     * Each hit uses the roaring:dark damage type and is credited to the owner while the owner is
     * loaded, otherwise to the beam itself.
     */
    private void hurtInside(ServerLevel level) {
        Entity owner = level.m_8791_(this.ownerId);
        float radius = radius(this.spellLevel);
        // The box reaches from half a block below the beam to HEIGHT above it; at level 1 it is 4
        // by 4 blocks across.
        AABB box = new AABB(this.m_20185_() - radius, this.m_20186_() - 0.5, this.m_20189_() - radius,
                this.m_20185_() + radius, this.m_20186_() + HEIGHT, this.m_20189_() + radius);
        DamageSource source = new DamageSource(level.m_9598_().m_175515_(Registries.f_268580_)
                .m_246971_(ResourceKey.m_135785_(Registries.f_268580_, new ResourceLocation("roaring", "dark"))),
                this, owner != null ? owner : this);
        // The filter drops dead entities and the owner, matched by UUID.
        for (LivingEntity victim : level.m_6443_(LivingEntity.class, box,
                living -> living.m_6084_() && !living.m_20148_().equals(this.ownerId))) {
            double dx = victim.m_20185_() - this.m_20185_();
            double dz = victim.m_20189_() - this.m_20189_();
            // The box is square; only what stands inside the round beam is hit.
            if (dx * dx + dz * dz > radius * radius) continue;
            // Effects follow only when the damage call returns true, so a victim that took no hit
            // gets neither effect.
            if (victim.m_6469_(source, this.damage)) {
                // The fear: darkness over the eyes for 3 seconds, renewed while inside.
                victim.m_7292_(new MobEffectInstance(MobEffects.f_216964_, 60, 0, false, false));
                // Amplifier is level minus 1: 0 at level 1, 2 at level 3, for 40 ticks.
                victim.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 40, this.spellLevel - 1, false, false));
            }
        }
    }

    /**
     * If the fountain cannot be created, the beam still damages and smokes, with visualId left
     * null.
     */
    private void spawnVisual(ServerLevel level) {
        FountainEntity fountain = RoaringModEntities.FOUNTAIN.get().m_20615_(level);
        if (fountain == null) return;
        fountain.m_7678_(this.m_20185_(), this.m_20186_(), this.m_20189_(), 0.0F, 0.0F);
        fountain.m_21557_(true);
        fountain.m_20242_(true);
        fountain.m_20331_(true);
        fountain.getPersistentData().m_128379_("BielGGBeamOfFearVisual", true);
        fountain.m_20088_().m_135381_(FountainEntity.STAGE, 5);
        fountain.setTextureKey(VISUAL_TEXTURE);
        // The id is stored only if the level accepted the fountain, so finish never looks up one
        // that was never added.
        if (level.m_7967_(fountain)) this.visualId = fountain.m_20148_();
    }

    /**
     * Four puffs per tick at random points within the radius, each pushed outward along its own
     * angle at a speed of 0.12 to 0.30.
     */
    private void spawnGroundSmoke(ServerLevel level) {
        float radius = radius(this.spellLevel);
        for (int i = 0; i < 4; i++) {
            double angle = this.f_19796_.m_188500_() * Math.PI * 2.0;
            double distance = this.f_19796_.m_188500_() * radius;
            double x = this.m_20185_() + Math.cos(angle) * distance;
            double z = this.m_20189_() + Math.sin(angle) * distance;
            double speed = 0.12 + this.f_19796_.m_188500_() * 0.18;
            level.m_8767_(RoaringModParticleTypes.FOUNTAINSMOKE.get(), x, this.m_20186_() + 0.05, z,
                    0, Math.cos(angle) * speed, 0.015, Math.sin(angle) * speed, 0.55);
            // The four values age + i cover four of the five remainders, so on four ticks out of
            // five exactly one puff also gets the mod's own smoke; when age % 5 == 1 none does.
            if ((this.f_19797_ + i) % 5 == 0) {
                level.m_8767_(ExampleMod.BEAM_FOUNTAIN_SMOKE.get(), x, this.m_20186_() + 0.02, z,
                        0, Math.cos(angle) * speed, 0.0, Math.sin(angle) * speed, 0.45);
            }
        }
        // One burst of three dark smoke particles at mid-height, spread over 40% of the radius and
        // of the height.
        level.m_8767_(RoaringModParticleTypes.DARK_SMOKE.get(), this.m_20185_(), this.m_20186_() + HEIGHT * 0.5, this.m_20189_(),
                3, radius * 0.4, HEIGHT * 0.4, radius * 0.4, 0.01);
    }

    /**
     * The fountain visual is discarded with the beam.
     */
    private void finish(ServerLevel level) {
        // The visual is discarded only if the UUID still resolves to a FountainEntity; the id is
        // then cleared so a later call skips it.
        if (this.visualId != null) {
            Entity visual = level.m_8791_(this.visualId);
            if (visual instanceof FountainEntity) visual.m_146870_();
            this.visualId = null;
        }
        this.m_146870_();
    }

    /**
     * Empty hooks: no synced data, and nothing is saved or loaded.
     */
    @Override protected void m_8097_() {}
    @Override protected void m_7378_(CompoundTag tag) {}
    @Override protected void m_7380_(CompoundTag tag) {}
    @Override public Packet<ClientGamePacketListener> m_5654_() { return NetworkHooks.getEntitySpawningPacket(this); }
}
