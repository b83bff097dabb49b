/*
 * Takes over the roaring bullet's tick procedure on server levels. Every branch cancels, and all
 * state carried between ticks lives in the bullet's persistent data: lifeTime, ownerUUID,
 * targetUUID, homingDelay, homingTick, lockX/Y/Z, spellLevel and the bielggKaizoProjectile flag.
 * Each tick ages the bullet, spawns a trail particle and resolves owner and target. It then steers
 * toward a lock point refreshed periodically and advances the position by the velocity. Finally it
 * damages the first live victim in its inflated box and calls m_146870_ on itself.
 */
package com.example.chaotic_world_content.mixin.roaring;

import com.example.chaotic_world_content.roaring.ShadowAttributeLookup;
import com.example.chaotic_world_content.roaring.kaizo.KaizoKnightEntity;

import java.util.List;

import net.mcreator.roaring.init.RoaringModParticleTypes;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(targets = "net.mcreator.roaring.procedures.BulletOnEntityTickUpdateProcedure", remap = false)
public class BulletOnEntityTickUpdateProcedureMixin {
   // Replaces the original bullet tick: homing, movement and hit handling; the original body never runs
   @Inject(method = "execute", at = @At("HEAD"), cancellable = true)
   private static void onExecute(Entity entity, CallbackInfo ci) {
      Level level = entity.m_9236_();
      // On a non-server level the tick does nothing at all, not even aging.
      if (!(level instanceof ServerLevel sLevel)) {
         ci.cancel();
      } else {
         // The counter is written back before any other check, so the 160 cap still applies to
         // bullets whose owner can't be resolved; m_146870_ is called on the tick the count
         // reaches 161.
         int lifeTime = entity.getPersistentData().m_128451_("lifeTime") + 1;
         entity.getPersistentData().m_128405_("lifeTime", lifeTime);
         if (lifeTime > 160) {
            entity.m_146870_();
            ci.cancel();
         } else {
            entity.m_20242_(true);
            entity.m_20242_(true);
            entity.m_6842_(false);
            Vec3 motionForParticles = entity.m_20184_();
            double v = motionForParticles.m_82553_();
            Vec3 trailPos = entity.m_20182_()
               .m_82546_(motionForParticles.m_82541_().m_82490_(Math.max(0.1, v * 1.5)));
            sLevel.m_8767_(
               (SimpleParticleType)RoaringModParticleTypes.TRAIL.get(),
               trailPos.f_82479_,
               trailPos.f_82480_ + entity.m_20206_() * 0.5,
               trailPos.f_82481_,
               1,
               0.0,
               0.0,
               0.0,
               0.0
            );
            if (!entity.getPersistentData().m_128441_("ownerUUID")) {
               ci.cancel();
            } else {
               Entity owner = sLevel.m_8791_(entity.getPersistentData().m_128342_("ownerUUID"));
               if (owner == null) {
                  ci.cancel();
               } else {
                  Entity target = null;
                  // A stored targetUUID takes priority; only when none is stored does a Mob
                  // owner's m_5448_() supply the target.
                  if (entity.getPersistentData().m_128441_("targetUUID")) {
                     target = sLevel.m_8791_(entity.getPersistentData().m_128342_("targetUUID"));
                  } else if (owner instanceof Mob mob) {
                     target = mob.m_5448_();
                  }

                  // No valid target: pick the nearest living entity within range
                  if (target == null || target == owner || !target.m_6084_()) {
                     // Candidates lie within the bullet's box inflated by 24, excluding the owner,
                     // armor stands and entities failing m_6084_(). The strict < keeps the first
                     // entity found on a tie, and storing its UUID makes later ticks reuse it.
                     List<LivingEntity> potentialTargets = sLevel.m_6443_(
                        LivingEntity.class,
                        entity.m_20191_().m_82400_(24.0),
                        e -> e != owner && e.m_6084_() && !(e instanceof ArmorStand)
                     );
                     LivingEntity closest = null;
                     double minDist = Double.MAX_VALUE;

                     for (LivingEntity e : potentialTargets) {
                        double dist = e.m_20280_(entity);
                        if (dist < minDist) {
                           minDist = dist;
                           closest = e;
                        }
                     }

                     if (closest != null) {
                        target = closest;
                        entity.getPersistentData().m_128362_("targetUUID", closest.m_20148_());
                     }
                  }

                  if (target != null && target != owner && target.m_6084_()) {
                     int homingDelay = entity.getPersistentData().m_128451_("homingDelay");
                     if (homingDelay <= 0) {
                        // An unset or non-positive delay becomes 4 and is stored, so a default
                        // bullet flies without steering while lifeTime is 1 to 3.
                        homingDelay = 4;
                     }

                     entity.getPersistentData().m_128405_("homingDelay", homingDelay);
                     if (lifeTime >= homingDelay) {
                        Vec3 bulletPos = entity.m_20182_();
                        Vec3 currentVel = entity.m_20184_();
                        if (currentVel.m_82556_() < 1.0E-6) {
                           // A near-zero velocity is replaced by a small +Z vector so the
                           // normalizations below have a direction.
                           currentVel = new Vec3(0.0, 0.0, 0.1);
                        }

                        // The lock position is refreshed every few ticks rather than every tick
                        int lockTick = entity.getPersistentData().m_128451_("homingTick");
                        if (lockTick <= 0) {
                           Vec3 targetPos = target.m_20182_().m_82520_(0.0, target.m_20206_() * 0.6, 0.0);
                           entity.getPersistentData().m_128347_("lockX", targetPos.f_82479_);
                           entity.getPersistentData().m_128347_("lockY", targetPos.f_82480_);
                           entity.getPersistentData().m_128347_("lockZ", targetPos.f_82481_);
                           // Steering ticks see homingTick 0 (capture), then 5, 4, 3, 2, 1
                           // (countdown), then 0 again, so the target point is re-captured every
                           // sixth steering tick at 0.6 × m_20206_() above the target's position.
                           entity.getPersistentData().m_128405_("homingTick", 5);
                        } else {
                           entity.getPersistentData().m_128405_("homingTick", lockTick - 1);
                        }

                        // Between refreshes the bullet aims at the stored point, not at where the
                        // target is now.
                        Vec3 lockPos = new Vec3(
                           entity.getPersistentData().m_128459_("lockX"),
                           entity.getPersistentData().m_128459_("lockY"),
                           entity.getPersistentData().m_128459_("lockZ")
                        );
                        Vec3 toLock = lockPos.m_82546_(bulletPos);
                        double distance = toLock.m_82553_();
                        Vec3 desiredDir = toLock.m_82541_();
                        double speedMultiplier = KaizoKnightEntity.projectileSpeedMultiplier(owner);
                        double baseSpeed = 0.39 * speedMultiplier;
                        // Steering is stronger, at 0.3, when the lock point is more than 5.5
                        // blocks away, and 0.2 inside that.
                        double steeringStrength = distance > 5.5 ? 0.3 : 0.2;
                        double verticalStrength = 0.12;
                        double angleDiff = currentVel.m_82541_().m_82526_(desiredDir);
                        double turnIntensity = 1.0 - angleDiff;
                        // With multiplier 1: angleDiff 1 gives turnIntensity 0 and speed 0.39;
                        // angleDiff 0 gives 0.39 × 0.8 + 0.12 = 0.432; angleDiff -1 gives 0.39 ×
                        // 0.6 + 0.24 = 0.474.
                        double dynamicSpeed = baseSpeed * (1.0 - turnIntensity * 0.2) + turnIntensity * 0.12;
                        Vec3 blendedDir = currentVel.m_82541_().m_165921_(desiredDir, steeringStrength).m_82541_();
                        double dy = lockPos.f_82480_ - bulletPos.f_82480_;
                        double vy = dy * verticalStrength;
                        // Vertical speed ignores the blended direction: it is 0.12 × the height
                        // gap, clamped to ±0.25 × multiplier. A gap of 3 gives 0.36, clamped to
                        // 0.25.
                        vy = Math.max(-0.25 * speedMultiplier, Math.min(0.25 * speedMultiplier, vy));
                        Vec3 newVel = new Vec3(blendedDir.f_82479_ * dynamicSpeed, vy, blendedDir.f_82481_ * dynamicSpeed);
                        entity.m_20256_(newVel);
                        // The same yaw, atan2(z, x) in degrees minus 90, goes to m_146922_,
                        // f_19859_ and m_5616_ so all three match.
                        float yaw = (float)(Math.toDegrees(Math.atan2(newVel.f_82481_, newVel.f_82479_)) - 90.0);
                        entity.m_146922_(yaw);
                        entity.f_19859_ = yaw;
                        entity.m_5616_(yaw);
                     }
                  }

                  Vec3 vel = entity.m_20184_();
                  // The position is advanced by hand every tick, so a bullet with no target keeps
                  // moving on its last velocity.
                  entity.m_6034_(
                     entity.m_20185_() + vel.f_82479_,
                     entity.m_20186_() + vel.f_82480_,
                     entity.m_20189_() + vel.f_82481_
                  );
                  AABB hitbox = entity.m_20191_().m_82400_(0.45);
                  // Hits need a LivingEntity that isn't the owner and whose m_6095_() differs from
                  // the bullet's, inside the bullet's box inflated by 0.45.
                  List<Entity> hits = sLevel.m_6249_(entity, hitbox, h -> h instanceof LivingEntity && h != owner && h.m_6095_() != entity.m_6095_());
                  if (hits.isEmpty()) {
                     ci.cancel();
                  } else {
                     for (Entity hit : hits) {
                        LivingEntity victim = (LivingEntity)hit;
                        if (victim.m_6084_()) {
                           int spellLevel = entity.getPersistentData().m_128451_("spellLevel");
                           if (spellLevel <= 0) {
                              // A missing or non-positive spellLevel counts as 1, so the base
                              // damage is 6 + 6 × level: 12 at level 1, 24 at level 3.
                              spellLevel = 1;
                           }

                           float damage = 6.0F + 6.0F * spellLevel;
                           // The damage type is looked up by the key roaring:dark, with the bullet
                           // as direct source and the owner as causing entity.
                           DamageSource ds = new DamageSource(
                              sLevel.m_9598_()
                                 .m_175515_(Registries.f_268580_)
                                 .m_246971_(ResourceKey.m_135785_(Registries.f_268580_, new ResourceLocation("roaring:dark"))),
                              entity,
                              owner
                           );
                           if (owner instanceof LivingEntity livingOwner) {
                              damage *= ShadowAttributeLookup.damageMultiplier(livingOwner);
                           }

                           // Kaizo-flagged bullets go through
                           // KaizoKnightEntity.hurtIgnoringIframes; others use m_6469_. A living
                           // owner's ShadowAttributeLookup multiplier applies to both.
                           if (entity.getPersistentData().m_128471_("bielggKaizoProjectile")) {
                              KaizoKnightEntity.hurtIgnoringIframes(victim, ds, damage);
                           } else {
                              victim.m_6469_(ds, damage);
                           }

                           // Only the first live victim takes damage; the bullet then calls
                           // m_146870_ and stops. If every hit fails m_6084_(), the loop ends and
                           // the bullet carries on.
                           entity.m_146870_();
                           ci.cancel();
                           return;
                        }
                     }

                     ci.cancel();
                  }
               }
            }
         }
      }
   }
}
