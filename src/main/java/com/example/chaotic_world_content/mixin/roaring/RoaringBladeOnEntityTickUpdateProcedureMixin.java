/*
 * Replaces the per-call update of blade entities that the injected procedure handles, and every
 * path through it cancels that procedure. A blade moves through three phases kept in its
 * persistent data: a wait while shootDelay counts down, one launch toward a stored dash point, and
 * a flight that moves it each call and damages living entities along its swept path. Owner and
 * target are resolved from stored UUIDs on every call, and KaizoKnightEntity owners can supply a
 * fallback target. storeFallbackDashTarget provides a dash point when none is usable, and
 * applyBladeDamage handles hit filtering, damage and knockback.
 */
package com.example.chaotic_world_content.mixin.roaring;

import com.example.chaotic_world_content.roaring.ShadowAttributeLookup;
import com.example.chaotic_world_content.roaring.kaizo.KaizoKnightEntity;

import java.util.List;

import net.mcreator.roaring.entity.RoaringBladeEastEntity;
import net.mcreator.roaring.entity.RoaringBladeEntity;
import net.mcreator.roaring.entity.RoaringBladeNorthEntity;
import net.mcreator.roaring.entity.RoaringBladeNortheastEntity;
import net.mcreator.roaring.entity.RoaringBladeNorthwestEntity;
import net.mcreator.roaring.entity.RoaringBladeSoutheastEntity;
import net.mcreator.roaring.entity.RoaringBladeSouthwestEntity;
import net.mcreator.roaring.entity.RoaringBladeWestEntity;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(targets = "net.mcreator.roaring.procedures.RoaringBladeOnEntityTickUpdateProcedure",
        remap = false)
public class RoaringBladeOnEntityTickUpdateProcedureMixin {

    @Inject(method = "execute", at = @At("HEAD"), cancellable = true)
    private static void onExecute(Entity entity, CallbackInfo ci) {
        if (entity == null) {
            ci.cancel();
            return;
        }

        Level level = entity.m_9236_();
        // Client-side calls are cancelled without any update, so a blade only advances on the
        // server.
        if (!(level instanceof ServerLevel serverLevel)) {
            ci.cancel();
            return;
        }

        // Hard cap: once the count passes 200 calls, the blade is ended even if it never launched.
        int lifetime = entity.getPersistentData().m_128451_("lifetime") + 1;
        entity.getPersistentData().m_128405_("lifetime", lifetime);

        if (lifetime > 200) {
            entity.m_146870_();
            ci.cancel();
            return;
        }

        // A blade with no ownerUUID, or whose owner is not found as a LivingEntity, is ended; the
        // later casts of owner to LivingEntity depend on this check.
        if (!entity.getPersistentData().m_128441_("ownerUUID")) {
            entity.m_146870_();
            ci.cancel();
            return;
        }

        Entity owner = serverLevel.m_8791_(
                entity.getPersistentData().m_128342_("ownerUUID")
        );

        if (!(owner instanceof LivingEntity)) {
            entity.m_146870_();
            ci.cancel();
            return;
        }

        // The target comes from targetUUID when one is stored, and otherwise from the owner when
        // the owner is a Mob.
        Entity target = null;
        if (entity.getPersistentData().m_128441_("targetUUID")) {
            target = serverLevel.m_8791_(
                    entity.getPersistentData().m_128342_("targetUUID")
            );
        } else if (owner instanceof Mob mobOwner) {
            target = mobOwner.m_5448_();
        }

        // For KaizoKnightEntity owners, a missing or unusable target is replaced by
        // resolveLastCombatTarget, and the result is saved in targetUUID so later calls look it up
        // directly.
        if ((!(target instanceof LivingEntity living) || !living.m_6084_() || living.m_213877_())
                && owner instanceof KaizoKnightEntity kaizoKnight) {
            target = kaizoKnight.resolveLastCombatTarget(serverLevel);
            if (target != null) {
                entity.getPersistentData().m_128362_("targetUUID", target.m_20148_());
            }
        }

        // livingTarget stays null unless the target passes the same liveness checks, and the
        // phases below branch on it.
        LivingEntity livingTarget = target instanceof LivingEntity alive
                && alive.m_6084_()
                && !alive.m_213877_()
                ? alive
                : null;

        // Phase state: shootDelay counts down before launch, hasLaunched switches to flight, and
        // stoppedLocking freezes the dash point.
        int shootDelay = entity.getPersistentData().m_128451_("shootDelay");
        boolean launched = entity.getPersistentData().m_128471_("hasLaunched");
        boolean stoppedLocking = entity.getPersistentData().m_128471_("stoppedLocking");

        int flightTime = entity.getPersistentData().m_128451_("flightTime");

        // ======== 常量参数 ========
        double velocity = 4.0D;

        // The lock offsets place the blade beside the target for as long as it still follows the
        // target before launch.
        double ox = entity.getPersistentData().m_128459_("lockOffsetX");
        double oz = entity.getPersistentData().m_128459_("lockOffsetZ");

        // =====================================================================
        // 发射前
        // =====================================================================
        if (!launched && livingTarget == null && !stoppedLocking) {
            // If the target is lost before launch, the dash point is locked once, and a fallback
            // point is chosen if the stored one lies almost exactly on the blade.
            stoppedLocking = true;
            entity.getPersistentData().m_128379_("stoppedLocking", true);

            Vec3 storedDirection = new Vec3(
                    entity.getPersistentData().m_128459_("dashTargetX") - entity.m_20185_(),
                    entity.getPersistentData().m_128459_("dashTargetY") - entity.m_20186_(),
                    entity.getPersistentData().m_128459_("dashTargetZ") - entity.m_20189_()
            );
            if (storedDirection.m_82556_() < 1.0E-6D) {
                storeFallbackDashTarget(entity, (LivingEntity) owner);
            }
        }

        // Waiting phase: shootDelay drops by one per call while the blade's motion is zeroed, and
        // the call ends here.
        if (!launched && shootDelay > 0) {
            shootDelay--;
            entity.getPersistentData().m_128405_("shootDelay", shootDelay);

            // When shootDelay reaches 4, the dash point is fixed at the target's coordinates with
            // Y raised by 1.0, or at the fallback point. For example, starting from 10, the blade
            // locks on the call that brings it to 4, spends four calls bringing it to 0, and
            // launches on the call after that.
            if (shootDelay == 4 && !stoppedLocking) {
                stoppedLocking = true;
                entity.getPersistentData().m_128379_("stoppedLocking", true);

                if (livingTarget != null) {
                    entity.getPersistentData().m_128347_("dashTargetX", livingTarget.m_20185_());
                    entity.getPersistentData().m_128347_("dashTargetY", livingTarget.m_20186_() + 1.0D);
                    entity.getPersistentData().m_128347_("dashTargetZ", livingTarget.m_20189_());
                } else {
                    storeFallbackDashTarget(entity, (LivingEntity) owner);
                }
            }

            // Until it locks, the blade is placed each call at the target plus the offsets, with Y
            // raised by 1.0.
            if (!stoppedLocking && livingTarget != null) {
                double bx = livingTarget.m_20185_() + ox;
                double by = livingTarget.m_20186_() + 1.0D;
                double bz = livingTarget.m_20189_() + oz;

                entity.m_6034_(bx, by, bz);
            }

            entity.m_20256_(Vec3.f_82478_);
            entity.m_20242_(true);
            ci.cancel();
            return;
        }

        // ==== 发射 ====
        if (!launched && shootDelay <= 0) {
            double dashX = entity.getPersistentData().m_128459_("dashTargetX");
            double dashY = entity.getPersistentData().m_128459_("dashTargetY");
            double dashZ = entity.getPersistentData().m_128459_("dashTargetZ");

            double speed = velocity * KaizoKnightEntity.projectileSpeedMultiplier(owner);
            Vec3 direction = new Vec3(
                    dashX - entity.m_20185_(),
                    dashY - entity.m_20186_(),
                    dashZ - entity.m_20189_()
            );
            // A dash point lying on the blade gives no direction, so the fallback point is stored
            // and the direction is recomputed from it.
            if (direction.m_82556_() < 1.0E-6D) {
                storeFallbackDashTarget(entity, (LivingEntity) owner);
                direction = new Vec3(
                        entity.getPersistentData().m_128459_("dashTargetX") - entity.m_20185_(),
                        entity.getPersistentData().m_128459_("dashTargetY") - entity.m_20186_(),
                        entity.getPersistentData().m_128459_("dashTargetZ") - entity.m_20189_()
                );
            }
            Vec3 dir = direction.m_82541_().m_82490_(speed);

            serverLevel.m_5594_(
                    null,
                    entity.m_20183_(),
                    SoundEvent.m_262824_(
                            new ResourceLocation("roaring:entity.knight.slash")
                    ),
                    SoundSource.HOSTILE,
                    1.0F,
                    1.5F
            );

            entity.m_20256_(dir);
            entity.getPersistentData().m_128379_("hasLaunched", true);
            entity.m_20242_(true);
            entity.getPersistentData().m_128405_("flightTime", 0);
            // Seeds the previous-position keys so the first swept box starts at the launch point.
            entity.getPersistentData().m_128347_("bielggBladePreviousX", entity.m_20185_());
            entity.getPersistentData().m_128347_("bielggBladePreviousY", entity.m_20186_());
            entity.getPersistentData().m_128347_("bielggBladePreviousZ", entity.m_20189_());

            // The flight code below runs in this same call.
            launched = true;
        }

        // =====================================================================
        // 追踪逻辑（只追 Y 轴！！）
        // =====================================================================
        if (launched && livingTarget != null) {
            double currentY = entity.m_20186_();
            double targetY = livingTarget.m_20186_() + 1.0D;

            // 轻微追踪
            double adjustSpeed = 0.25D;
            double newY = currentY + (targetY - currentY) * adjustSpeed;

            entity.m_6034_(entity.m_20185_(), newY, entity.m_20189_());
        }

        // =====================================================================
        // 飞行 + 伤害
        // =====================================================================
        flightTime = entity.getPersistentData().m_128451_("flightTime") + 1;
        // flightTime was reset to 0 at launch, so the first flight call stores 1.
        entity.getPersistentData().m_128405_("flightTime", flightTime);

        Vec3 motion = entity.m_20184_();
        Vec3 currentPos = entity.m_20182_();
        // With no stored previous position, oldPos equals the current position and the sweep
        // covers only the move made this call.
        Vec3 oldPos = entity.getPersistentData().m_128441_("bielggBladePreviousX")
                ? new Vec3(
                entity.getPersistentData().m_128459_("bielggBladePreviousX"),
                entity.getPersistentData().m_128459_("bielggBladePreviousY"),
                entity.getPersistentData().m_128459_("bielggBladePreviousZ")
        )
                : currentPos;
        // The blade moves by its full motion each call, which can be several units, so the hit
        // tests below cover the stretch between oldPos and newPos.
        Vec3 newPos = currentPos.m_82549_(motion);
        entity.m_146884_(newPos);

        // When motion is nearly zero, norm comes from m_20156_ instead, which keeps the forward
        // offset usable.
        Vec3 norm = motion.m_82556_() > 1.0E-4D ? motion.m_82541_() : entity.m_20156_();
        // First pass: the box spanning the old and new positions, widened by 1.15, 1.10 and 1.15.
        AABB sweptPath = new AABB(oldPos, newPos).m_82377_(1.15D, 1.10D, 1.15D);
        applyBladeDamage(serverLevel, entity, owner, sweptPath);

        Vec3 travelled = newPos.m_82546_(oldPos);
        // Second pass: five samples at 0, 0.25, 0.5, 0.75 and 1 of the way from oldPos to newPos.
        // Each box is centred 1.5 ahead along norm and measures 1.4 by 1.6 by 1.4, and an entity
        // inside several boxes is passed to applyBladeDamage once per box.
        for (int i = 0; i <= 4; i++) {
            double factor = i / 4.0D;
            Vec3 step = oldPos.m_82549_(travelled.m_82490_(factor));
            Vec3 forwardOffset = norm.m_82490_(1.5D);
            Vec3 hitCenter = step.m_82549_(forwardOffset);

            AABB check = new AABB(
                    hitCenter.f_82479_ - 0.70D, hitCenter.f_82480_ - 0.80D, hitCenter.f_82481_ - 0.70D,
                    hitCenter.f_82479_ + 0.70D, hitCenter.f_82480_ + 0.80D, hitCenter.f_82481_ + 0.70D
            );
            applyBladeDamage(serverLevel, entity, owner, check);
        }

        // Third pass: the blade's own box widened by 0.452.
        AABB lingeringBox = entity.m_20191_().m_82400_(0.452D);
        applyBladeDamage(serverLevel, entity, owner, lingeringBox);
        // Stores newPos as the start of the next call's sweep.
        entity.getPersistentData().m_128347_("bielggBladePreviousX", newPos.f_82479_);
        entity.getPersistentData().m_128347_("bielggBladePreviousY", newPos.f_82480_);
        entity.getPersistentData().m_128347_("bielggBladePreviousZ", newPos.f_82481_);

        // Flight is capped at 38 calls after launch, and the 200-call lifetime limit still
        // applies.
        if (flightTime > 38) {
            entity.m_146870_();
        }

        ci.cancel();
    }

    /**
     * Puts the dash point 32 units along the blade's facing, or else the owner's facing, or else
     * +Z; each fallback is used only when the previous direction has near-zero length.
     */
    private static void storeFallbackDashTarget(Entity blade, LivingEntity owner) {
        Vec3 direction = blade.m_20154_();
        if (direction.m_82556_() < 1.0E-6D) {
            direction = owner.m_20154_();
        }
        if (direction.m_82556_() < 1.0E-6D) {
            direction = new Vec3(0.0D, 0.0D, 1.0D);
        }

        Vec3 destination = blade.m_20182_().m_82549_(direction.m_82541_().m_82490_(32.0D));
        blade.getPersistentData().m_128347_("dashTargetX", destination.f_82479_);
        blade.getPersistentData().m_128347_("dashTargetY", destination.f_82480_);
        blade.getPersistentData().m_128347_("dashTargetZ", destination.f_82481_);
    }

    private static void applyBladeDamage(ServerLevel level, Entity blade, Entity owner, AABB area) {
        // Hits every LivingEntity in the box except the owner and the eight blade entity types.
        List<Entity> hit = level.m_6249_(blade, area, e -> e instanceof LivingEntity
                && e != owner
                && !(e instanceof RoaringBladeEntity)
                && !(e instanceof RoaringBladeNorthEntity)
                && !(e instanceof RoaringBladeEastEntity)
                && !(e instanceof RoaringBladeWestEntity)
                && !(e instanceof RoaringBladeNortheastEntity)
                && !(e instanceof RoaringBladeNorthwestEntity)
                && !(e instanceof RoaringBladeSoutheastEntity)
                && !(e instanceof RoaringBladeSouthwestEntity));

        for (Entity hitEntity : hit) {
            LivingEntity living = (LivingEntity) hitEntity;
            // Kaizo blades, marked by bielggKaizoProjectile, skip any target whose UUID-keyed hit
            // flag is already set.
            String hitKey = "bielggKaizoHit_" + living.m_20148_();
            boolean kaizoBlade = blade.getPersistentData().m_128471_("bielggKaizoProjectile");
            if (kaizoBlade && blade.getPersistentData().m_128471_(hitKey)) {
                continue;
            }

            // A spellLevel below 1 counts as 1. Non-Kaizo damage is 5 + 5 × level, so level 3
            // gives 20, while Kaizo blades deal a flat 15.
            int spellLevel = blade.getPersistentData().m_128451_("spellLevel");
            if (spellLevel <= 0) {
                spellLevel = 1;
            }

            float damage = kaizoBlade ? 15.0F : (5.0F + 5.0F * (float) spellLevel);
            // KaizoKnightEntity owners get a level-provided source built from the knight. Other
            // owners get the roaring:dark type, with the blade as the direct source and the owner,
            // or the blade when the owner is null, as the cause.
            DamageSource ds = owner instanceof KaizoKnightEntity knight
                    ? level.m_269111_().m_269333_(knight)
                    : new DamageSource(
                    level.m_9598_().m_175515_(Registries.f_268580_)
                            .m_246971_(ResourceKey.m_135785_(Registries.f_268580_, new ResourceLocation("roaring:dark"))),
                    blade,
                    owner != null ? owner : blade
            );
            // Either base amount is then scaled by ShadowAttributeLookup.damageMultiplier when the
            // owner is living.
            if (owner instanceof LivingEntity livingOwner) {
                damage *= ShadowAttributeLookup.damageMultiplier(livingOwner);
            }
            // Kaizo blades deal damage through hurtIgnoringIframes, and their hit flag is stored
            // only when damage landed, so a hit that failed can land on a later pass.
            boolean damaged = kaizoBlade
                    ? com.example.chaotic_world_content.roaring.kaizo.KaizoKnightEntity.hurtIgnoringIframes(living, ds, damage)
                    : living.m_6469_(ds, damage);
            if (kaizoBlade && damaged) {
                blade.getPersistentData().m_128379_(hitKey, true);
            }
            if (!damaged) {
                continue;
            }

            // Knockback adds the X and Z parts of a 0.25-long push away from the blade, plus 0.2
            // on Y, to the entity's motion.
            Vec3 kb = hitEntity.m_20182_().m_82546_(blade.m_20182_()).m_82541_().m_82490_(0.25D);
            hitEntity.m_20256_(
                    hitEntity.m_20184_().m_82520_(kb.f_82479_, 0.2D, kb.f_82481_)
            );
            hitEntity.f_19812_ = true;
        }
    }
}
