/*
 * Replaces the dark crystal's per-tick procedure on the server: the handler runs at the head of
 * execute and cancels on every path, so the original procedure body never runs. Each tick it
 * counts lifetime in persistent data and resolves a living owner from ownerUUID. The persistent
 * flags detonationPending and pullingBack then pick one of three branches: a pending ground
 * detonation, a pull back toward the owner, or straight flight along the stored vx/vy/vz velocity.
 * Flight and pullback both call handleCrystalCollision to hurt nearby living entities. Pullback
 * ends in explodeAround, and a block hit during flight sets detonationPending so later ticks go to
 * handleGroundDetonation.
 */
package com.example.chaotic_world_content.mixin.roaring;

import com.example.chaotic_world_content.roaring.ShadowAttributeLookup;
import com.example.chaotic_world_content.roaring.kaizo.KaizoKnightEntity;

import java.lang.reflect.Method;
import java.util.List;
import java.util.UUID;

import net.mcreator.roaring.entity.RoaringKnightEntity;
import net.mcreator.roaring.entity.StarShardEntity;
import net.mcreator.roaring.init.RoaringModEntities;
import net.mcreator.roaring.init.RoaringModParticleTypes;
import net.mcreator.roaring.procedures.DarkCrystalExplosionPlayerProcedure;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * The target class is named as a string and remapping is off, so the method names used here must
 * match the runtime names exactly.
 */
@Mixin(targets = "net.mcreator.roaring.procedures.DarkCrystalOnEntityTickUpdateProcedure", remap = false)
public class DarkCrystalOnEntityTickUpdateProcedureMixin {

    /**
     * The handler is static because Mixin requires a static handler for a static target method; it
     * receives the same Entity argument plus the callback.
     */
    @Inject(method = "execute", at = @At("HEAD"), cancellable = true)
    private static void onExecute(Entity entity, CallbackInfo ci) {
        Level world = entity.m_9236_();
        // Client-side calls are cancelled without doing anything, so every counter and flag below
        // is only ever changed on the server.
        if (!(world instanceof ServerLevel serverLevel)) { ci.cancel(); return; }

        // lifetime
        int life = entity.getPersistentData().m_128451_("life") + 1;
        // An absent life counter reads as 0, so the first tick stores 1; the count is stored
        // before the check, and on the tick it reaches 201 the crystal is discarded, giving it 200
        // ticks of life.
        entity.getPersistentData().m_128405_("life", life);
        if (life > 200) { entity.m_146870_(); ci.cancel(); return; }

        // A crystal with no ownerUUID, or whose owner is not loaded in this level or is not a
        // LivingEntity, is discarded at once, because every branch below needs a living owner.
        if (!entity.getPersistentData().m_128441_("ownerUUID")) { entity.m_146870_(); ci.cancel(); return; }
        UUID ownerId = entity.getPersistentData().m_128342_("ownerUUID");
        Entity owner = serverLevel.m_8791_(ownerId);
        if (!(owner instanceof LivingEntity)) { entity.m_146870_(); ci.cancel(); return; }
        LivingEntity knight = (LivingEntity) owner;

        // If detonation pending, skip movement logic and advance detonation handling
        if (entity.getPersistentData().m_128471_("detonationPending")) {
            // While a detonation is pending the crystal neither moves nor hurts anything;
            // handleGroundDetonation counts the delay and discards the crystal when it ends.
            handleGroundDetonation(serverLevel, entity);
            ci.cancel(); return;
        }

        // If we're pulling back, perform pullback behaviour and skip launch logic
        if (entity.getPersistentData().m_128471_("pullingBack")) {
            // Pullback replaces flight entirely: the stored velocity is ignored, and the crystal
            // steers toward the owner until explodeAround ends it.
            handlePullback(serverLevel, entity, knight);
            // still allow collisions while pulling back
            handleCrystalCollision(serverLevel, entity, knight);
            ci.cancel(); return;
        }

        // Active flying crystal: no physics, no gravity
        entity.f_19794_ = true;
        entity.m_20242_(true);

        // Velocity comes from persistent data, not from the entity's current motion, so the same
        // step is applied every tick; missing keys read as 0.
        double vx = entity.getPersistentData().m_128459_("vx");
        double vy = entity.getPersistentData().m_128459_("vy");
        double vz = entity.getPersistentData().m_128459_("vz");
        Vec3 vel = new Vec3(vx, vy, vz);
        // A stored velocity shorter than 1e-6, for example when all three keys are absent, falls
        // back to 0.2 blocks per tick along +z, so the crystal never hangs in place.
        if (vel.m_82553_() < 1e-6) vel = new Vec3(0.0, 0.0, 0.2);

        // Position advances by exactly one velocity step per tick with no drag or gravity; a
        // crystal launched from a knight standing still at 0.5 blocks per tick along one axis
        // passes the 46-block range on its 93rd tick.
        Vec3 newPos = entity.m_20182_().m_82549_(vel);
        entity.m_20256_(vel);
        // move
        entity.m_6034_(newPos.f_82479_, newPos.f_82480_, newPos.f_82481_);

        // range check: discard when too far from the caster
        if (entity.m_20270_(knight) > 46.0f) { entity.m_146870_(); ci.cancel(); return; }

        // collisions with enemies while in-flight
        handleCrystalCollision(serverLevel, entity, knight);

        // ground collision: start delayed detonation
        boolean hitGround = !serverLevel.m_8055_(entity.m_20183_()).m_60795_();
        // Only the block at the crystal's own block position is tested, and any state that is not
        // air counts as ground. Collisions were already handled above, so the impact tick can
        // still hurt entities.
        if (hitGround) {
            // The delay restarts at 0 and this tick ends; handleGroundDetonation adds 1 on each
            // later tick, so the burst comes on the fifth tick after the hit.
            entity.getPersistentData().m_128379_("detonationPending", true);
            entity.getPersistentData().m_128405_("detonationDelay", 0);
            // stop movement
            entity.m_20256_(Vec3.f_82478_);
        }

        // Reached only on a normal flight tick; the cancel keeps the original procedure from
        // running after this movement.
        ci.cancel();
    }

    /**
     * Hurts every living entity in the crystal's bounding box grown by 0.4 blocks, skipping the
     * owner and any RoaringKnightEntity. No hit list is kept, so an entity that stays in range is
     * struck again on every flight or pullback tick, as far as its own damage handling accepts it.
     */
    private static void handleCrystalCollision(ServerLevel world, Entity entity, Entity owner) {
        List<Entity> nearby = world.m_6249_(entity, entity.m_20191_().m_82400_(0.4), e -> e instanceof LivingEntity && e != entity);
        // When ownerUUID is absent this stays null, and then no entity is skipped as the owner.
        UUID ownerUUID = entity.getPersistentData().m_128441_("ownerUUID") ? entity.getPersistentData().m_128342_("ownerUUID") : null;

        for (Entity e : nearby) {
            if (ownerUUID != null && e.m_20148_().equals(ownerUUID)) continue;
            if (e instanceof RoaringKnightEntity) continue;
            if (!(e instanceof LivingEntity)) continue;
            LivingEntity le = (LivingEntity) e;

            // level-scaled damage
            int spellLevel = entity.getPersistentData().m_128451_("spellLevel"); if (spellLevel <= 0) spellLevel = 1;
            // Damage is 5 + 5 × spellLevel, with a missing or non-positive level treated as 1:
            // level 1 gives 10 and level 3 gives 20, before the owner's shadow multiplier.
            float damage = 5.0f + 5.0f * spellLevel;
            // The damage type is roaring:dark, the crystal is the direct source, and the owner is
            // the attacker; a null owner makes the crystal both.
            DamageSource ds = new DamageSource(
                    world.m_9598_().m_175515_(Registries.f_268580_)
                            .m_246971_(ResourceKey.m_135785_(Registries.f_268580_, new ResourceLocation("roaring:dark"))),
                    entity, owner != null ? owner : entity);
            // apply shadow multiplier
            if (owner instanceof LivingEntity) damage *= ShadowAttributeLookup.damageMultiplier((LivingEntity) owner);
            // The bielggKaizoProjectile flag sends the hit through
            // KaizoKnightEntity.hurtIgnoringIframes even when the owner is not a
            // KaizoKnightEntity.
            if (owner instanceof KaizoKnightEntity || entity.getPersistentData().m_128471_("bielggKaizoProjectile")) {
                KaizoKnightEntity.hurtIgnoringIframes(le, ds, damage);
            } else {
                le.m_6469_(ds, damage);
            }
        }
    }

    /**
     * Each call adds one to pullTimer and moves the crystal toward a point 1.2 blocks above the
     * knight's position. It emits charge particles, runs DarkCrystalExplosionPlayerProcedure on
     * the first call, and calls explodeAround once the count reaches 30.
     */
    private static void handlePullback(ServerLevel world, Entity entity, LivingEntity knight) {
        // increment pull progress
        int pullTimer = entity.getPersistentData().m_128451_("pullTimer") + 1;
        entity.getPersistentData().m_128405_("pullTimer", pullTimer);

        // move entity towards knight
        Vec3 toKnight = knight.m_20182_().m_82520_(0.0, 1.2, 0.0).m_82546_(entity.m_20182_());
        double distance = toKnight.m_82553_();
        Vec3 dir = toKnight.m_82541_();
        // speed scales with distance, capped
        double speed = Math.min(0.14, 0.03 + distance * 0.03);
        Vec3 move = dir.m_82490_(speed);
        entity.m_20256_(move);
        entity.m_6034_(entity.m_20185_() + move.f_82479_, entity.m_20186_() + move.f_82480_, entity.m_20189_() + move.f_82481_);

        // charge particles while pulling
        if (world.f_46441_.m_188501_() < 0.6f) {
            world.m_8767_((SimpleParticleType) (RoaringModParticleTypes.CHARGE.get()),
                    entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), 1, (world.f_46441_.m_188500_() - 0.5) * 0.1, (world.f_46441_.m_188500_() - 0.5) * 0.1, (world.f_46441_.m_188500_() - 0.5) * 0.1, 0.0);
        }

        // On first tick of pullback, run the explosion player procedure
        if (pullTimer == 1) {
            // pullTimer is 1 only on the first pullback tick, so this procedure runs once per
            // pullback.
            DarkCrystalExplosionPlayerProcedure.execute(entity);
        }

        // After 30 ticks of pulling, explode
        if (pullTimer >= 30) {
            // explodeAround always ends by discarding the crystal, so the pullback stops here.
            explodeAround(world, entity);
        }
    }

    /**
     * Plays the explode sound and damages living entities in the box grown by 0.45 blocks, using
     * the same formula and skip rules as handleCrystalCollision. It then sends 12 charge
     * particles, may fire a star shard burst, and always discards the crystal.
     */
    private static void explodeAround(ServerLevel world, Entity entity) {
        SoundEvent sound = SoundEvent.m_262824_(new ResourceLocation("roaring:generic.dark_prism.explode"));
        world.m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), sound, SoundSource.HOSTILE, 1.2f, 1.0f);

        UUID ownerUUID = entity.getPersistentData().m_128441_("ownerUUID") ? entity.getPersistentData().m_128342_("ownerUUID") : null;
        List<Entity> affected = world.m_6249_(entity, entity.m_20191_().m_82400_(0.45), e -> e instanceof LivingEntity && e != entity);
        for (Entity e : affected) {
            if (ownerUUID != null && e.m_20148_().equals(ownerUUID)) continue;
            if (e instanceof RoaringKnightEntity) continue;
            if (!(e instanceof LivingEntity)) continue;
            LivingEntity le = (LivingEntity) e;

            int spellLevel = entity.getPersistentData().m_128451_("spellLevel"); if (spellLevel <= 0) spellLevel = 1;
            float damage = 5.0f + 5.0f * spellLevel;
            // The owner is looked up by UUID for each affected entity; if it is not found, the
            // crystal becomes its own attacker and no shadow multiplier applies.
            Entity owner = ownerUUID != null ? world.m_8791_(ownerUUID) : null;
            DamageSource ds = new DamageSource(
                    world.m_9598_().m_175515_(Registries.f_268580_)
                            .m_246971_(ResourceKey.m_135785_(Registries.f_268580_, new ResourceLocation("roaring:dark"))),
                    entity, owner != null ? owner : entity);
            if (owner instanceof LivingEntity) damage *= ShadowAttributeLookup.damageMultiplier((LivingEntity) owner);
            if (owner instanceof KaizoKnightEntity || entity.getPersistentData().m_128471_("bielggKaizoProjectile")) {
                KaizoKnightEntity.hurtIgnoringIframes(le, ds, damage);
            } else {
                le.m_6469_(ds, damage);
            }
        }

        // explosion particles around the entity
        for (int i = 0; i < 12; i++) {
            double px = entity.m_20185_() + (world.f_46441_.m_188500_() - 0.5) * 1.2;
            double py = entity.m_20186_() + world.f_46441_.m_188500_() * 1.0;
            double pz = entity.m_20189_() + (world.f_46441_.m_188500_() - 0.5) * 1.2;
            double vx = (world.f_46441_.m_188500_() - 0.5) * 0.4;
            double vy = (world.f_46441_.m_188500_() - 0.2) * 0.4;
            double vz = (world.f_46441_.m_188500_() - 0.5) * 0.4;
            world.m_8767_((SimpleParticleType) (RoaringModParticleTypes.CHARGE.get()), px, py, pz, 0, vx, vy, vz, 1.0);
        }

        // spawn star shards: 4 directions, random chance (50%), one shard each, baseDamage 5, not pickable
        if (!entity.getPersistentData().m_128471_("starshardBurstDone")) {
            // The flag is set before the 50% roll, so each crystal gets at most one roll, even if
            // explodeAround runs again.
            entity.getPersistentData().m_128379_("starshardBurstDone", true);
            if (world.f_46441_.m_188501_() < 0.5f) {
                double sx = entity.m_20185_();
                double sy = entity.m_20186_() + 0.35;
                double sz = entity.m_20189_();
                // The shards fly in the four horizontal directions −z, +z, −x and +x, and each
                // gets one shard launched at speed 0.6 with no inaccuracy.
                Vec3[] dirs = new Vec3[] {
                        new Vec3(0.0, 0.0, -1.0),
                        new Vec3(0.0, 0.0, 1.0),
                        new Vec3(-1.0, 0.0, 0.0),
                        new Vec3(1.0, 0.0, 0.0)
                };
                Entity owner = ownerUUID != null ? world.m_8791_(ownerUUID) : null;
                for (Vec3 d : dirs) {
                    StarShardEntity shard = new StarShardEntity((EntityType) RoaringModEntities.STAR_SHARD.get(), world);
                    shard.m_6034_(sx, sy, sz);
                    // When the owner is a living entity, m_5602_ is invoked reflectively with it;
                    // any exception is ignored, and the shard still spawns.
                    if (owner instanceof LivingEntity le) {
                        try {
                            Method m = StarShardEntity.class.getMethod("m_5602_", Entity.class);
                            m.invoke(shard, le);
                        } catch (Exception ignored) {}
                    }
                    shard.m_20242_(true);
                    shard.f_19794_ = true;
                    // not pickable
                    try {
                        shard.f_36705_ = AbstractArrow.Pickup.DISALLOWED;
                    } catch (Exception ignored) {}
                    // set base damage 5
                    shard.m_36781_(5.0);
                    // no piercing
                    shard.m_36767_((byte) 0);
                    // shoot with modest speed
                    shard.m_6686_(d.f_82479_, d.f_82480_, d.f_82481_, 0.6f, 0.0f);
                    world.m_7967_(shard);
                }
            }
        }
        // The crystal is discarded whether or not any shards were fired.
        entity.m_146870_();
    }

    // Ground detonation logic used for simple impacts
    private static void handleGroundDetonation(ServerLevel world, Entity entity) {
        // No damage is dealt on this path. The counter climbs from 1 to 5 over five ticks while
        // motion is held at zero, and on the fifth tick the sound, particles and discard happen.
        int delay = entity.getPersistentData().m_128451_("detonationDelay") + 1;
        entity.getPersistentData().m_128405_("detonationDelay", delay);
        entity.m_20256_(Vec3.f_82478_);

        // After the delay, play the sound and spawn the explosion
        if (delay >= 5) {
            // The soundPlayed flag keeps the sound to a single play should this branch run again
            // before the discard takes effect.
            if (!entity.getPersistentData().m_128471_("soundPlayed")) {
                entity.getPersistentData().m_128379_("soundPlayed", true);
                SoundEvent sound = SoundEvent.m_262824_(
                        new ResourceLocation("roaring:generic.dark_prism.explode")
                );
                world.m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), sound, SoundSource.HOSTILE, 1.0f, 1.0f);
            }

            // Spawn explosion particles
            int count = 7 + world.f_46441_.m_188503_(3);
            // 7 + nextInt(3) yields 7, 8 or 9 explosion particles, spread up to ±0.4 blocks
            // horizontally and up to 0.5 blocks upward.
            for (int i = 0; i < count; i++) {
                double px = entity.m_20185_() + (world.f_46441_.m_188500_() - 0.5) * 0.8;
                double py = entity.m_20186_() + world.f_46441_.m_188500_() * 0.5;
                double pz = entity.m_20189_() + (world.f_46441_.m_188500_() - 0.5) * 0.8;
                double vx = (world.f_46441_.m_188500_() - 0.5) * 0.1;
                double vy = world.f_46441_.m_188500_() * 0.1;
                double vz = (world.f_46441_.m_188500_() - 0.5) * 0.1;
                world.m_8767_((SimpleParticleType) (RoaringModParticleTypes.EXPLOSION.get()), px, py, pz, 0, vx, vy, vz, 1.0);
            }

            // Finish the entity after delivering sound/particles
            entity.m_146870_();
        }
    }
}
