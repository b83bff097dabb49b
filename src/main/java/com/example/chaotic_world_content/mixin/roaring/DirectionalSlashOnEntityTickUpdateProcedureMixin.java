/*
 * Turns each directional slash entity into a stationary marker that fires one long damaging cut
 * and then removes itself. The injected handler replaces the tick procedure and counts calls in
 * the persistent "slashTimer" tag. On call 20 it plays the slash sound and sends the cut along one
 * of four lines chosen by entity type. Every line samples 55 points one block apart: each point
 * gets damageAt and each even point gets burstParticles. The owner's UUID, if stored, keeps the
 * owner out of the cut and makes it the attacker.
 */
package com.example.chaotic_world_content.mixin.roaring;

import com.example.chaotic_world_content.roaring.ShadowAttributeLookup;
import com.example.chaotic_world_content.roaring.kaizo.KaizoKnightEntity;

import java.util.List;
import java.util.UUID;

import net.mcreator.roaring.init.RoaringModEntities;
import net.mcreator.roaring.init.RoaringModParticleTypes;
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
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(targets = "net.mcreator.roaring.procedures.DirectionalSlashOnEntityTickUpdateProcedure", remap = false)
public class DirectionalSlashOnEntityTickUpdateProcedureMixin {

    /**
     * The handler cancels on every path, so the procedure's own body never runs.
     */
    @Inject(method = "execute", at = @At("HEAD"), cancellable = true)
    private static void onExecute(Entity entity, CallbackInfo ci) {
        Level level = entity.m_9236_();
        if (level instanceof ServerLevel serverLevel) {
            // An absent tag reads as 0, so the first call stores 1.
            int timer = entity.getPersistentData().m_128451_("slashTimer") + 1;
            entity.getPersistentData().m_128405_("slashTimer", timer);
            // Keep facing north visually
            entity.m_146922_(0.0f);
            if (entity instanceof LivingEntity le) {
                le.f_20883_ = 0.0f;
            }
            // Zeroing the previous-tick yaw too keeps rendering from turning the entity between
            // ticks.
            entity.f_19859_ = 0.0f;
            entity.m_146926_(0.0f);
            UUID ownerId = entity.getPersistentData().m_128441_("ownerUUID")
                    ? entity.getPersistentData().m_128342_("ownerUUID") : null;
            // The owner is null when the UUID tag is missing or that entity isn't loaded in this
            // level.
            Entity owner = ownerId != null ? serverLevel.m_8791_(ownerId) : null;

            // Clear motion and lock position for visual entity
            entity.m_20334_(0, 0, 0);
            // No physics, no gravity and zero motion keep the cut centred on the spawn point.
            entity.f_19794_ = true;
            entity.m_20242_(true);

            // Apply a static cut line once, at tick 20
            if (timer == 20) {
                // Play original slash sound once at the moment of the line apparition
                serverLevel.m_5594_(null, entity.m_20183_(),
                    SoundEvent.m_262824_(new ResourceLocation("roaring:entity.knight.slash")),
                    SoundSource.NEUTRAL, 0.7f, 0.65f);

                EntityType<?> type = entity.m_6095_();
                // Types are matched by identity with their registry entries, checked in order.
                if (type == RoaringModEntities.NORTH_TO_SOUTH_SLASH.get()) {
                    applyCutNS(serverLevel, entity, owner);
                } else if (type == RoaringModEntities.WEST_TO_EAST_SLASH.get()) {
                    applyCutWE(serverLevel, entity, owner);
                } else if (type == RoaringModEntities.NORTHWEST_TO_SOUTHEAST_SLASH.get()) {
                    applyCutNWSE(serverLevel, entity, owner);
                } else {
                    // Any other slash type cuts NE->SW
                    applyCutNESW(serverLevel, entity, owner);
                }
            }

            // The entity lives until call 41, twenty ticks after the cut.
            if (timer > 40) {
                entity.m_146870_();
            }

            ci.cancel();
        } else {
            ci.cancel();
        }
    }

    /**
     * Damages living entities in a 1.6 × 2.4 × 1.6 box around one line point. The slash and its
     * owner are excluded.
     */
    private static void damageAt(ServerLevel level, Entity source, Entity owner,
                                 double x, double y, double z) {
        AABB box = new AABB(x - 0.8, y - 1.2, z - 0.8, x + 0.8, y + 1.2, z + 0.8);
        List<Entity> victims = level.m_6249_(source, box,
            e -> e instanceof LivingEntity && e != source && e != owner);
        for (Entity e2 : victims) {
            LivingEntity living = (LivingEntity) e2;
            // The cut is a Kaizo attack if the owner is a KaizoKnightEntity or the slash carries
            // the projectile flag.
            boolean kaizoAttack = owner instanceof KaizoKnightEntity
                || source.getPersistentData().m_128471_("bielggKaizoProjectile");
            // The per-victim flag on the slash stops a Kaizo cut from hitting the same target
            // again through neighbouring boxes, which overlap by 0.6.
            String hitKey = "bielggKaizoHit_" + living.m_20148_();
            if (kaizoAttack && source.getPersistentData().m_128471_(hitKey)) {
                continue;
            }
            int level2 = source.getPersistentData().m_128451_("spellLevel");
            // A missing or non-positive level becomes 1: 12 damage, or 24 at level 3, before the
            // owner's multiplier.
            if (level2 <= 0) level2 = 1;
            float damage = 6.0f + 6.0f * level2;
            DamageSource ds = new DamageSource(
                level.m_9598_().m_175515_(Registries.f_268580_)
                    .m_246971_(ResourceKey.m_135785_(Registries.f_268580_,
                        new ResourceLocation("roaring:dark"))),
                source, owner != null ? owner : source);
            if (owner instanceof LivingEntity livingOwner) {
                damage *= ShadowAttributeLookup.damageMultiplier(livingOwner);
            }
            if (kaizoAttack) {
                // The flag is set only on a hit that landed, so a failed hit can be retried from a
                // later point.
                if (KaizoKnightEntity.hurtIgnoringIframes(living, ds, damage)) {
                    source.getPersistentData().m_128379_(hitKey, true);
                }
            } else {
                living.m_6469_(ds, damage);
            }
        }
    }

    /**
     * Four CHARGE particles per call. A count of 0 makes the server send each one with (vx, vy,
     * vz) as its motion at speed 1.0, so they drift mostly upward.
     */
    private static void burstParticles(ServerLevel level, double x, double y, double z) {
        // Particle burst anchored to line position per step
        for (int p = 0; p < 4; p++) {
            double px = x + (level.f_46441_.m_188500_() - 0.5) * 1.4;
            double py = y + (level.f_46441_.m_188500_() - 0.3) * 1.2;
            double pz = z + (level.f_46441_.m_188500_() - 0.5) * 1.4;
            double vx = (level.f_46441_.m_188500_() - 0.5) * 0.5;
            double vy = (level.f_46441_.m_188500_() - 0.2) * 0.5;
            double vz = (level.f_46441_.m_188500_() - 0.5) * 0.5;
            level.m_8767_((SimpleParticleType) RoaringModParticleTypes.CHARGE.get(),
                px, py, pz, 0, vx, vy, vz, 1.0);
        }
    }

    // Cut lines along cardinals and diagonals
    private static void applyCutNS(ServerLevel level, Entity entity, Entity owner) {
        Vec3 c = entity.m_20182_();
        // 55 points from -27 to 27, covering 54 blocks along z.
        for (int i = -27; i <= 27; i++) {
            double x = c.f_82479_;
            double y = c.f_82480_;
            double z = c.f_82481_ + i;
            damageAt(level, entity, owner, x, y, z);
            // Even i only: 27 bursts per line.
            if ((i & 1) == 0) burstParticles(level, x, y, z);
        }
    }

    private static void applyCutWE(ServerLevel level, Entity entity, Entity owner) {
        Vec3 c = entity.m_20182_();
        for (int i = -27; i <= 27; i++) {
            double x = c.f_82479_ + i;
            double y = c.f_82480_;
            double z = c.f_82481_;
            damageAt(level, entity, owner, x, y, z);
            if ((i & 1) == 0) burstParticles(level, x, y, z);
        }
    }

    private static void applyCutNWSE(ServerLevel level, Entity entity, Entity owner) {
        Vec3 c = entity.m_20182_();
        for (int i = -27; i <= 27; i++) {
            double x = c.f_82479_ + i;
            double y = c.f_82480_;
            // x and z step together to make the NW to SE diagonal.
            double z = c.f_82481_ + i;
            damageAt(level, entity, owner, x, y, z);
            if ((i & 1) == 0) burstParticles(level, x, y, z);
        }
    }

    private static void applyCutNESW(ServerLevel level, Entity entity, Entity owner) {
        Vec3 c = entity.m_20182_();
        for (int i = -27; i <= 27; i++) {
            double x = c.f_82479_ + i;
            double y = c.f_82480_;
            // z falls as x rises, giving the NE to SW diagonal.
            double z = c.f_82481_ - i;
            damageAt(level, entity, owner, x, y, z);
            if ((i & 1) == 0) burstParticles(level, x, y, z);
        }
    }
}
