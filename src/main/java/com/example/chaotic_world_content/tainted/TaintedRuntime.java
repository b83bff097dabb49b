/*
 * Runs the server side of a set of tainted spells and of the mobs they summon. cast sends each
 * spell spec to a routine that spawns skulls or beams, converts or eats nearby blocks, opens a
 * short parry window, or summons tagged mobs. markSummon stores owner, level, spell id and damage
 * in each summon's persistent data. The Forge event handlers read those tags to turn summon hits
 * into spell damage, limit targets, clear drops and filter explosions. Timed effects keep their
 * expiry tick in persistent data and are removed in onLivingTick. Delayed work is queued in
 * ACTIONS and run at the end of each server tick.
 */
package com.example.chaotic_world_content.tainted;

import com.example.chaotic_world_content.spells.entity.MirrorCloneFriendlyFireEvents;
import com.example.chaotic_world_content.summons.IssSummonCompat;

import io.redspace.ironsspellbooks.api.registry.SpellRegistry;
import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import io.redspace.ironsspellbooks.capabilities.magic.SummonedEntitiesCastData;
import io.redspace.ironsspellbooks.damage.DamageSources;
import io.redspace.ironsspellbooks.damage.SpellDamageSource;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.NeutralMob;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.monster.Phantom;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractHurtingProjectile;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.entity.PartEntity;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.ProjectileImpactEvent;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingDropsEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingExperienceDropEvent;
import net.minecraftforge.event.level.ExplosionEvent;
import net.minecraftforge.event.level.LevelEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;

import nonamecrackers2.witherstormmod.common.entity.SickenedPillager;
import nonamecrackers2.witherstormmod.common.entity.SickenedVindicator;
import nonamecrackers2.witherstormmod.common.entity.TentacleEntity;
import nonamecrackers2.witherstormmod.common.entity.WitheredSymbiontEntity;
import nonamecrackers2.witherstormmod.common.init.WitherStormModBlocks;
import nonamecrackers2.witherstormmod.common.init.WitherStormModEffects;
import nonamecrackers2.witherstormmod.common.init.WitherStormModParticleTypes;
import nonamecrackers2.witherstormmod.common.init.WitherStormModSoundEvents;

/**
 * Holder for static handlers and helpers only; every piece of shared state is a static field, so
 * all levels on the server share ACTIONS.
 */
public final class TaintedRuntime {
   /**
    * Persistent-data keys written by markSummon and read by the handlers below. The same literals
    * are also written inline at each use, so renaming a key means changing those inline strings
    * too.
    */
   private static final String SUMMON_MARKER = "BielGGTaintedSummon";
   private static final String SUMMON_OWNER = "BielGGTaintedOwner";
   private static final String SUMMON_LEVEL = "BielGGTaintedLevel";
   private static final String SUMMON_SPELL = "BielGGTaintedSummonSpell";
   private static final String SUMMON_DAMAGE = "BielGGTaintedSummonDamage";
   private static final String SUMMON_ADDITIVE = "BielGGTaintedAdditiveDamage";
   /**
    * Second set of summon tags; ownerId falls back to the ChaosSummoner entry when the first owner
    * key is absent.
    */
   private static final String CHAOS_SUMMON = "ChaosSummon";
   private static final String CHAOS_SUMMONER = "ChaosSummoner";
   private static final String CHAOS_SUMMON_LEVEL = "ChaosSummonLevel";
   /**
    * These keys hold absolute game ticks. Each is compared against the level's current time, and a
    * stored value of 0 counts as no timer.
    */
   private static final String PARRY_UNTIL = "BielGGTaintedParryUntil";
   private static final String HEALTH_LIMIT_UNTIL = "BielGGTaintedHealthLimitUntil";
   private static final String ARMOR_UNTIL = "BielGGTaintedArmorUntil";
   /**
    * Name-based UUIDs are derived from a fixed string, so they come out the same on every run.
    * That lets an existing modifier be found by id and removed before a new one is added, instead
    * of stacking copies.
    */
   private static final UUID HEALTH_LIMIT_ID = UUID.nameUUIDFromBytes("chaotic_spells:tainted_health_limit".getBytes(StandardCharsets.UTF_8));
   private static final UUID ARMOR_ID = UUID.nameUUIDFromBytes("chaotic_spells:taint_consuming_armor".getBytes(StandardCharsets.UTF_8));
   /**
    * True only while applySpellDamage is inside its damage call. onAttack returns early while it
    * is set, so damage this class redirects is not parried or redirected a second time.
    */
   private static final ThreadLocal<Boolean> APPLYING_DAMAGE = ThreadLocal.withInitial(() -> Boolean.valueOf(false));
   /**
    * Pending delayed actions. onServerTick drains this list, and each entry waits until its
    * own level reaches the stored tick. Entries of an unloaded level are dropped in onLevelUnload.
    */
   private static final List<TaintedRuntime.ScheduledAction> ACTIONS = new ArrayList<>();

   private TaintedRuntime() {
   }

   /**
    * Does nothing unless the caster is in a ServerLevel. Summon counts per spec are: tentacles =
    * level, sickened skeleton and creeper = 2 + level (level 3 gives 5), phantom = 2, symbiont =
    * 1. Only the symbiont passes additiveDamage true, so only its hits add the event amount on top
    * of the stored damage.
    */
   public static void cast(TaintedSpell spell, int level, LivingEntity caster, SummonedEntitiesCastData summonData) {
      if (caster.m_9236_() instanceof ServerLevel server) {
         switch(spell.spec()) {
         case FLAMING_MISSILE:
            castMissile(server, caster, spell.scaledDamage(level, caster));
            break;
         case DECAYING_METEOR_STORM:
            castMeteorStorm(server, caster, spell, level);
            break;
         case TRACTOR_BEAM:
            castTractorBeam(server, caster, spell.scaledDamage(level, caster));
            break;
         case SEARCH_PARTY:
            castSearchParty(server, caster, spell.scaledDamage(level, caster));
            break;
         case INFECT:
            castInfect(server, caster, level);
            break;
         case CONTAGIOUS_SICKNESS:
            // Opens a 10-tick parry window on the caster. The first attack or projectile hit
            // inside it is taken over by onAttack or onProjectileImpact, which also clear the key,
            // so one cast parries at most once.
            caster.getPersistentData().m_128356_("BielGGTaintedParryUntil", server.m_46467_() + 10L);
            break;
         case TAINT_CONSUMING:
            castConsume(server, caster, level);
            break;
         case SUMMON_TENTACLES:
            summon(server, caster, spell, level, level, TaintedEntityRegistry.SUMMONED_TENTACLE.get(), summonData, false);
            break;
         case SUMMON_SICKENED_SKELETON:
            summon(server, caster, spell, level, 2 + level, TaintedEntityRegistry.SUMMONED_SICKENED_SKELETON.get(), summonData, false);
            break;
         case SUMMON_SICKENED_CREEPER:
            summon(server, caster, spell, level, 2 + level, TaintedEntityRegistry.SUMMONED_SICKENED_CREEPER.get(), summonData, false);
            break;
         case SUMMON_SICKENED_PHANTOM:
            summon(server, caster, spell, level, 2, TaintedEntityRegistry.SUMMONED_SICKENED_PHANTOM.get(), summonData, false);
            break;
         case SUMMON_WITHERED_SYMBIONT:
            summon(server, caster, spell, level, 1, TaintedEntityRegistry.SUMMONED_WITHERED_SYMBIONT.get(), summonData, true);
         }

      }
   }

   /**
    * Launches a single skull 1.25 blocks ahead of the eyes along the normalised look vector, at
    * speed 1.65, with the caster as owner.
    */
   private static void castMissile(ServerLevel server, LivingEntity caster, float damage) {
      Vec3 look = caster.m_20154_().m_82541_();
      Vec3 start = caster.m_146892_().m_82549_(look.m_82490_(1.25D));
      spawnSkull(server, caster, start, look, damage, 1.65F);
      server.m_5594_((Player)null, caster.m_20183_(), (SoundEvent)WitherStormModSoundEvents.WITHER_STORM_SHOOT.get(), SoundSource.PLAYERS, 1.8F, 1.15F);
   }

   /**
    * Skull count grows by 10 per level above 1, so level 1 gives 10 and level 3 gives 30. Damage
    * is computed once at cast time and captured by every scheduled skull.
    */
   private static void castMeteorStorm(ServerLevel server, LivingEntity caster, TaintedSpell spell, int level) {
      Vec3 center = aimPoint(caster, 48.0D);
      int count = 10 + 10 * Math.max(0, level - 1);
      float damage = spell.scaledDamage(level, caster);

      for(int i = 0; i < count; ++i) {
         int index = i;
         // Integer division releases three skulls per tick. Indices 0–2 fire after 0 ticks, 3–5
         // after 1 tick, and so on, so 30 skulls finish at delay 9.
         schedule(server, (long)(i / 3), () -> {
            // The caster is checked each time the action fires rather than at cast time, so skulls
            // still pending can be skipped depending on the caster's state at that tick.
            if (caster.m_6084_()) {
               double angle = server.f_46441_.m_188500_() * 3.141592653589793D * 2.0D;
               // The square root of a uniform sample spreads impacts evenly over the area of the
               // 14-block disc around the aim point. A plain uniform radius would crowd them near
               // the centre.
               double radius = Math.sqrt(server.f_46441_.m_188500_()) * 14.0D;
               Vec3 impact = center.m_82520_(Math.cos(angle) * radius, 0.0D, Math.sin(angle) * radius);
               // The start point sits 20–28 blocks above the impact and is shifted up to ±3 blocks
               // on x and z, so skulls come down at slightly varied angles.
               Vec3 start = impact.m_82520_(server.f_46441_.m_188500_() * 6.0D - 3.0D, 20.0D + server.f_46441_.m_188500_() * 8.0D, server.f_46441_.m_188500_() * 6.0D - 3.0D);
               Vec3 direction = impact.m_82546_(start).m_82541_();
               // Launch speed cycles through 1.45, 1.53 and 1.61 as index % 3 goes 0, 1, 2.
               spawnSkull(server, caster, start, direction, damage, 1.45F + (float)(index % 3) * 0.08F);
               // Plays a sound for indices 0, 5, 10 and so on, which limits it to one fire sound
               // per five skulls.
               if (index % 5 == 0) {
                  server.m_5594_((Player)null, BlockPos.m_274446_(start), (SoundEvent)WitherStormModSoundEvents.WITHER_STORM_SHOOT.get(), SoundSource.PLAYERS, 1.5F, 0.8F + server.f_46441_.m_188501_() * 0.25F);
               }

            }
         });
      }

   }

   /**
    * If creating the entity returns null, nothing is spawned. Otherwise the skull is placed at
    * start, facing the caster's rotation. It is given the caster, damage, and 0.08 × direction as
    * its initial per-axis values, then launched along direction at the given velocity.
    */
   private static void spawnSkull(ServerLevel server, LivingEntity caster, Vec3 start, Vec3 direction, float damage, float velocity) {
      TaintedFlamingSkullEntity skull = (TaintedFlamingSkullEntity)TaintedEntityRegistry.FLAMING_SKULL.get().m_20615_(server);
      if (skull != null) {
         skull.m_7678_(start.f_82479_, start.f_82480_, start.f_82481_, caster.m_146908_(), caster.m_146909_());
         skull.initialize(caster, direction.f_82479_ * 0.08D, direction.f_82480_ * 0.08D, direction.f_82481_ * 0.08D, damage);
         skull.m_6686_(direction.f_82479_, direction.f_82480_, direction.f_82481_, velocity, 0.0F);
         server.m_7967_(skull);
      }
   }

   /**
    * The skull is credited to the symbiont's owner, found by UUID in this level, not to the
    * symbiont itself. It uses the damage markSummon stored on the symbiont. Nothing fires if the
    * owner isn't found or canAffect rejects the target.
    */
   static void fireSymbiontSkull(ServerLevel server, TaintedSummonedEntities.SummonedWitheredSymbiont symbiont, LivingEntity target) {
      UUID id = ownerId(symbiont);
      Entity ownerEntity = id == null ? null : server.m_8791_(id);
      if (ownerEntity instanceof LivingEntity owner) {
         if (canAffect(owner, target)) {
            Vec3 start = symbiont.m_146892_().m_82549_(symbiont.m_20154_().m_82490_(1.35D));
            Vec3 direction = target.m_146892_().m_82546_(start).m_82541_();
            spawnSkull(server, owner, start, direction, symbiont.getPersistentData().m_128457_("BielGGTaintedSummonDamage"), 1.35F);
            server.m_5594_((Player)null, symbiont.m_20183_(), (SoundEvent)WitherStormModSoundEvents.WITHER_STORM_SHOOT.get(), SoundSource.HOSTILE, 2.0F, 0.85F);
         }
      }
   }

   /**
    * Spawns an owned sickened creeper next to the symbiont, one block above its eye height, with
    * random x/z jitter scaled by 0.65. It copies the symbiont's level, spell id and stored damage
    * but forces additiveDamage to false.
    */
   static void launchSymbiontCreeper(ServerLevel server, TaintedSummonedEntities.SummonedWitheredSymbiont symbiont, LivingEntity target) {
      UUID id = ownerId(symbiont);
      Entity ownerEntity = id == null ? null : server.m_8791_(id);
      if (ownerEntity instanceof LivingEntity owner) {
         TaintedSummonedEntities.SummonedSickenedCreeper creeper = (TaintedSummonedEntities.SummonedSickenedCreeper)TaintedEntityRegistry.SUMMONED_SICKENED_CREEPER.get().m_20615_(server);
         if (creeper != null) {
            double x = symbiont.m_20185_() + (double)server.f_46441_.m_188583_() * 0.65D;
            double y = symbiont.m_20188_() + 1.0D;
            double z = symbiont.m_20189_() + (double)server.f_46441_.m_188583_() * 0.65D;
            BlockPos pos = BlockPos.m_274561_(x, y, z);
            creeper.m_7678_(x, y, z, symbiont.m_146908_(), 0.0F);
            creeper.m_6518_(server, server.m_6436_(pos), MobSpawnType.MOB_SUMMONED, null, null);
            creeper.m_21530_();
            CompoundTag source = symbiont.getPersistentData();
            String spellId = source.m_128461_("BielGGTaintedSummonSpell");
            markSummon(creeper, owner, source.m_128451_("BielGGTaintedLevel"), spellId, source.m_128457_("BielGGTaintedSummonDamage"), false);
            // The target is set only if the owner may affect it; otherwise it is cleared, so the
            // creeper never starts out aimed at an ally.
            creeper.m_6710_(canAffect(owner, target) ? target : null);
            creeper.m_20242_(true);
            creeper.m_20334_(0.0D, 0.0D, 0.0D);
            server.m_7967_(creeper);
            // Late registration with the summon tracker happens only for player owners, keyed by
            // the spell's resource id in the mod's namespace.
            if (owner instanceof ServerPlayer player) {
               IssSummonCompat.registerLate(player, creeper, (new ResourceLocation("chaotic_spells", spellId)).toString());
            }

            server.m_5594_((Player)null, creeper.m_20183_(), (SoundEvent)WitherStormModSoundEvents.WITHERED_SYMBIONT_SUMMON.get(), SoundSource.HOSTILE, 2.2F, 1.1F);
            // The creeper hovers briefly, then gets flung towards the target.
            schedule(server, 22L, () -> {
               if (creeper.m_6084_()) {
                  creeper.m_20242_(false);
                  // By the time this runs 22 ticks later, the original target may be dead or no
                  // longer allowed. In that case it falls back to the symbiont's current target.
                  // If there is none, the creeper is flung along the symbiont's facing.
                  LivingEntity liveTarget = target.m_6084_() && canAffect(owner, target) ? target : symbiont.m_5448_();
                  Vec3 direction = liveTarget == null ? symbiont.m_20154_() : liveTarget.m_146892_().m_82546_(creeper.m_20182_()).m_82541_();
                  // Velocity is 1.35 × direction plus 0.28 upward, so the creeper arcs toward its
                  // target.
                  creeper.m_20256_(direction.m_82490_(1.35D).m_82520_(0.0D, 0.28D, 0.0D));
                  creeper.f_19864_ = true;
               }
            });
         }
      }
   }

   /**
    * Swaps a native sickened pillager or vindicator for the summoned variant, owned by the
    * symbiont's owner. The original is returned unchanged if it is any other mob, the owner is not
    * found, creation returns null, or the replacement fails to join the level. Only on success is
    * the original discarded and the replacement returned. The caller treats "not the same object"
    * as success.
    */
   @Nullable
   public static Mob adoptSymbiontGuard(ServerLevel server, @Nullable Mob original, TaintedSummonedEntities.SummonedWitheredSymbiont symbiont) {
      if (!(original instanceof SickenedPillager) && !(original instanceof SickenedVindicator)) {
         return original;
      } else {
         UUID id = ownerId(symbiont);
         Entity ownerEntity = id == null ? null : server.m_8791_(id);
         if (ownerEntity instanceof LivingEntity owner) {
            Mob replacement = original instanceof SickenedPillager ? (Mob)TaintedEntityRegistry.SUMMONED_SICKENED_PILLAGER.get().m_20615_(server) : (Mob)TaintedEntityRegistry.SUMMONED_SICKENED_VINDICATOR.get().m_20615_(server);
            if (replacement == null) {
               return original;
            } else {
               replacement.m_7678_(original.m_20185_(), original.m_20186_(), original.m_20189_(), original.m_146908_(), original.m_146909_());
               replacement.m_6518_(server, server.m_6436_(replacement.m_20183_()), MobSpawnType.MOB_SUMMONED, null, null);
               EquipmentSlot[] slots = EquipmentSlot.values();
               int slotCount = slots.length;

               // Each equipment slot's stack from the original is given to the replacement, with
               // that slot's chance set to 0.
               for(int slotIndex = 0; slotIndex < slotCount; ++slotIndex) {
                  EquipmentSlot slot = slots[slotIndex];
                  replacement.m_8061_(slot, original.m_6844_(slot).m_41777_());
                  replacement.m_21409_(slot, 0.0F);
               }

               replacement.m_21530_();
               replacement.m_21553_(false);
               CompoundTag source = symbiont.getPersistentData();
               String spellId = source.m_128461_("BielGGTaintedSummonSpell");
               // additiveDamage is inherited from the symbiont, which cast tags as true, unlike
               // launchSymbiontCreeper, which forces false.
               markSummon(replacement, owner, source.m_128451_("BielGGTaintedLevel"), spellId, source.m_128457_("BielGGTaintedSummonDamage"), source.m_128471_("BielGGTaintedAdditiveDamage"));
               // The symbiont's current target passes through filterSummonTarget, so the guard
               // only takes it over if the owner's targeting rules allow it.
               replacement.m_6710_(filterSummonTarget(replacement, symbiont.m_5448_()));
               // Checked before discarding, so a failed spawn leaves the native mob in place
               // rather than removing both.
               if (!server.m_7967_(replacement)) {
                  return original;
               } else {
                  original.m_146870_();
                  if (owner instanceof ServerPlayer player) {
                     IssSummonCompat.registerLate(player, replacement, (new ResourceLocation("chaotic_spells", spellId)).toString());
                  }

                  return replacement;
               }
            }
         } else {
            return original;
         }
      }
   }

   /**
    * Runs at HIGHEST priority so the join can be cancelled before other listeners react to the
    * native mob. The comparison is on exact class, so subclasses of the two sickened types are
    * never matched here.
    */
   @SubscribeEvent(
      priority = EventPriority.HIGHEST
   )
   public static void onSymbiontGuardJoin(EntityJoinLevelEvent event) {
      if (event.getLevel() instanceof ServerLevel server && event.getEntity() instanceof Mob original) {
         boolean nativePillager = original.getClass() == SickenedPillager.class;
         boolean nativeVindicator = original.getClass() == SickenedVindicator.class;
         if (nativePillager || nativeVindicator) {
            // Chooses the closest living symbiont that carries an owner tag, by squared distance,
            // within a box reaching 20 blocks from the joining mob's position. With no symbiont
            // nearby, the mob joins normally.
            TaintedSummonedEntities.SummonedWitheredSymbiont symbiont = (TaintedSummonedEntities.SummonedWitheredSymbiont)server.m_6443_(TaintedSummonedEntities.SummonedWitheredSymbiont.class, (new AABB(original.m_20182_(), original.m_20182_())).m_82400_(20.0D), (candidate) -> {
               return candidate.m_6084_() && ownerId(candidate) != null;
            }).stream().min(Comparator.comparingDouble((candidate) -> {
               return candidate.m_20280_(original);
            })).orElse(null);
            if (symbiont != null) {
               Mob adopted = adoptSymbiontGuard(server, original, symbiont);
               if (adopted != null && adopted != original) {
                  // Cancelling the event keeps the native mob out of the level. The replacement
                  // was already added inside adoptSymbiontGuard.
                  event.setCanceled(true);
               }

            }
         }
      }
   }

   /**
    * Places one beam 6 blocks ahead of the caster's eyes with the given damage and a value of 200
    * (castSearchParty uses 400), then plays the activation and beam sounds.
    */
   private static void castTractorBeam(ServerLevel server, LivingEntity caster, float damage) {
      TaintedTractorBeamEntity beam = (TaintedTractorBeamEntity)TaintedEntityRegistry.TRACTOR_BEAM.get().m_20615_(server);
      if (beam != null) {
         beam.m_20219_(caster.m_146892_().m_82549_(caster.m_20154_().m_82490_(6.0D)));
         beam.initialize(caster, false, damage, 200);
         server.m_7967_(beam);
         server.m_5594_((Player)null, caster.m_20183_(), (SoundEvent)WitherStormModSoundEvents.WITHER_STORM_TRACTOR_BEAM_ACTIVATES.get(), SoundSource.PLAYERS, 2.0F, 1.1F);
         server.m_5594_((Player)null, caster.m_20183_(), (SoundEvent)WitherStormModSoundEvents.WITHER_STORM_TRACTOR_BEAM.get(), SoundSource.PLAYERS, 1.45F, 1.05F);
      }
   }

   /**
    * Places 16 beams on a ring around the caster, 22.5° apart, each at double damage. Even indices
    * sit at radius 15 and odd ones at radius 32. Height above the caster cycles +10, +12, +14 with
    * i % 3; for example, i = 1 gives 22.5°, radius 32, +12.
    */
   private static void castSearchParty(ServerLevel server, LivingEntity caster, float damage) {
      for(int i = 0; i < 16; ++i) {
         double angle = 6.283185307179586D * (double)i / 16.0D;
         double radius = i % 2 == 0 ? 15.0D : 32.0D;
         TaintedTractorBeamEntity beam = (TaintedTractorBeamEntity)TaintedEntityRegistry.TRACTOR_BEAM.get().m_20615_(server);
         if (beam != null) {
            beam.m_6027_(caster.m_20185_() + Math.cos(angle) * radius, caster.m_20186_() + 10.0D + (double)(i % 3) * 2.0D, caster.m_20189_() + Math.sin(angle) * radius);
            beam.initialize(caster, true, damage * 2.0F, 400);
            server.m_7967_(beam);
         }
      }

      server.m_5594_((Player)null, caster.m_20183_(), (SoundEvent)WitherStormModSoundEvents.WITHER_STORM_TRACTOR_BEAM_ACTIVATES.get(), SoundSource.PLAYERS, 3.2F, 0.8F);
      server.m_5594_((Player)null, caster.m_20183_(), (SoundEvent)WitherStormModSoundEvents.WITHER_STORM_TRACTOR_BEAM.get(), SoundSource.PLAYERS, 1.8F, 0.9F);
   }

   /**
    * Converts random blocks near the aim point into infected flesh. Radius grows by 2 per level
    * and the target count by 5 per level: level 1 gives radius 3 and 5–8 blocks, level 3 gives
    * radius 7 and 15–18 blocks.
    */
   private static void castInfect(ServerLevel server, LivingEntity caster, int level) {
      BlockPos center = BlockPos.m_274446_(aimPoint(caster, 32.0D));
      int range = 3 + 2 * Math.max(0, level - 1);
      int min = 5 + 5 * Math.max(0, level - 1);
      int desired = min + server.f_46441_.m_188503_(4);
      Set<BlockPos> infected = new HashSet();

      // Attempts are capped at 24 per wanted block. If there are too few valid blocks nearby, the
      // loop ends with fewer conversions instead of looping forever.
      for(int attempts = desired * 24; attempts > 0 && infected.size() < desired; --attempts) {
         BlockPos pos = center.m_7918_(server.f_46441_.m_188503_(range * 2 + 1) - range, server.f_46441_.m_188503_(range * 2 + 1) - range, server.f_46441_.m_188503_(range * 2 + 1) - range);
         // Offsets are sampled in a cube of side 2 × range + 1. Those whose squared distance
         // exceeds range² are rejected, which trims the cube to a ball.
         if (!(pos.m_123331_(center) > (double)(range * range))) {
            BlockState state = server.m_8055_(pos);
            BlockEntity blockEntity = server.m_7702_(pos);
            // Skips blocks that are already infected flesh and blocks with a block entity, as well
            // as those failing the other state checks, so containers and similar blocks are never
            // replaced.
            if (!state.m_60795_() && !state.m_60713_((Block)WitherStormModBlocks.INFECTED_FLESH_BLOCK.get()) && !(state.m_60800_(server, pos) < 0.0F) && blockEntity == null && state.m_60819_().m_76178_()) {
               server.m_7731_(pos, ((Block)WitherStormModBlocks.INFECTED_FLESH_BLOCK.get()).m_49966_(), 3);
               // The set counts distinct converted positions. A converted block is now flesh and
               // fails the check above, so no position is counted twice.
               infected.add(pos.m_7949_());
               server.m_8767_((SimpleParticleType)WitherStormModParticleTypes.COMMAND_BLOCK.get(), (double)pos.m_123341_() + 0.5D, (double)pos.m_123342_() + 0.5D, (double)pos.m_123343_() + 0.5D, 8, 0.4D, 0.4D, 0.4D, 0.04D);
            }
         }
      }

      if (!infected.isEmpty()) {
         server.m_5594_((Player)null, center, (SoundEvent)WitherStormModSoundEvents.MOB_INFECTED.get(), SoundSource.BLOCKS, 2.0F, 0.8F);
      }

   }

   /**
    * Eats every infected flesh block in a cube of radius 5 + 2 × (level − 1) around the caster.
    * Level 1 scans 11³ = 1331 positions, and each flesh block found is removed and counted.
    */
   private static void castConsume(ServerLevel server, LivingEntity caster, int level) {
      int radius = 5 + 2 * Math.max(0, level - 1);
      BlockPos center = caster.m_20183_();
      int consumed = 0;

      for(Iterator<BlockPos> positions = BlockPos.m_121940_(center.m_7918_(-radius, -radius, -radius), center.m_7918_(radius, radius, radius)).iterator(); positions.hasNext(); ) {
         BlockPos pos = (BlockPos)positions.next();
         if (server.m_8055_(pos).m_60713_((Block)WitherStormModBlocks.INFECTED_FLESH_BLOCK.get())) {
            server.m_7471_(pos, false);
            ++consumed;
            // Particles for every fourth consumed block only, to limit the effect when many blocks
            // are eaten.
            if (consumed % 4 == 0) {
               server.m_8767_((SimpleParticleType)WitherStormModParticleTypes.COMMAND_BLOCK.get(), (double)pos.m_123341_() + 0.5D, (double)pos.m_123342_() + 0.5D, (double)pos.m_123343_() + 0.5D, 3, 0.25D, 0.25D, 0.25D, 0.02D);
            }
         }
      }

      if (consumed > 0) {
         AttributeInstance armor = caster.m_21051_(Attributes.f_22284_);
         if (armor != null) {
            // Any earlier armor bonus is removed first, so a new cast replaces the bonus instead
            // of adding to it. The bonus equals the number of blocks eaten; for example, 23 blocks
            // give +23 armor for 1200 ticks, until onLivingTick removes it.
            AttributeModifier old = armor.m_22111_(ARMOR_ID);
            if (old != null) {
               armor.m_22130_(old);
            }

            armor.m_22118_(new AttributeModifier(ARMOR_ID, "Taint Consuming armor", (double)consumed, AttributeModifier.Operation.ADDITION));
            caster.getPersistentData().m_128356_("BielGGTaintedArmorUntil", server.m_46467_() + 1200L);
         }

         if (consumed >= 10) {
            // Needs at least 10 blocks. Amplifier 0 covers 10–19 blocks, 1 covers 20–29, and so
            // on, capped at 9 from 100 blocks up. The effect lasts 240 ticks.
            int amplifier = Math.min(9, consumed / 10 - 1);
            caster.m_7292_(new MobEffectInstance(MobEffects.f_19605_, 240, amplifier, false, true, true));
         }

         server.m_5594_((Player)null, caster.m_20183_(), (SoundEvent)WitherStormModSoundEvents.MOB_CURED.get(), SoundSource.PLAYERS, 2.0F, 0.7F);
      }
   }

   /**
    * Places count mobs evenly on a circle around the caster. Even indices sit at radius 2.2 and
    * odd ones at 3.4; for example, count 5 puts them 72° apart. Phantoms appear 3.5 blocks above
    * the caster; other mobs use findGround. Damage is fixed at cast time and stored on each mob.
    */
   private static <T extends Mob> void summon(ServerLevel server, LivingEntity caster, TaintedSpell spell, int level, int count, EntityType<T> type, SummonedEntitiesCastData summonData, boolean additiveDamage) {
      float damage = spell.scaledDamage(level, caster);

      for(int i = 0; i < count; ++i) {
         Mob mob = (Mob)type.m_20615_(server);
         if (mob != null) {
            double angle = 6.283185307179586D * (double)i / (double)Math.max(1, count);
            double radius = 2.2D + (double)(i % 2) * 1.2D;
            double x = caster.m_20185_() + Math.cos(angle) * radius;
            double z = caster.m_20189_() + Math.sin(angle) * radius;
            double y = mob instanceof Phantom ? caster.m_20186_() + 3.5D : findGround(server, x, caster.m_20186_(), z);
            BlockPos pos = BlockPos.m_274561_(x, y, z);
            mob.m_7678_(x, y, z, caster.m_146908_(), 0.0F);
            mob.m_6518_(server, server.m_6436_(pos), MobSpawnType.MOB_SUMMONED, null, null);
            mob.m_21530_();
            mob.m_21553_(false);
            mob.m_21409_(EquipmentSlot.MAINHAND, 0.0F);
            mob.m_21409_(EquipmentSlot.OFFHAND, 0.0F);
            markSummon(mob, caster, level, spell.spec().id, damage, additiveDamage);
            // Tentacles are woken and allowed to swing and strangle. A symbiont is switched to
            // non-boss mode and put straight into its attacking stage.
            if (mob instanceof TentacleEntity) {
               TentacleEntity tentacle = (TentacleEntity)mob;
               tentacle.setDormant(false);
               tentacle.setCanSwing(true);
               tentacle.setCanStrangle(true);
               tentacle.doAwakeAnimation();
            }

            if (mob instanceof WitheredSymbiontEntity) {
               WitheredSymbiontEntity symbiont = (WitheredSymbiontEntity)mob;
               symbiont.setNonBossMode(true);
               symbiont.setHalfHealthLimit(false);
               symbiont.setStage(WitheredSymbiontEntity.BossfightStage.ATTACKING);
            }

            server.m_7967_(mob);
            // Registered with the summon tracker using the cast's summonData after joining the
            // level. The symbiont's later guard and creeper summons use registerLate instead.
            IssSummonCompat.register(caster, mob, summonData);
         }
      }

      server.m_5594_((Player)null, caster.m_20183_(), (SoundEvent)WitherStormModSoundEvents.WITHERED_SYMBIONT_SUMMON.get(), SoundSource.PLAYERS, 1.8F, 1.0F);
   }

   /**
    * Writes both tag sets. The ChaosSummon tags repeat owner and level under the second names, so
    * code reading either set sees the same owner.
    */
   private static void markSummon(Mob mob, LivingEntity caster, int level, String spellId, float damage, boolean additiveDamage) {
      CompoundTag data = mob.getPersistentData();
      data.m_128379_("BielGGTaintedSummon", true);
      data.m_128362_("BielGGTaintedOwner", caster.m_20148_());
      data.m_128405_("BielGGTaintedLevel", level);
      data.m_128359_("BielGGTaintedSummonSpell", spellId);
      data.m_128350_("BielGGTaintedSummonDamage", damage);
      data.m_128379_("BielGGTaintedAdditiveDamage", additiveDamage);
      data.m_128379_("ChaosSummon", true);
      data.m_128362_("ChaosSummoner", caster.m_20148_());
      data.m_128405_("ChaosSummonLevel", level);
   }

   /**
    * A parry also catches projectiles at impact. It needs an open parry window on the living
    * entity that was hit and a living shooter other than that entity. The impact is cancelled, the
    * window consumed, the projectile sent back, and the shooter given the contagious penalty.
    */
   @SubscribeEvent(
      priority = EventPriority.HIGHEST
   )
   public static void onProjectileImpact(ProjectileImpactEvent event) {
      Projectile projectile = event.getProjectile();
      if (projectile.m_9236_() instanceof ServerLevel server && event.getRayTraceResult() instanceof EntityHitResult hit && hit.m_82443_() instanceof LivingEntity defender && defender.getPersistentData().m_128454_("BielGGTaintedParryUntil") > server.m_46467_() && projectile.m_19749_() instanceof LivingEntity shooter && shooter != defender) {
         event.setCanceled(true);
         defender.getPersistentData().m_128473_("BielGGTaintedParryUntil");
         reflectProjectile(projectile, defender, shooter);
         applyContagiousParry(server, defender, shooter);
      }
   }

   /**
    * Has two branches. While a parry window is open, the attack is cancelled and its attacker
    * punished. Otherwise, any hit traced to a tainted summon is cancelled. It is re-applied as
    * spell damage only when the owner is loaded and may affect the defender; if not, the hit is
    * dropped, so summons never harm their owner or allies.
    */
   @SubscribeEvent(
      priority = EventPriority.HIGHEST
   )
   public static void onAttack(LivingAttackEvent event) {
      if (event.getEntity().m_9236_() instanceof ServerLevel server && !((Boolean)APPLYING_DAMAGE.get()).booleanValue()) {
         LivingEntity defender = event.getEntity();
         long parryUntil = defender.getPersistentData().m_128454_("BielGGTaintedParryUntil");
         if (parryUntil > server.m_46467_()) {
            event.setCanceled(true);
            defender.getPersistentData().m_128473_("BielGGTaintedParryUntil");
            // The attacker is the causing entity when that is living, otherwise the direct entity.
            // A projectile with a living owner overrides both, is reflected, and makes its shooter
            // the one punished.
            Entity attacker = event.getSource().m_7639_();
            if (!(attacker instanceof LivingEntity)) {
               attacker = event.getSource().m_7640_();
            }

            Entity direct = event.getSource().m_7640_();
            if (direct instanceof Projectile) {
               Projectile projectile = (Projectile)direct;
               if (projectile.m_19749_() instanceof LivingEntity) {
                  LivingEntity shooter = (LivingEntity)projectile.m_19749_();
                  reflectProjectile(projectile, defender, shooter);
                  attacker = shooter;
               }
            }

            if (attacker instanceof LivingEntity && attacker != defender) {
               LivingEntity livingAttacker = (LivingEntity)attacker;
               applyContagiousParry(server, defender, livingAttacker);
            }

         } else {
            Entity summonSource = summonSource(event.getSource().m_7639_(), event.getSource().m_7640_());
            if (summonSource != null) {
               UUID ownerId = ownerId(summonSource);
               Entity ownerEntity = ownerId == null ? null : server.m_8791_(ownerId);
               if (ownerEntity instanceof LivingEntity) {
                  LivingEntity owner = (LivingEntity)ownerEntity;
                  if (canAffect(owner, defender)) {
                     event.setCanceled(true);
                     CompoundTag data = summonSource.getPersistentData();
                     float damage = data.m_128457_("BielGGTaintedSummonDamage");
                     // For additive summons the vanilla hit is added on top. For example, a stored
                     // 8 plus an event amount of 5 deals 13. Non-additive summons always deal
                     // exactly the stored value.
                     if (data.m_128471_("BielGGTaintedAdditiveDamage")) {
                        damage += event.getAmount();
                     }

                     TaintedSpell spell = spell(data.m_128461_("BielGGTaintedSummonSpell"));
                     if (spell != null) {
                        // With no direct entity on the source, the summon itself is used as the
                        // direct source of the spell damage.
                        applySpellDamage(defender, damage, spell, event.getSource().m_7640_() == null ? summonSource : event.getSource().m_7640_(), owner);
                     }

                     return;
                  }
               }

               // Reached when the owner isn't loaded or canAffect refuses the defender; the
               // summon's hit is removed entirely.
               event.setCanceled(true);
            }
         }
      }
   }

   /**
    * Any existing health limit is removed first, so the percentages use the attacker's full max
    * health. For example, max 20 means 13 guaranteed damage. If the attacker survives, its max
    * health is cut by 10 for 1200 ticks.
    */
   private static void applyContagiousParry(ServerLevel server, LivingEntity defender, LivingEntity attacker) {
      TaintedSpell spell = spell("contagious_sickness");
      float fullMaxHealth = removeHealthLimitAndGetFullMax(attacker);
      if (spell != null) {
         applyGuaranteedSpellDamage(attacker, fullMaxHealth * 0.65F, spell, defender, defender);
      }

      if (attacker.m_6084_()) {
         applyHealthLimit(server, attacker, fullMaxHealth * 0.5F);
      }

   }

   /**
    * Sends the projectile from the defender's eyes toward the shooter's eyes at no less than speed
    * 1.6. It starts (width × 0.65 + 0.65) blocks out from the defender, clear of its body, and the
    * defender is made the projectile's new owner.
    */
   private static void reflectProjectile(Projectile projectile, LivingEntity defender, LivingEntity shooter) {
      Vec3 direction = shooter.m_146892_().m_82546_(defender.m_146892_()).m_82541_();
      double speed = Math.max(1.6D, projectile.m_20184_().m_82553_());
      Vec3 start = defender.m_146892_().m_82549_(direction.m_82490_((double)defender.m_20205_() * 0.65D + 0.65D));
      projectile.m_5602_(defender);
      projectile.m_6034_(start.f_82479_, start.f_82480_, start.f_82481_);
      projectile.m_6686_(direction.f_82479_, direction.f_82480_, direction.f_82481_, (float)speed, 0.0F);
      if (projectile instanceof AbstractHurtingProjectile) {
         AbstractHurtingProjectile hurting = (AbstractHurtingProjectile)projectile;
         // For hurting projectiles, these three fields are also set to 0.1 × direction so they
         // follow the new heading.
         hurting.f_36813_ = direction.f_82479_ * 0.1D;
         hurting.f_36814_ = direction.f_82480_ * 0.1D;
         hurting.f_36815_ = direction.f_82481_ * 0.1D;
      }

      projectile.f_19812_ = true;
   }

   /**
    * The new reduction is clamped between 0 and (max − 1), computed after removing the old
    * modifier, so max health never drops below 1. For example, max 20 with reduction 10 gives −10,
    * and max 1.5 with reduction 10 gives −0.5. Current health is trimmed to the new max. The
    * expiry tick and the 1200-tick wither sickness are set even when the clamp leaves no modifier.
    */
   private static void applyHealthLimit(ServerLevel server, LivingEntity target, float reduction) {
      AttributeInstance maxHealth = target.m_21051_(Attributes.f_22276_);
      if (maxHealth != null) {
         AttributeModifier old = maxHealth.m_22111_(HEALTH_LIMIT_ID);
         if (old != null) {
            maxHealth.m_22130_(old);
         }

         double amount = -Math.min(Math.max(0.0F, reduction), Math.max(0.0D, maxHealth.m_22135_() - 1.0D));
         if (amount < 0.0D) {
            maxHealth.m_22118_(new AttributeModifier(HEALTH_LIMIT_ID, "Contagious Sickness health limit", amount, AttributeModifier.Operation.ADDITION));
            target.m_21153_(Math.min(target.m_21223_(), target.m_21233_()));
         }

         target.getPersistentData().m_128356_("BielGGTaintedHealthLimitUntil", server.m_46467_() + 1200L);
         target.m_7292_(new MobEffectInstance((MobEffect)WitherStormModEffects.WITHER_SICKNESS.get(), 1200, 0, false, true, true));
         server.m_8767_((SimpleParticleType)WitherStormModParticleTypes.COMMAND_BLOCK.get(), target.m_20185_(), target.m_20186_() + (double)target.m_20206_() * 0.5D, target.m_20189_(), 36, (double)target.m_20205_(), (double)target.m_20206_() * 0.5D, (double)target.m_20205_(), 0.08D);
         server.m_5594_((Player)null, target.m_20183_(), (SoundEvent)WitherStormModSoundEvents.MOB_INFECTED.get(), SoundSource.PLAYERS, 2.2F, 0.6F);
      }
   }

   /**
    * Without a max-health attribute it simply returns the current max. Otherwise it removes the
    * limit modifier and its expiry key first, so the returned value no longer includes the limit.
    */
   private static float removeHealthLimitAndGetFullMax(LivingEntity target) {
      AttributeInstance maxHealth = target.m_21051_(Attributes.f_22276_);
      if (maxHealth == null) {
         return target.m_21233_();
      } else {
         AttributeModifier old = maxHealth.m_22111_(HEALTH_LIMIT_ID);
         if (old != null) {
            maxHealth.m_22130_(old);
         }

         target.getPersistentData().m_128473_("BielGGTaintedHealthLimitUntil");
         return target.m_21233_();
      }
   }

   /**
    * The damage source is built before the hit so the same source can finish the target. For
    * example, health 20 and amount 13 with armor leaving 16 gives health 7. When the expected
    * health is 0 or below, health is set to 0 and the death step runs with that source.
    */
   private static void applyGuaranteedSpellDamage(LivingEntity target, float amount, TaintedSpell spell, Entity direct, LivingEntity owner) {
      float healthBefore = target.m_21223_();
      SpellDamageSource source = spell.getDamageSource(direct, owner);
      applySpellDamage(target, amount, spell, direct, owner);
      float expectedHealth = healthBefore - amount;
      // Force the full amount through even if armor or resistances reduced it.
      if (target.m_6084_() && target.m_21223_() > expectedHealth) {
         if (expectedHealth <= 0.0F) {
            target.m_21153_(0.0F);
            target.m_6667_(source);
         } else {
            target.m_21153_(expectedHealth);
         }
      }

   }

   /**
    * Runs for every living entity on the server each tick, so expiry checks apply to any entity
    * that holds a timer. Summon logic runs only when the mob's tick count is a multiple of 5.
    */
   @SubscribeEvent
   public static void onLivingTick(LivingEvent.LivingTickEvent event) {
      LivingEntity entity = event.getEntity();
      if (entity.m_9236_() instanceof ServerLevel server) {
         cleanupModifier(entity, server.m_46467_(), "BielGGTaintedHealthLimitUntil", Attributes.f_22276_, HEALTH_LIMIT_ID);
         cleanupModifier(entity, server.m_46467_(), "BielGGTaintedArmorUntil", Attributes.f_22284_, ARMOR_ID);
         if (entity instanceof Mob) {
            Mob mob = (Mob)entity;
            if (isTaintedSummon(mob) && mob.f_19797_ % 5 == 0) {
               tickSummon(server, mob);
            }
         }

      }
   }

   /**
    * Timers of 0 are skipped. Once due, the matching modifier is removed if present, and the timer
    * key is cleared even when the entity has no such attribute, so the check stops repeating.
    */
   private static void cleanupModifier(LivingEntity entity, long now, String timerKey, Attribute attribute, UUID modifierId) {
      long until = entity.getPersistentData().m_128454_(timerKey);
      if (until > 0L && until <= now) {
         AttributeInstance instance = entity.m_21051_(attribute);
         if (instance != null) {
            AttributeModifier modifier = instance.m_22111_(modifierId);
            if (modifier != null) {
               instance.m_22130_(modifier);
            }
         }

         entity.getPersistentData().m_128473_(timerKey);
      }
   }

   /**
    * With a living owner, the steps run in this order. A summon more than 36 blocks away (1296 =
    * 36²) teleports to within ±2 blocks of the owner on x and z. The owner's command target
    * overrides any current target, invalid targets are cleared, and an empty target is filled with
    * the nearest hostile. With still no target, non-tentacle mobs walk back once beyond 7 blocks
    * (49 = 7²). Without a living owner, the target is cleared and navigation stopped.
    */
   private static void tickSummon(ServerLevel server, Mob summon) {
      UUID id = ownerId(summon);
      Entity ownerEntity = id == null ? null : server.m_8791_(id);
      summon.m_21530_();
      if (ownerEntity instanceof LivingEntity) {
         LivingEntity owner = (LivingEntity)ownerEntity;
         if (owner.m_6084_()) {
            if (summon.m_20280_(owner) > 1296.0D) {
               // Phantoms are placed 3 blocks above the owner so they arrive in the air, not at
               // foot level.
               double y = summon instanceof Phantom ? owner.m_20186_() + 3.0D : owner.m_20186_();
               summon.m_6021_(owner.m_20185_() + (double)server.f_46441_.m_188503_(5) - 2.0D, y, owner.m_20189_() + (double)server.f_46441_.m_188503_(5) - 2.0D);
            }

            LivingEntity commanded = ownerCommandTarget(owner);
            if (commanded != null) {
               summon.m_6710_(commanded);
            }

            if (!canAffect(owner, summon.m_5448_())) {
               summon.m_6710_((LivingEntity)null);
            }

            if (summon.m_5448_() == null) {
               summon.m_6710_(findNearestHostile(server, summon, owner));
            }

            if (!(summon instanceof TentacleEntity) && summon.m_5448_() == null && summon.m_20280_(owner) > 49.0D) {
               summon.m_21573_().m_5624_(owner, summon instanceof Phantom ? 1.2D : 1.05D);
            }

            return;
         }
      }

      summon.m_6710_((LivingEntity)null);
      summon.m_21573_().m_26573_();
   }

   @SubscribeEvent
   public static void onDrops(LivingDropsEvent event) {
      // Tagged summons drop nothing, whatever killed them.
      if (isTaintedSummon(event.getEntity())) {
         event.getDrops().clear();
      }

   }

   @SubscribeEvent
   public static void onExperience(LivingExperienceDropEvent event) {
      // Tagged summons give no experience.
      if (isTaintedSummon(event.getEntity())) {
         event.setDroppedExperience(0);
      }

   }

   /**
    * For explosions caused by a tainted summon, whether directly, through a projectile's owner or
    * through a part's parent, block damage is always removed. Living entities the owner may not
    * affect are removed from the hit list when the owner is found. If the owner isn't found, the
    * entity list is left unchanged, and entities that aren't living are never filtered.
    */
   @SubscribeEvent(
      priority = EventPriority.HIGHEST
   )
   public static void onExplosion(ExplosionEvent.Detonate event) {
      Entity direct = event.getExplosion().m_253049_();
      Entity indirect = event.getExplosion().m_252906_();
      Entity source = summonSource(indirect, direct);
      if (source != null) {
         event.getAffectedBlocks().clear();
         UUID id = ownerId(source);
         Entity ownerEntity = id != null && event.getLevel() instanceof ServerLevel server ? server.m_8791_(id) : null;
         if (ownerEntity instanceof LivingEntity) {
            LivingEntity owner = (LivingEntity)ownerEntity;
            event.getAffectedEntities().removeIf((entity) -> {
               return entity instanceof LivingEntity && !canAffect(owner, (LivingEntity)entity);
            });
         }

      }
   }

   /**
    * Runs once per server tick in the END phase. Each action is compared against its own level's
    * time, since different levels can be at different times. An action is removed before it runs,
    * so it cannot run twice.
    */
   @SubscribeEvent
   public static void onServerTick(TickEvent.ServerTickEvent event) {
      if (event.phase == TickEvent.Phase.END && !ACTIONS.isEmpty()) {
         Iterator iterator = ACTIONS.iterator();

         while(iterator.hasNext()) {
            TaintedRuntime.ScheduledAction action = (TaintedRuntime.ScheduledAction)iterator.next();
            if (action.level.m_46467_() >= action.tick) {
               iterator.remove();
               action.action.run();
            }
         }

      }
   }

   @SubscribeEvent
   public static void onLevelUnload(LevelEvent.Unload event) {
      // An unloaded level never reaches its stored ticks, so its actions are dropped.
      ACTIONS.removeIf(action -> action.level == event.getLevel());
   }

   /**
    * Entry point for damage dealt by outside effects. It uses the flaming_missile spell's damage
    * source and returns false when the owner isn't living, canAffect refuses the target, that
    * spell isn't registered, or the damage call reports no hit.
    */
   public static boolean damageFromEffect(LivingEntity target, float damage, Entity direct, @Nullable Entity ownerEntity) {
      if (ownerEntity instanceof LivingEntity owner) {
         if (canAffect(owner, target)) {
            TaintedSpell spell = spell("flaming_missile");
            return spell != null && applySpellDamage(target, damage, spell, direct, owner);
         }
      }

      return false;
   }

   /**
    * Sets the target's f_19802_ to 0 before the hit. The flag is cleared in finally, so an
    * exception inside the damage call cannot leave onAttack switched off on this thread.
    */
   private static boolean applySpellDamage(LivingEntity target, float amount, TaintedSpell spell, Entity direct, LivingEntity owner) {
      target.f_19802_ = 0;
      APPLYING_DAMAGE.set(true);

      boolean applied;
      try {
         applied = DamageSources.applyDamage(target, amount, spell.getDamageSource(direct, owner));
      } finally {
         APPLYING_DAMAGE.set(false);
      }

      return applied;
   }

   /**
    * A target is refused when it is null, fails the liveness check, is the owner, is allied to the
    * owner, or shares an owner group through MirrorCloneFriendlyFireEvents. A player is also
    * refused when either of the two player-state checks returns true.
    */
   public static boolean canAffect(LivingEntity owner, @Nullable LivingEntity target) {
      return target != null && target.m_6084_() && target != owner && !owner.m_7307_(target) && !MirrorCloneFriendlyFireEvents.areInSameOwnerGroup(owner, target) && (!(target instanceof Player) || !((Player)target).m_7500_() && !((Player)target).m_5833_());
   }

   /**
    * Mobs without the summon tag pass through unchanged. For summons, the result is null when the
    * owner isn't found or canAffect refuses the target. The owner's command target is allowed
    * whatever its type; otherwise only Enemy or NeutralMob targets are kept, so untagged passive
    * mobs and players not currently commanded are refused.
    */
   public static LivingEntity filterSummonTarget(Mob summon, @Nullable LivingEntity target) {
      if (!isTaintedSummon(summon)) {
         return target;
      } else {
         UUID id = ownerId(summon);
         Entity ownerEntity = summon.m_9236_() instanceof ServerLevel && id != null ? ((ServerLevel)summon.m_9236_()).m_8791_(id) : null;
         if (!(ownerEntity instanceof LivingEntity)) {
            return null;
         } else {
            LivingEntity owner = (LivingEntity)ownerEntity;
            if (!canAffect(owner, target)) {
               return null;
            } else {
               LivingEntity commanded = ownerCommandTarget(owner);
               if (target == commanded) {
                  return target;
               } else {
                  return !(target instanceof Enemy) && !(target instanceof NeutralMob) ? null : target;
               }
            }
         }
      }
   }

   /**
    * Looks at two candidates on the owner, each paired with a tick value. A candidate counts only
    * if the owner's tick count is at most 200 past its paired value and canAffect passes. The
    * first candidate is tried before the second, and null comes back if neither qualifies.
    */
   private static LivingEntity ownerCommandTarget(LivingEntity owner) {
      LivingEntity target = owner.m_21214_();
      if (owner.f_19797_ - owner.m_21215_() <= 200 && canAffect(owner, target)) {
         return target;
      } else {
         target = owner.m_21188_();
         return owner.f_19797_ - owner.m_21213_() <= 200 && canAffect(owner, target) ? target : null;
      }
   }

   /**
    * Searches a box grown 32 blocks around the summon. Starting bestDistance at 1024 = 32² also
    * drops box corners further than 32 blocks away. The summon itself and other summons owned by
    * the same owner are excluded, and only Enemy or NeutralMob entities count.
    */
   private static LivingEntity findNearestHostile(ServerLevel server, Mob summon, LivingEntity owner) {
      LivingEntity best = null;
      double bestDistance = 1024.0D;
      Iterator candidates = server.m_6443_(LivingEntity.class, summon.m_20191_().m_82400_(32.0D), (entity) -> {
         return canAffect(owner, entity) && entity != summon && !owner.m_20148_().equals(ownerId(entity)) && (entity instanceof Enemy || entity instanceof NeutralMob);
      }).iterator();

      while(candidates.hasNext()) {
         LivingEntity target = (LivingEntity)candidates.next();
         double distance = summon.m_20280_(target);
         if (distance < bestDistance) {
            bestDistance = distance;
            best = target;
         }
      }

      return best;
   }

   /**
    * Checks in order: the causing entity, the direct entity, the projectile's owner and the
    * multipart parent. The first one carrying the summon marker wins, and null entries are skipped
    * by isTaintedSummon.
    */
   private static Entity summonSource(@Nullable Entity attacker, @Nullable Entity direct) {
      Entity[] candidates = new Entity[]{attacker, direct, direct instanceof Projectile ? ((Projectile)direct).m_19749_() : null, direct instanceof PartEntity ? ((PartEntity)direct).getParent() : null};
      int candidateCount = candidates.length;

      for(int candidateIndex = 0; candidateIndex < candidateCount; ++candidateIndex) {
         Entity candidate = candidates[candidateIndex];
         if (isTaintedSummon(candidate)) {
            return candidate;
         }
      }

      return null;
   }

   /**
    * Only the first marker key counts; an entity carrying only the ChaosSummon tag is not treated
    * as a tainted summon.
    */
   private static boolean isTaintedSummon(@Nullable Entity entity) {
      return entity != null && entity.getPersistentData().m_128471_("BielGGTaintedSummon");
   }

   @Nullable
   private static UUID ownerId(Entity entity) {
      CompoundTag data = entity.getPersistentData();
      if (data.m_128403_("BielGGTaintedOwner")) {
         return data.m_128342_("BielGGTaintedOwner");
      } else {
         return data.m_128403_("ChaosSummoner") ? data.m_128342_("ChaosSummoner") : null;
      }
   }

   @Nullable
   private static TaintedSpell spell(String path) {
      AbstractSpell registered = SpellRegistry.getSpell(new ResourceLocation("chaotic_spells", path));
      return registered instanceof TaintedSpell ? (TaintedSpell)registered : null;
   }

   /**
    * Casts a ray up to range blocks from the caster. If the hit point is less than one block from
    * the eyes, it uses the point range blocks along the look direction instead, so spells aimed at
    * a wall right in front land further away.
    */
   private static Vec3 aimPoint(LivingEntity caster, double range) {
      HitResult hit = caster.m_19907_(range, 0.0F, false);
      Vec3 eye = caster.m_146892_();
      Vec3 point = hit.m_82450_();
      return point.m_82557_(eye) < 1.0D ? eye.m_82549_(caster.m_20154_().m_82490_(range)) : point;
   }

   /**
    * Scans 14 heights from floor(aroundY) + 5 down to floor(aroundY) − 8; aroundY 64.7 scans 69
    * down to 56. It returns y + 1 for the first y whose block's collision shape fails m_83281_
    * while the block above passes it, and returns aroundY unchanged if no height qualifies.
    */
   private static double findGround(ServerLevel level, double x, double aroundY, double z) {
      for(int y = Mth.m_14107_(aroundY) + 5; y >= Mth.m_14107_(aroundY) - 8; --y) {
         BlockPos pos = BlockPos.m_274561_(x, (double)y, z);
         if (!level.m_8055_(pos).m_60812_(level, pos).m_83281_() && level.m_8055_(pos.m_7494_()).m_60812_(level, pos.m_7494_()).m_83281_()) {
            return (double)y + 1.0D;
         }
      }

      return aroundY;
   }

   /**
    * Stores an absolute tick of now + delay. A delay of 0 is due immediately and runs at the end
    * of the current server tick.
    */
   private static void schedule(ServerLevel level, long delay, Runnable action) {
      ACTIONS.add(new TaintedRuntime.ScheduledAction(level, level.m_46467_() + delay, action));
   }

   /**
    * level is kept so each action is timed by its own level and can be dropped when that level
    * unloads.
    */
   private static record ScheduledAction(ServerLevel level, long tick, Runnable action) {
   }
}
