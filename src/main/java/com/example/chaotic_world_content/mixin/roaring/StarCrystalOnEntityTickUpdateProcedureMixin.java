/*
 * Replaces the roaring mod's star crystal tick procedure and cancels the original on every path.
 * Each call ages the crystal in its persistent data and checks that its owner is still a
 * LivingEntity in this server level. It then either pulls the crystal toward the owner
 * (starwaveInward) or moves it by a fallback chain of velocities. Before each move, sweptDamage
 * searches the step's path, and any successful hit ends the crystal.
 */
package com.example.chaotic_world_content.mixin.roaring;

import com.example.chaotic_world_content.roaring.ShadowAttributeLookup;
import com.example.chaotic_world_content.roaring.kaizo.KaizoKnightEntity;

import java.util.List;
import java.util.UUID;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.TagKey;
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

@Mixin(targets = "net.mcreator.roaring.procedures.StarCrystalOnEntityTickUpdateProcedure", remap = false)
public class StarCrystalOnEntityTickUpdateProcedureMixin {

    @Inject(method = "execute", at = @At("HEAD"), cancellable = true)
    private static void onExecute(Entity entity, CallbackInfo ci) {
        Level levelAny = entity.m_9236_();
        // The original is cancelled on non-server levels too, so client-side copies do nothing
        // here.
        if (!(levelAny instanceof ServerLevel serverLevel)) { ci.cancel(); return; }

        // life grows by one per call. The crystal is ended with m_146870_ on the call that stores
        // 401.
        int life = entity.getPersistentData().m_128451_("life") + 1;
        entity.getPersistentData().m_128405_("life", life);
        if (life > 400) { entity.m_146870_(); ci.cancel(); return; }

        if (!entity.getPersistentData().m_128441_("ownerUUID")) { entity.m_146870_(); ci.cancel(); return; }

        UUID ownerId = entity.getPersistentData().m_128342_("ownerUUID");
        Entity ownerE = serverLevel.m_8791_(ownerId);
        // A crystal with no ownerUUID, or whose owner lookup does not give a LivingEntity, is
        // ended rather than left to drift.
        if (!(ownerE instanceof LivingEntity owner)) { entity.m_146870_(); ci.cancel(); return; }

        // These flags are set again on every call, which overrides any change made to them between
        // calls.
        entity.f_19812_ = true;
        entity.m_20242_(true);
        entity.f_19794_ = false;

        boolean inward = entity.getPersistentData().m_128471_("starwaveInward");
        if (inward) {
            Vec3 target = new Vec3(owner.m_20185_(), owner.m_20186_() + 1.4, owner.m_20189_());
            Vec3 cur = entity.m_20182_();
            Vec3 toTarget = target.m_82546_(cur);
            double dist = toTarget.m_82553_();

            // The crystal is ended within 0.8 of its target, so dist is never zero when it divides
            // below.
            if (dist < 0.8 || dist <= 1.0e-6) {
                entity.m_146870_();
                ci.cancel();
                return;
            }

            Vec3 dir = toTarget.m_82490_(1.0 / dist);

            // moderate steady pull
            double speed = Math.min(0.25, 0.18 + dist * 0.19);
            // dist is at least 0.8 here, so 0.18 + dist * 0.19 is at least 0.332, and min always
            // picks 0.25 per call.
            Vec3 step = dir.m_82490_(speed);
            Vec3 end = cur.m_82549_(step);

            // Damage is tested over the whole segment before the crystal moves, so a target
            // between two positions is still hit. A hit ends the crystal instead of moving it.
            if (sweptDamage(serverLevel, entity, cur, end, owner)) {
                entity.m_146870_();
                ci.cancel();
                return;
            }

            entity.m_20256_(step);
            entity.m_6034_(cur.f_82479_ + step.f_82479_, cur.f_82480_ + step.f_82480_, cur.f_82481_ + step.f_82481_);
            ci.cancel();
            return;
        }

        double vx = entity.getPersistentData().m_128459_("vx");
        double vy = entity.getPersistentData().m_128459_("vy");
        double vz = entity.getPersistentData().m_128459_("vz");
        Vec3 velocity = new Vec3(vx, vy, vz);

        // The velocity is taken, in order, from the stored vx/vy/vz, then from m_20184_, then as
        // 0.08 per call toward the point 1.4 above the owner. A vector whose m_82556_ is below
        // 1.0e-6 counts as zero.
        if (velocity.m_82556_() < 1.0e-6) {
            velocity = entity.m_20184_();
        }
        if (velocity.m_82556_() < 1.0e-6) {
            Vec3 dir = new Vec3(
                owner.m_20185_() - entity.m_20185_(),
                (owner.m_20186_() + 1.4) - entity.m_20186_(),
                owner.m_20189_() - entity.m_20189_()
            ).m_82541_();
            velocity = dir.m_82490_(0.08);
        }

        Vec3 start = entity.m_20182_();
        Vec3 end = start.m_82549_(velocity);

        if (sweptDamage(serverLevel, entity, start, end, owner)) {
            entity.m_146870_();
            ci.cancel();
            return;
        }

        entity.m_20256_(velocity);
        entity.m_6034_(end.f_82479_, end.f_82480_, end.f_82481_);

        ci.cancel();
    }

    /**
     * Returns true only if at least one target actually took damage. Entities that are found but
     * not hurt leave the crystal flying.
     */
    private static boolean sweptDamage(ServerLevel level, Entity projectile, Vec3 start, Vec3 end, LivingEntity owner) {
        TagKey<EntityType<?>> SPECIAL_IMMUNE =
            TagKey.m_203882_(Registries.f_256939_, new ResourceLocation("roaring:special_effect"));

        AABB path = new AABB(start, end).m_82400_(0.35);

        // Candidates are living entities other than the owner whose type is not in the
        // roaring:special_effect tag.
        List<Entity> list = level.m_6249_(
            projectile,
            path,
            e -> e instanceof LivingEntity && e != owner && !e.m_6095_().m_204039_(SPECIAL_IMMUNE)
        );

        boolean hitAny = false;
        if (list.isEmpty()) return false;

        for (Entity e : list) {
            LivingEntity target = (LivingEntity) e;
            if (!target.m_6084_()) continue;

            int spellLevel = projectile.getPersistentData().m_128451_("spellLevel");
            // A spellLevel of 0 or less is treated as 1. Damage is 8 + 2 * level, so level 3 gives
            // 14, which is then scaled by the owner's shadow multiplier.
            if (spellLevel <= 0) spellLevel = 1;

            float damage = (8.0f + 2.0f * spellLevel);
            damage *= ShadowAttributeLookup.damageMultiplier(owner);

            // The roaring:dark damage type is used, with the crystal as the direct entity and the
            // owner as the cause.
            DamageSource ds = new DamageSource(
                level.m_9598_()
                    .m_175515_(Registries.f_268580_)
                    .m_246971_(ResourceKey.m_135785_(Registries.f_268580_, new ResourceLocation("roaring:dark"))),
                projectile,
                owner
            );

            // Crystals owned by a KaizoKnightEntity, or flagged bielggKaizoProjectile, deal damage
            // through hurtIgnoringIframes. All others use the target's m_6469_.
            boolean didDamage = !(owner instanceof KaizoKnightEntity)
                && !projectile.getPersistentData().m_128471_("bielggKaizoProjectile")
                ? target.m_6469_(ds, damage)
                : KaizoKnightEntity.hurtIgnoringIframes(target, ds, damage);

            if (didDamage) {
                hitAny = true;
                target.m_20256_(Vec3.f_82478_);
                target.f_19812_ = true;
            }
        }
        return hitAny;
    }
}
