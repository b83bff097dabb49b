/*
 * Replaces the dark prism's tick procedure on the server, cancelling the original on every path. A
 * prism counts lifetime ticks, waits motionless for the first 10, then falls straight down at 0.45
 * blocks per tick scaled by KaizoKnightEntity.projectileSpeedMultiplier. When it is inside a block
 * or finds a living entity in its enlarged hitbox, it sets detonationPending and remembers the
 * first such entity as its target. Four ticks later it damages only that target, plays the sound,
 * bursts particles and discards itself. After 120 ticks it is discarded whatever its state.
 */
package com.example.chaotic_world_content.mixin.roaring;

import com.example.chaotic_world_content.roaring.ShadowAttributeLookup;
import com.example.chaotic_world_content.roaring.kaizo.KaizoKnightEntity;

import java.util.List;
import java.util.UUID;

import net.mcreator.roaring.entity.DarkPrismEntity;
import net.mcreator.roaring.init.RoaringModParticleTypes;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(targets = "net.mcreator.roaring.procedures.DarkPrismOnEntityTickUpdateProcedure", remap = false)
public class DarkPrismOnEntityTickUpdateProcedureMixin {

    @Inject(method = "execute", at = @At("HEAD"), cancellable = true)
    private static void onExecute(Entity entity, CallbackInfo ci) {
        // A null entity or a client-side call is cancelled at once, so prism state only changes on
        // the server.
        if (entity == null) { ci.cancel(); return; }
        Level level = entity.m_9236_();
        if (!(level instanceof ServerLevel serverLevel)) { ci.cancel(); return; }

        // lifetime guard
        int life = entity.getPersistentData().m_128451_("lifetime") + 1;
        // The counter key here is lifetime, separate from the crystal's life key; tick 121
        // discards the prism even while a detonation is still pending.
        entity.getPersistentData().m_128405_("lifetime", life);
        if (life > 120) { entity.m_146870_(); ci.cancel(); return; }

        entity.m_20242_(true);
        entity.f_19794_ = true;

        // spawn delay: do nothing for 10 ticks (0.5s) without applying movement
        if (life <= 10) {
            // For ticks 1 to 10 motion is zeroed and nothing else runs, so no collision or
            // detonation can start during the spawn delay.
            entity.m_20256_(Vec3.f_82478_);
            ci.cancel();
            return;
        }

        // If we're in detonation handling, skip falling/motion logic and handle detonation later
        if (!entity.getPersistentData().m_128471_("detonationPending")) {
            // Force the prism to fall downward at constant speed and move it
            double fallSpeed = 0.45 * KaizoKnightEntity.projectileSpeedMultiplier(entity);
            // With a multiplier of 1 the prism drops 0.45 blocks per tick, so 9 blocks in 20
            // ticks; the in-block test below is what ends the fall.
            Vec3 motion = new Vec3(0.0, -fallSpeed, 0.0);
            entity.m_20256_(motion);
            entity.m_146884_(entity.m_20182_().m_82549_(motion));
        }

        // Detect owner and hit entities
        Entity owner = null;
        // The owner stays null if ownerUUID is absent or not loaded; the owner is then neither
        // excluded from hits nor used as the attacker.
        if (entity.getPersistentData().m_128441_("ownerUUID")) {
            UUID ownerID = entity.getPersistentData().m_128342_("ownerUUID");
            owner = serverLevel.m_8791_(ownerID);
        }

        // Collision detection while falling: start detonation flagging on a block or entity hit
        if (!entity.getPersistentData().m_128471_("detonationPending")) {
            // enlarged hitbox
            AABB hitbox = entity.m_20191_().m_82377_(0.72, 0.72, 0.72);

            // The lambda needs an effectively final copy of owner. The hitbox is grown by 0.72 on
            // each side, and the filter excludes the prism itself, the owner and any other
            // DarkPrismEntity.
            Entity finalOwner = owner;
            List<Entity> hitEntities = serverLevel.m_6249_(entity, hitbox, e -> e instanceof LivingEntity && e != entity && e != finalOwner && !((Object) e instanceof DarkPrismEntity));

            BlockPos blockPos = entity.m_20183_();
            // Only the prism's own block position is tested; a state that is not air there counts
            // as an impact even with no entity nearby.
            boolean inBlock = !serverLevel.m_8055_(blockPos).m_60795_();

            if (inBlock || !hitEntities.isEmpty()) {
                // start detonation handling: set pending so we stop falling while detonating
                entity.getPersistentData().m_128379_("detonationPending", true);
                entity.getPersistentData().m_128405_("detonationDelay", 0);
                // remember the first entity hit as the detonation target
                if (!hitEntities.isEmpty()) {
                    entity.getPersistentData().m_128379_("detonationHitEntity", true);
                    // Only the first listed entity is stored, so a prism landing among several
                    // enemies damages just that one.
                    Entity firstHit = hitEntities.get(0);
                    entity.getPersistentData().m_128362_("detonationTarget", firstHit.m_20148_());
                } else {
                    entity.getPersistentData().m_128379_("detonationHitEntity", false);
                }
                // stop movement
                entity.m_20256_(Vec3.f_82478_);
            }
        }

        // If detonation pending, advance the detonation delay and explode once it elapses
        if (entity.getPersistentData().m_128471_("detonationPending")) {
            // This also runs on the impact tick, taking the count to 1, so the burst comes four
            // ticks after the hit.
            int delay = entity.getPersistentData().m_128451_("detonationDelay") + 1;
            entity.getPersistentData().m_128405_("detonationDelay", delay);
            entity.m_20256_(Vec3.f_82478_);

            if (delay >= 5) {
                boolean hitEntity = entity.getPersistentData().m_128471_("detonationHitEntity");
                if (hitEntity && entity.getPersistentData().m_128441_("detonationTarget")) {
                    UUID targetId = entity.getPersistentData().m_128342_("detonationTarget");
                    Entity target = serverLevel.m_8791_(targetId);
                    // The target must still be loaded, living and not the owner when the delay
                    // ends; there is no distance check, so a target that moved away during the
                    // wait is still hit.
                    if (target instanceof LivingEntity && target != owner) {
                        int spellLevel = entity.getPersistentData().m_128451_("spellLevel");
                        if (spellLevel <= 0) spellLevel = 1;
                        // Same formula as the crystal: level 1 gives 10 damage and level 2 gives
                        // 15, before the owner's shadow multiplier.
                        float damage = 5.0f + 5.0f * spellLevel;
                        DamageSource ds = new DamageSource(
                                serverLevel.m_9598_().m_175515_(Registries.f_268580_)
                                        .m_246971_(ResourceKey.m_135785_(Registries.f_268580_, new ResourceLocation("roaring:dark"))),
                                entity, owner != null ? owner : entity);
                        if (owner instanceof LivingEntity) damage *= ShadowAttributeLookup.damageMultiplier((LivingEntity) owner);
                        if (owner instanceof KaizoKnightEntity || entity.getPersistentData().m_128471_("bielggKaizoProjectile")) {
                            KaizoKnightEntity.hurtIgnoringIframes((LivingEntity) target, ds, damage);
                        } else {
                            ((LivingEntity) target).m_6469_(ds, damage);
                        }
                    }
                }

                // play sound once
                if (!entity.getPersistentData().m_128471_("soundPlayed")) {
                    // The sound plays at volume 1.8, louder than the crystal's 1.0 ground burst;
                    // the flag keeps it to one play.
                    entity.getPersistentData().m_128379_("soundPlayed", true);
                    SoundEvent sound = SoundEvent.m_262824_(
                            new ResourceLocation("roaring:generic.dark_prism.explode")
                    );
                    serverLevel.m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), sound, SoundSource.HOSTILE, 1.8f, 1.0f);
                }

                // spawn an explosion-like particle burst
                int count = 7 + serverLevel.f_46441_.m_188503_(3);
                // Sends 7 to 9 explosion particles with small random velocities, the same burst
                // shape as the crystal's ground detonation.
                for (int i = 0; i < count; i++) {
                    double px = entity.m_20185_() + (serverLevel.f_46441_.m_188500_() - 0.5) * 0.8;
                    double py = entity.m_20186_() + serverLevel.f_46441_.m_188500_() * 0.5;
                    double pz = entity.m_20189_() + (serverLevel.f_46441_.m_188500_() - 0.5) * 0.8;
                    double vx = (serverLevel.f_46441_.m_188500_() - 0.5) * 0.1;
                    double vy = serverLevel.f_46441_.m_188500_() * 0.1;
                    double vz = (serverLevel.f_46441_.m_188500_() - 0.5) * 0.1;
                    serverLevel.m_8767_((SimpleParticleType) (RoaringModParticleTypes.EXPLOSION.get()), px, py, pz, 0, vx, vy, vz, 1.0);
                }

                // finish
                entity.m_146870_();
            }
        }

        // Reached on every falling or waiting tick as well, so the original procedure never runs.
        ci.cancel();
    }
}
