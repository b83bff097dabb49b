/*
 * Takes over the per-call update of prisms that carry a gloamOwner entry in their persistent data,
 * and leaves every other entity to the injected procedure. Each call advances a life counter,
 * looks up owner and target by their stored ids, and then either steers the prism toward the
 * target or counts down a short detonation delay. The class keeps its own state in the prism's
 * persistent data under the five tag constants, so that state travels with the entity.
 * startDetonation switches from steering to the countdown, and damageTarget and playSound run when
 * the countdown ends.
 */
package com.example.chaotic_world_content.mixin.roaring;

import net.mcreator.roaring.entity.PrismEntity;
import net.mcreator.roaring.init.RoaringModParticleTypes;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.ForgeRegistries;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(targets = "net.mcreator.roaring.procedures.PrismOnEntityTickUpdateProcedure", remap = false)
public final class GloamPrismOnEntityTickUpdateProcedureMixin {
    /**
     * Persistent-data keys: owner and target hold the ids that resolve passes to the level lookup,
     * life and delay are counters, and pending marks the detonation phase.
     */
    private static final String OWNER_TAG = "gloamOwner";
    private static final String TARGET_TAG = "gloamTarget";
    private static final String LIFE_TAG = "gloamPrismLife";
    private static final String PENDING_TAG = "gloamPrismPending";
    private static final String DELAY_TAG = "gloamPrismDelay";

    @Inject(method = "execute", at = @At("HEAD"), cancellable = true)
    private static void onExecute(Entity entity, CallbackInfo callback) {
        // Prisms without an owner entry fall through, so the injected procedure runs for them
        // unchanged.
        if (!(entity instanceof PrismEntity prism) || !prism.getPersistentData().m_128403_(OWNER_TAG)) {
            return;
        }
        // From here on the injected procedure is skipped on every side, so on a non-server level
        // an owned prism gets no update at all.
        callback.cancel();
        if (!(prism.m_9236_() instanceof ServerLevel level)) {
            return;
        }
        prism.m_20242_(true);
        prism.f_19794_ = true;
        // Counts calls since the prism first ran this code; on the 121st call m_146870_ is called
        // whether or not the target was reached, which caps steering at 120 calls.
        int life = prism.getPersistentData().m_128451_(LIFE_TAG) + 1;
        prism.getPersistentData().m_128405_(LIFE_TAG, life);
        if (life > 120) {
            prism.m_146870_();
            return;
        }
        // The owner may resolve to null and is used only as the causing entity of the damage
        // source, while a missing, non-living or dead target ends the prism at once.
        Entity owner = resolve(level, prism.getPersistentData(), OWNER_TAG);
        Entity targetEntity = resolve(level, prism.getPersistentData(), TARGET_TAG);
        LivingEntity target = targetEntity instanceof LivingEntity living && living.m_6084_()
                ? living
                : null;
        if (target == null) {
            prism.m_146870_();
            return;
        }
        // Detonation phase: the prism's motion is zeroed and the delay rises by one per call, so
        // the blast comes on the fourth call after startDetonation set it to 0.
        if (prism.getPersistentData().m_128471_(PENDING_TAG)) {
            int delay = prism.getPersistentData().m_128451_(DELAY_TAG) + 1;
            prism.getPersistentData().m_128405_(DELAY_TAG, delay);
            prism.m_20256_(Vec3.f_82478_);
            if (delay >= 4) {
                damageTarget(level, prism, owner, target);
                level.m_8767_(
                        (SimpleParticleType) RoaringModParticleTypes.EXPLOSION.get(),
                        prism.m_20185_(), prism.m_20186_(), prism.m_20189_(),
                        5, 0.22D, 0.22D, 0.22D, 0.03D);
                playSound(level, prism, "generic.dark_prism.explode", 1.15F, 0.55F);
                prism.m_146870_();
            }
            return;
        }

        // A result under 0.01 from m_82556_ counts as having arrived, and that starts detonation
        // without moving the prism.
        Vec3 delta = target.m_146892_().m_82546_(prism.m_20182_());
        if (delta.m_82556_() < 0.01D) {
            startDetonation(prism);
            return;
        }

        // Steering mixes 0.72 of the current motion with 0.28 of a 1.45-long step toward the
        // target's eye point, then brings the result back to length 1.45, so the prism turns
        // gradually at a constant speed.
        Vec3 desired = delta.m_82541_().m_82490_(1.45D);
        Vec3 current = prism.m_20184_();
        Vec3 velocity = current.m_82490_(0.72D).m_82549_(desired.m_82490_(0.28D));
        // Skips rescaling a near-zero vector, and in that case the blend is used as it is.
        if (velocity.m_82556_() > 0.000001D) {
            velocity = velocity.m_82541_().m_82490_(1.45D);
        }
        prism.m_20256_(velocity);
        prism.m_146884_(prism.m_20182_().m_82549_(velocity));
        level.m_8767_(
                (SimpleParticleType) RoaringModParticleTypes.TRAIL.get(),
                prism.m_20185_(), prism.m_20186_(), prism.m_20189_(), 1, 0.0D, 0.0D, 0.0D, 0.0D);

        // Contact is tested against the prism's box widened by 0.45, so a close pass still starts
        // detonation.
        AABB hitbox = prism.m_20191_().m_82400_(0.45D);
        if (target.m_20191_().m_82381_(hitbox)) {
            startDetonation(prism);
        }
    }

    /**
     * Sets pending and resets the delay to 0, so the next call takes the countdown branch; the
     * prism's motion is also zeroed.
     */
    private static void startDetonation(PrismEntity prism) {
        prism.getPersistentData().m_128379_(PENDING_TAG, true);
        prism.getPersistentData().m_128405_(DELAY_TAG, 0);
        prism.m_20256_(Vec3.f_82478_);
    }

    /**
     * Returns null when the key is absent, so callers treat a missing id the same as an entity
     * that was not found.
     */
    private static Entity resolve(ServerLevel level, CompoundTag data, String key) {
        if (!data.m_128403_(key)) {
            return null;
        }
        return level.m_8791_(data.m_128342_(key));
    }

    /**
     * Deals 10 damage using the roaring:dark damage type, with the prism as the direct source and
     * the owner as the cause; if building that source throws a RuntimeException, a level-provided
     * source deals the same 10.
     */
    private static void damageTarget(ServerLevel level, PrismEntity prism, Entity owner, LivingEntity target) {
        try {
            ResourceKey<DamageType> key = ResourceKey.m_135785_(Registries.f_268580_, new ResourceLocation("roaring", "dark"));
            Registry<DamageType> registry = level.m_9598_().m_175515_(Registries.f_268580_);
            Holder<DamageType> holder = registry.m_246971_(key);
            target.m_6469_(new DamageSource(holder, prism, owner), 10.0F);
        } catch (RuntimeException ignored) {
            target.m_6469_(level.m_269111_().m_269425_(), 10.0F);
        }
    }

    /**
     * Looks the sound up in the Forge registry under the roaring namespace and stays silent when
     * it is not registered.
     */
    private static void playSound(ServerLevel level, PrismEntity prism, String path, float volume, float pitch) {
        SoundEvent sound = ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("roaring", path));
        if (sound != null) {
            level.m_5594_(null, prism.m_20183_(), sound, SoundSource.HOSTILE, volume, pitch);
        }
    }
}
