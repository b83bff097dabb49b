/*
 * A stationary domain, run only on the server, bound to a caster and a target. setDomainData
 * stores both UUIDs and the shadow bonus. Each tick looks both up and ends the domain if either is
 * missing or dead or the age passes DURATION. While it lasts, a schedule keyed to the age runs: a
 * sound and shockwave at 1, ring smoke on even ages, a push-back whenever the target leaves the
 * ring, eight blades at 10, crystal volleys from 20 to 60, prism pairs from 40 to 80, quick
 * slashes at 70 and 80, and the roar at 100, which also discards the domain. Every spawned attack
 * is a roaring entity whose persistent data names the caster as owner and sets level 3.
 */
package com.example.chaotic_world_content.entity;

import java.util.List;
import java.util.UUID;

import net.mcreator.roaring.init.RoaringModEntities;
import net.mcreator.roaring.init.RoaringModParticleTypes;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkHooks;
import net.minecraftforge.registries.RegistryObject;

/**
 * The domain of the Roaring ultimate. Placed on the locked target, it holds that target inside a
 * ring of darkness and plays the Roaring Knight's attack sequence on it (a knife dance, crystal
 * volleys from the ring, falling prisms and quick slashes, all owned by the caster), then ends
 * with a roar whose damage grows with the caster's extra shadow power. NoopRenderer; all visuals
 * are server particles. The type is noSave.
 */
public class RoaringDomainEntity extends Entity {
    /**
     * Age of the roar, and the longest the domain lasts, since roar discards it.
     */
    private static final int DURATION = 100;
    /**
     * The push-back threshold, the radius of the smoke ring and the circle the crystal volleys
     * start from.
     */
    private static final double RADIUS = 8.0;
    /**
     * Level written on the projectiles, which scale their own damage by it; the domain attacks as
     * a full-power (level 3) knight.
     */
    private static final int DOMAIN_LEVEL = 3;
    private static final float ROAR_DAMAGE = 30.0F;
    /**
     * Blade types in the same order as the ox and oz offsets in spawnKnifeDance; type i is placed
     * at offset i.
     */
    private static final List<RegistryObject<? extends EntityType<?>>> BLADES = List.of(
            RoaringModEntities.ROARING_BLADE, RoaringModEntities.ROARING_BLADE_NORTH, RoaringModEntities.ROARING_BLADE_WEST,
            RoaringModEntities.ROARING_BLADE_EAST, RoaringModEntities.ROARING_BLADE_NORTHEAST, RoaringModEntities.ROARING_BLADE_NORTHWEST,
            RoaringModEntities.ROARING_BLADE_SOUTHEAST, RoaringModEntities.ROARING_BLADE_SOUTHWEST);
    /**
     * Four slash types; spawnQuickSlash places each one at an angle taken from its index.
     */
    private static final List<RegistryObject<? extends EntityType<?>>> QUICK_SLASHES = List.of(
            RoaringModEntities.NORTH_TO_SOUTH_QUICK_SLASH, RoaringModEntities.WEST_TO_EAST_QUICK_SLASH,
            RoaringModEntities.NORTHWEST_TO_SOUTHEAST_QUICK_SLASH, RoaringModEntities.NORTHEAST_TO_SOUTHWEST_QUICKSLASH);

    private UUID casterId;
    private UUID targetId;
    /**
     * Added to 1 to scale the roar; values at or below -1 give no roar damage.
     */
    private float shadowPower;

    public RoaringDomainEntity(EntityType<? extends RoaringDomainEntity> type, Level level) {
        super(type, level);
        this.f_19794_ = true;
        this.m_20242_(true);
    }

    /**
     * shadowPower is the caster's shadow spell power minus 1 (0 for a caster without bonuses).
     */
    public void setDomainData(LivingEntity caster, LivingEntity target, float shadowPower) {
        // Must be called before the first tick; until then the null ids make the domain discard
        // itself.
        this.casterId = caster.m_20148_();
        this.targetId = target.m_20148_();
        this.shadowPower = shadowPower;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (!(this.m_9236_() instanceof ServerLevel level)) return;
        Entity casterEntity = this.casterId == null ? null : level.m_8791_(this.casterId);
        Entity targetEntity = this.targetId == null ? null : level.m_8791_(this.targetId);
        // The domain collapses when either side is gone.
        if (!(casterEntity instanceof LivingEntity caster) || !caster.m_6084_()
                || !(targetEntity instanceof LivingEntity target) || !target.m_6084_() || this.f_19797_ > DURATION) {
            this.m_146870_();
            return;
        }
        int tick = this.f_19797_;
        if (tick == 1) {
            level.m_5594_(null, this.m_20183_(), sound("entity.knight.draw_strong_power"), SoundSource.PLAYERS, 2.0F, 0.8F);
            level.m_8767_(RoaringModParticleTypes.SHOCKWAVE.get(), this.m_20185_(), this.m_20186_() + 0.1, this.m_20189_(), 1, 0.0, 0.0, 0.0, 0.0);
        }
        // Ring smoke only on even ages, every other tick.
        if (tick % 2 == 0) spawnRing(level);
        // Checked every tick, before any attack of the schedule.
        holdInside(target);

        if (tick == 10) spawnKnifeDance(level, caster, target);
        // Ages 20, 25, ... 60: nine volleys of three crystals.
        if (tick >= 20 && tick <= 60 && tick % 5 == 0) spawnCrystalVolley(level, caster, target);
        // Ages 40, 48, 56, 64, 72 and 80: six pairs, twelve prisms.
        if (tick >= 40 && tick <= 80 && tick % 8 == 0) {
            spawnPrism(level, caster, target);
            spawnPrism(level, caster, target);
        }
        // Each quick slash picks its type at random, so both may be the same.
        if (tick == 70 || tick == 80) spawnQuickSlash(level, caster, target, level.f_46441_.m_188503_(QUICK_SLASHES.size()));
        // The roar comes on the last age that passes the DURATION check.
        if (tick == DURATION) roar(level, caster, target);
    }

    /**
     * A target that walks past the ring is pushed back toward the centre.
     */
    private void holdInside(LivingEntity target) {
        // Horizontal offset only; height is ignored.
        Vec3 offset = new Vec3(target.m_20185_() - this.m_20185_(), 0.0, target.m_20189_() - this.m_20189_());
        // The squared length is compared against RADIUS squared (64), so no square root is needed.
        if (offset.m_82556_() > RADIUS * RADIUS) {
            // The push is 0.6 toward the centre and replaces horizontal motion while keeping
            // vertical motion; a target 10 blocks east gets an x velocity of -0.6.
            Vec3 back = offset.m_82541_().m_82490_(-0.6);
            target.m_20256_(new Vec3(back.f_82479_, target.m_20184_().f_82480_, back.f_82481_));
            target.f_19864_ = true;
        }
    }

    private void spawnRing(ServerLevel level) {
        for (int i = 0; i < 12; i++) {
            // Twelve points 30 degrees apart, turned by 0.05 radians per tick so the ring rotates.
            double angle = Math.PI * 2.0 * i / 12.0 + this.f_19797_ * 0.05;
            level.m_8767_(RoaringModParticleTypes.DARK_SMOKE.get(), this.m_20185_() + Math.cos(angle) * RADIUS, this.m_20186_() + 0.2,
                    this.m_20189_() + Math.sin(angle) * RADIUS, 1, 0.0, 0.3, 0.0, 0.01);
        }
    }

    /**
     * Eight blades, one per side, locked 4 blocks around the target; they launch after 25 to 34
     * ticks, like the Knife Dance spell.
     */
    private void spawnKnifeDance(ServerLevel level, LivingEntity caster, LivingEntity target) {
        double radius = 4.0;
        // 0.7071 is about 1/√2, so the diagonal blades sit 2.83 out on each axis and also 4 blocks
        // from the target.
        double diagonal = radius * 0.7071;
        double[] ox = {0.0, 0.0, radius, -radius, diagonal, -diagonal, diagonal, -diagonal};
        double[] oz = {-radius, radius, 0.0, 0.0, -diagonal, -diagonal, diagonal, diagonal};
        for (int side = 0; side < BLADES.size(); side++) {
            Entity blade = BLADES.get(side).get().m_20615_(level);
            // A blade type that cannot be created is skipped; the others still spawn.
            if (blade == null) continue;
            blade.m_7678_(target.m_20185_() + ox[side], target.m_20186_() + 1.0, target.m_20189_() + oz[side], 0.0F, 0.0F);
            blade.m_20242_(true);
            blade.m_20334_(0.0, 0.0, 0.0);
            CompoundTag tag = blade.getPersistentData();
            tag.m_128362_("ownerUUID", caster.m_20148_());
            tag.m_128362_("targetUUID", target.m_20148_());
            tag.m_128405_("spellLevel", DOMAIN_LEVEL);
            // The lock offsets let the blade hold its side of the target until it launches.
            tag.m_128347_("lockOffsetX", ox[side]);
            tag.m_128347_("lockOffsetZ", oz[side]);
            tag.m_128405_("shootDelay", 25 + level.f_46441_.m_188503_(10));
            tag.m_128379_("hasLaunched", false);
            tag.m_128379_("stoppedLocking", false);
            level.m_7967_(blade);
        }
        level.m_5594_(null, target.m_20183_(), sound("entity.knight.summon_blade"), SoundSource.PLAYERS, 1.0F, 1.0F);
    }

    /**
     * Three dark crystals from a random point on the ring, aimed at the target's chest.
     */
    private void spawnCrystalVolley(ServerLevel level, LivingEntity caster, LivingEntity target) {
        // A random point on the ring, 2.5 blocks above the domain.
        double angle = level.f_46441_.m_188500_() * Math.PI * 2.0;
        Vec3 origin = this.m_20182_().m_82520_(Math.cos(angle) * RADIUS, 2.5, Math.sin(angle) * RADIUS);
        // Aims at 60% of the target's height above its feet, as a unit vector.
        Vec3 aim = target.m_20182_().m_82520_(0.0, target.m_20206_() * 0.6, 0.0).m_82546_(origin).m_82541_();
        for (int i = 0; i < 3; i++) {
            // Each crystal gets random jitter scaled by 0.08 on x and z and 0.06 on y, then is
            // renormalised to a speed of 0.45.
            Vec3 velocity = aim.m_82520_(level.f_46441_.m_188583_() * 0.08, level.f_46441_.m_188583_() * 0.06,
                    level.f_46441_.m_188583_() * 0.08).m_82541_().m_82490_(0.45);
            Entity crystal = RoaringModEntities.DARK_CRYSTAL.get().m_20615_(level);
            if (crystal == null) continue;
            crystal.m_7678_(origin.f_82479_, origin.f_82480_, origin.f_82481_, 0.0F, 0.0F);
            crystal.m_20242_(true);
            crystal.f_19794_ = true;
            crystal.m_20256_(velocity);
            CompoundTag tag = crystal.getPersistentData();
            tag.m_128362_("ownerUUID", caster.m_20148_());
            tag.m_128405_("spellLevel", DOMAIN_LEVEL);
            tag.m_128405_("life", 0);
            // The velocity is stored in the tag as well as set on the entity.
            tag.m_128347_("vx", velocity.f_82479_);
            tag.m_128347_("vy", velocity.f_82480_);
            tag.m_128347_("vz", velocity.f_82481_);
            level.m_7967_(crystal);
        }
    }

    private void spawnPrism(ServerLevel level, LivingEntity caster, LivingEntity target) {
        Entity prism = RoaringModEntities.DARK_PRISM.get().m_20615_(level);
        if (prism == null) return;
        // A random spot up to 4 blocks off the target on x and z, and 8 to 11 blocks above its
        // feet.
        prism.m_7678_(target.m_20185_() + (level.f_46441_.m_188500_() - 0.5) * 8.0, target.m_20186_() + 8.0 + level.f_46441_.m_188500_() * 3.0,
                target.m_20189_() + (level.f_46441_.m_188500_() - 0.5) * 8.0, 0.0F, 0.0F);
        prism.m_20256_(Vec3.f_82478_);
        prism.m_20242_(true);
        CompoundTag tag = prism.getPersistentData();
        tag.m_128362_("ownerUUID", caster.m_20148_());
        tag.m_128405_("lifetime", 0);
        tag.m_128405_("spellLevel", DOMAIN_LEVEL);
        level.m_7967_(prism);
    }

    private void spawnQuickSlash(ServerLevel level, LivingEntity caster, LivingEntity target, int index) {
        Entity slash = QUICK_SLASHES.get(index).get().m_20615_(level);
        if (slash == null) return;
        // The index times 45 degrees, so the four types sit at 0, 45, 90 and 135 degrees, 2.15
        // blocks from the target.
        double angle = Math.PI * 2.0 * index / 8.0;
        slash.m_7678_(target.m_20185_() + Math.cos(angle) * 2.15, target.m_20186_() + 0.8, target.m_20189_() + Math.sin(angle) * 2.15, 0.0F, 0.0F);
        CompoundTag tag = slash.getPersistentData();
        tag.m_128362_("ownerUUID", caster.m_20148_());
        tag.m_128405_("slashTimer", 0);
        tag.m_128405_("spellLevel", DOMAIN_LEVEL);
        level.m_7967_(slash);
    }

    /**
     * The closing roar: 30 dark damage raised by the caster's extra shadow power, so +25 % shadow
     * power gives 37.5.
     */
    private void roar(ServerLevel level, LivingEntity caster, LivingEntity target) {
        DamageSource source = new DamageSource(level.m_9598_().m_175515_(Registries.f_268580_)
                .m_246971_(ResourceKey.m_135785_(Registries.f_268580_, new ResourceLocation("roaring", "dark"))), this, caster);
        // The multiplier 1 + shadowPower is floored at 0: a shadowPower of -0.5 gives 15 damage,
        // and -2 gives 0.
        target.m_6469_(source, ROAR_DAMAGE * Math.max(0.0F, 1.0F + this.shadowPower));
        level.m_8767_(RoaringModParticleTypes.EXPLOSION.get(), target.m_20185_(), target.m_20186_() + target.m_20206_() * 0.5, target.m_20189_(),
                20, 1.0, 0.6, 1.0, 0.08);
        level.m_5594_(null, target.m_20183_(), sound("entity.knight.slash"), SoundSource.PLAYERS, 2.0F, 0.6F);
        // Discarded right after the roar, so no tick after it runs the schedule.
        this.m_146870_();
    }

    /**
     * Every sound of the domain comes from the roaring namespace.
     */
    private static SoundEvent sound(String path) {
        return SoundEvent.m_262824_(new ResourceLocation("roaring", path));
    }

    /**
     * Empty hooks: no synced data, and nothing is saved or loaded.
     */
    @Override protected void m_8097_() {}
    @Override protected void m_7378_(CompoundTag tag) {}
    @Override protected void m_7380_(CompoundTag tag) {}
    @Override public Packet<ClientGamePacketListener> m_5654_() { return NetworkHooks.getEntitySpawningPacket(this); }
}
