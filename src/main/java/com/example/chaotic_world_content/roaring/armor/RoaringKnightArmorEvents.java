/*
 * Handles two forge-event-driven armor abilities on the server. A full Kaizo set gives a timed
 * parry, opened by tryActivateKaizoParry. While it lasts, attacks, hurts, damage and projectile
 * impacts are turned aside: projectiles are sent back at their source, and melee attackers are
 * pushed away. A full Roaring set builds a guard charge each living tick. At 600 charge, the next
 * hit is cancelled and the shaded effect is applied. Progress is kept as a long end-tick in the
 * player's persistent data, which the tick handler uses to draw smoke and to fire a closing
 * implosion. Wearing the full Kaizo set turns the Roaring guard off.
 */
package com.example.chaotic_world_content.roaring.armor;

import com.example.chaotic_world_content.roaring.kaizo.KaizoParryEffects;
import com.example.chaotic_world_content.spells.network.NetworkHandler;
import com.example.chaotic_world_content.spells.network.PacketGuardParticles;

import io.redspace.ironsspellbooks.api.magic.MagicData;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Locale;
import java.util.Optional;
import java.util.UUID;

import net.mcreator.roaring.init.RoaringModParticleTypes;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.protocol.game.ClientboundLevelParticlesPacket;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.ProjectileImpactEvent;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.registries.ForgeRegistries;

public class RoaringKnightArmorEvents {
    /**
     * Length of the parry window in game ticks; the window counts as open while the current tick
     * is below start plus this value.
     */
    public static final int KAIZO_PARRY_DURATION_TICKS = 20;
    /**
     * Item cooldown, in ticks, put on the Kaizo chestplate item each time the parry is opened; a
     * new parry can't be started until it runs out.
     */
    public static final int KAIZO_PARRY_COOLDOWN_TICKS = 80;

    /**
     * Persistent-data keys. The first holds the player's parry end tick; the other two are stamped
     * on a reflected projectile so the same projectile isn't reflected twice in one hit.
     */
    private static final String KAIZO_PARRY_END_TICK = "AsterKaizoArmorParryEnd";
    private static final String KAIZO_REFLECTED_BY = "AsterKaizoReflectedBy";
    private static final String KAIZO_REFLECTED_AT = "AsterKaizoReflectedAt";
    /**
     * Key compared against a damage source's type key to detect roaring dark damage for the
     * armor's reduction.
     */
    private static final ResourceKey<DamageType> ROARING_DARK_DAMAGE =
            ResourceKey.m_135785_(Registries.f_268580_, new ResourceLocation("roaring", "dark"));

    private static final ResourceLocation GUARD_ACTIVATE_SOUND =
            new ResourceLocation("roaring", "entity.knight.summon_blade");
    private static final ResourceLocation GUARD_END_SOUND =
            new ResourceLocation("roaring", "item.roaring_blade.strong_shoot");
    private static final ResourceLocation GUARD_READY_SOUND =
            new ResourceLocation("roaring", "item.pie.heal");

    /**
     * Fallback effect length used only when the chestplate isn't a RoaringKnightArmorItem at
     * activation time.
     */
    private static final int SHADED_DURATION_TICKS = 100;

    /**
     * Runs at highest priority so the parry and guard cancel the attack before lower handlers see
     * it; client-side levels are skipped.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onLivingAttack(LivingAttackEvent event) {
        if (!(event.getEntity() instanceof Player player) || player.m_9236_().m_5776_()) return;

        // A parry that handled the source wins outright, and neither guard nor charge is touched.
        if (tryHandleKaizoParry(player, event.getSource())) {
            event.setCanceled(true);
            return;
        }

        // Kaizo and Roaring sets are exclusive here: a full Kaizo set blocks the Roaring guard
        // even if its charge is full.
        if (KaizoKnightArmorItem.hasFullSet(player)) return;
        if (!RoaringKnightArmorItem.hasFullSet(player) || hasGuardShaded(player)) return;

        ItemStack chest = player.m_6844_(EquipmentSlot.CHEST);
        // The guard fires only at full charge (600) and not while a previous shaded guard is still
        // marked active; the charge is reset to zero before activation.
        if (chest.m_41720_() instanceof RoaringKnightArmorItem && RoaringKnightArmorItem.getGuardCharge(chest) >= 600) {
            event.setCanceled(true);
            RoaringKnightArmorItem.setGuardCharge(chest, 0);
            activateGuard(player);
        }
    }

    /**
     * Catches projectiles as they strike a server player during an open parry, before the hit is
     * applied.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onProjectileImpact(ProjectileImpactEvent event) {
        Projectile projectile = event.getProjectile();
        if (projectile.m_9236_().m_5776_()) return;
        if (!(event.getRayTraceResult() instanceof EntityHitResult hit)) return;
        if (!(hit.m_82443_() instanceof ServerPlayer player) || !isKaizoParryActive(player)) return;

        Entity owner = projectile.m_19749_();
        // A player's own projectile isn't sent back; either way the entity hit is skipped so the
        // projectile passes without damaging the parrying player.
        if (owner != player) {
            reflectProjectile(projectile, player, owner);
        }
        event.setImpactResult(ProjectileImpactEvent.ImpactResult.SKIP_ENTITY);
    }

    /**
     * Opens the parry window if the player wears a full Kaizo set, isn't a spectator, the
     * chestplate item isn't on cooldown, no item is in use and no spell is being cast.
     */
    public static void tryActivateKaizoParry(ServerPlayer player) {
        if (!KaizoKnightArmorItem.hasFullSet(player) || player.m_5833_()) return;

        ItemStack chest = player.m_6844_(EquipmentSlot.CHEST);
        if (!(chest.m_41720_() instanceof KaizoKnightArmorItem)) return;
        if (player.m_36335_().m_41519_(chest.m_41720_()) || player.m_6117_() || MagicData.getPlayerMagicData(player).isCasting()) return;

        // Example: at game time 1000 the end tick is stored as 1020 and the chestplate goes on an
        // 80-tick cooldown until 1080.
        long now = player.m_9236_().m_46467_();
        player.getPersistentData().m_128356_(KAIZO_PARRY_END_TICK, now + KAIZO_PARRY_DURATION_TICKS);
        player.m_36335_().m_41524_(chest.m_41720_(), KAIZO_PARRY_COOLDOWN_TICKS);
    }

    /**
     * Decides whether a damage source can be parried and applies the reaction; returns true
     * whenever the window is open and at least one entity is involved, even if neither branch
     * below acts, so callers cancel the hit.
     */
    private static boolean tryHandleKaizoParry(Player player, DamageSource source) {
        if (!(player instanceof ServerPlayer serverPlayer) || !isKaizoParryActive(serverPlayer)) return false;

        Entity direct = source.m_7640_();
        Entity attacker = source.m_7639_();
        // Counts as projectile damage if the type carries the projectile tag, the direct entity is
        // a projectile or a non-living entity, or the direct entity differs from the one
        // responsible (a shot or thrown object).
        boolean projectileDamage = source.m_269533_(DamageTypeTags.f_268524_)
                || direct instanceof Projectile
                || (direct != null && !(direct instanceof LivingEntity))
                || (direct != null && direct != attacker);
        boolean entityDamage = attacker != null || direct != null;
        // Damage with no entity at all, such as falling or fire, isn't parried and passes through.
        if (!entityDamage) return false;

        // The entity to reflect is the direct entity when present; otherwise a non-living
        // responsible entity is used for projectile damage.
        Entity projectileEntity = direct != null ? direct : (projectileDamage && attacker != null && !(attacker instanceof LivingEntity) ? attacker : null);
        // The recent-reflection check stops a projectile sent back this tick or the last from
        // being reflected again when the parry runs more than once for the same hit.
        if (projectileDamage && projectileEntity != null && projectileEntity != player && !wasJustReflectedBy(projectileEntity, serverPlayer)) {
            reflectEntityProjectile(projectileEntity, serverPlayer, attacker);
        } else if (!projectileDamage && attacker instanceof LivingEntity livingAttacker && livingAttacker != serverPlayer) {
            // Melee case: push the attacker away from the player; if both stand at the same spot,
            // the player's look direction is used so the push still has a direction.
            Vec3 away = livingAttacker.m_20182_().m_82546_(serverPlayer.m_20182_());
            if (away.m_82556_() < 1.0E-6) {
                away = serverPlayer.m_20154_();
            }
            away = away.m_82541_();
            // Horizontal push of 0.65 along the unit direction with a fixed 0.18 lift; for an
            // attacker due east that is (0.65, 0.18, 0). Marking the entity as hurt makes the new
            // motion get sent to clients.
            livingAttacker.m_5997_(away.f_82479_ * 0.65, 0.18, away.f_82481_ * 0.65);
            livingAttacker.f_19864_ = true;
            playKaizoParryFeedback(serverPlayer);
        }

        return true;
    }

    /**
     * Reads the stored end tick and removes it once the window has closed or the full set is gone.
     * A missing key reads as 0, so it is never active by default.
     */
    private static boolean isKaizoParryActive(ServerPlayer player) {
        if (!KaizoKnightArmorItem.hasFullSet(player)) {
            player.getPersistentData().m_128473_(KAIZO_PARRY_END_TICK);
            return false;
        }

        long endTick = player.getPersistentData().m_128454_(KAIZO_PARRY_END_TICK);
        if (endTick <= player.m_9236_().m_46467_()) {
            player.getPersistentData().m_128473_(KAIZO_PARRY_END_TICK);
            return false;
        }
        return true;
    }

    /**
     * Narrower entry point used by the impact event; the work is shared with damage-based
     * reflections.
     */
    private static void reflectProjectile(Projectile projectile, ServerPlayer defender, Entity attacker) {
        reflectEntityProjectile(projectile, defender, attacker);
    }

    /**
     * Aims the projectile at the living attacker's eyes, or at the centre of a non-living
     * attacker's box. With no usable attacker it reverses the projectile's own motion, and if that
     * has almost no length it uses the defender's look direction.
     */
    private static void reflectEntityProjectile(Entity projectile, ServerPlayer defender, Entity attacker) {
        Vec3 origin = defender.m_146892_();
        Vec3 direction;
        if (attacker != null && attacker != defender && attacker.m_6084_()) {
            Vec3 target = attacker instanceof LivingEntity living ? living.m_146892_() : attacker.m_20191_().m_82399_();
            direction = target.m_82546_(origin).m_82541_();
        } else {
            direction = projectile.m_20184_().m_82490_(-1.0).m_82541_();
            if (direction.m_82556_() < 1.0E-6) {
                direction = defender.m_20154_();
            }
        }

        // Reflected speed is at least 0.75 blocks per tick; a projectile moving at 0.3 leaves at
        // 0.75, one at 1.6 keeps 1.6.
        double speed = Math.max(0.75, projectile.m_20184_().m_82553_());
        Vec3 reflectedMotion = direction.m_82490_(speed);
        // Release point sits ahead of the defender's eyes by half the body width plus 0.45; for a
        // 0.6-wide player that is 0.75 blocks, so the projectile starts outside the defender's
        // box.
        Vec3 release = origin.m_82549_(direction.m_82490_(defender.m_20205_() * 0.5 + 0.45));
        setReflectedOwner(projectile, defender);

        // Store the new owner, the reflected target when known, and the new motion on the projectile.
        projectile.getPersistentData().m_128379_("asterKaizoProjectile", true);
        projectile.getPersistentData().m_128362_("ownerUUID", defender.m_20148_());
        if (attacker != null) {
            projectile.getPersistentData().m_128362_("targetUUID", attacker.m_20148_());
            setReflectedTarget(projectile, attacker);
        }

        projectile.getPersistentData().m_128347_("vx", reflectedMotion.f_82479_);
        projectile.getPersistentData().m_128347_("vy", reflectedMotion.f_82480_);
        projectile.getPersistentData().m_128347_("vz", reflectedMotion.f_82481_);
        projectile.getPersistentData().m_128379_("pullingBack", false);
        projectile.getPersistentData().m_128379_("starwaveInward", false);

        // Matching is done on the lowercased simple class name, so a class named
        // RoaringBladeEntity becomes roaringbladeentity and takes the blade branch.
        String projectileName = projectile.getClass().getSimpleName().toLowerCase(Locale.ROOT);
        if (projectileName.contains("roaringblade") || projectileName.contains("blade")) {
            // Blade projectiles are marked as already launched, with the lock and timers reset to
            // zero.
            projectile.getPersistentData().m_128379_("hasLaunched", true);
            projectile.getPersistentData().m_128379_("stoppedLocking", true);
            projectile.getPersistentData().m_128405_("shootDelay", 0);
            projectile.getPersistentData().m_128405_("flightTime", 0);
        } else if (projectileName.contains("darkprism") && attacker != null) {
            // Queue a detonation on the attacker a few ticks after the reflection.
            projectile.getPersistentData().m_128379_("detonationPending", true);
            projectile.getPersistentData().m_128379_("detonationHitEntity", true);
            projectile.getPersistentData().m_128362_("detonationTarget", attacker.m_20148_());
            projectile.getPersistentData().m_128405_("detonationDelay", 4);
        }

        // Stamped with the defender and the tick so the recent-reflection check can spot a repeat.
        projectile.getPersistentData().m_128362_(KAIZO_REFLECTED_BY, defender.m_20148_());
        projectile.getPersistentData().m_128356_(KAIZO_REFLECTED_AT, defender.m_9236_().m_46467_());

        // Position, motion and rotation are set together, and the old rotations are copied from
        // the new ones so the turn isn't blended from the previous heading.
        projectile.m_6034_(release.f_82479_, release.f_82480_, release.f_82481_);
        projectile.m_20256_(reflectedMotion);
        // Yaw is atan2(x, z) in degrees and pitch is atan2(y, horizontal length); motion straight
        // along +z gives yaw 0, pitch 0.
        projectile.m_146922_((float) (Math.atan2(reflectedMotion.f_82479_, reflectedMotion.f_82481_) * 180.0 / Math.PI));
        projectile.m_146926_((float) (Math.atan2(reflectedMotion.f_82480_, reflectedMotion.m_165924_()) * 180.0 / Math.PI));
        projectile.f_19859_ = projectile.m_146908_();
        projectile.f_19860_ = projectile.m_146909_();
        // Flags the new motion for syncing to clients.
        projectile.f_19812_ = true;

        playKaizoParryFeedback(defender);
    }

    private static void playKaizoParryFeedback(ServerPlayer defender) {
        if (defender.m_9236_() instanceof ServerLevel serverLevel) {
            KaizoParryEffects.play(serverLevel, defender, SoundSource.PLAYERS);
        }
    }

    /**
     * True only when the entity was reflected by this same defender at most one tick ago:
     * reflected at tick 500, a check at 501 is true and one at 502 is false.
     */
    private static boolean wasJustReflectedBy(Entity projectile, ServerPlayer defender) {
        return projectile.getPersistentData().m_128403_(KAIZO_REFLECTED_BY)
                && projectile.getPersistentData().m_128342_(KAIZO_REFLECTED_BY).equals(defender.m_20148_())
                && defender.m_9236_().m_46467_() - projectile.getPersistentData().m_128454_(KAIZO_REFLECTED_AT) <= 1L;
    }

    /**
     * Hands ownership to the defender in three ways. It sets the vanilla projectile owner, calls
     * any one-argument setter with a known owner-like name that accepts the player, and writes
     * UUID or Entity fields whose lowercased names mention owner, shooter, caster or thrower.
     */
    private static void setReflectedOwner(Entity projectile, ServerPlayer defender) {
        boolean updated = false;
        if (projectile instanceof Projectile vanillaProjectile) {
            vanillaProjectile.m_5602_(defender);
            updated = true;
        }

        // Walks every class up to Object, so setters declared on superclasses are also called;
        // several matching setters may all be invoked.
        for (Class<?> type = projectile.getClass(); type != null && type != Object.class; type = type.getSuperclass()) {
            for (Method method : type.getDeclaredMethods()) {
                String name = method.getName();
                if ((name.equals("setOwner") || name.equals("setCaster") || name.equals("setShooter")
                        || name.equals("setOwnerEntity") || name.equals("setThrower") || name.equals("setUser"))
                        && method.getParameterCount() == 1
                        && method.getParameterTypes()[0].isAssignableFrom(defender.getClass())) {
                    try {
                        method.setAccessible(true);
                        method.invoke(projectile, defender);
                        updated = true;
                    } catch (ReflectiveOperationException | RuntimeException ignored) {
                    }
                }
            }
        }

        // Field names are lowercased before matching, so ownerUUID and cachedOwner both qualify;
        // other field types are left alone.
        for (Class<?> type = projectile.getClass(); type != null && type != Object.class; type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                String name = field.getName().toLowerCase(Locale.ROOT);
                try {
                    field.setAccessible(true);
                    Class<?> fieldType = field.getType();
                    if (fieldType == UUID.class && (name.contains("owner") || name.contains("shooter")
                            || name.contains("caster") || name.contains("thrower"))) {
                        field.set(projectile, defender.m_20148_());
                        updated = true;
                    } else if (Entity.class.isAssignableFrom(fieldType)
                            && (name.contains("owner") || name.contains("shooter")
                            || name.contains("caster") || name.contains("thrower"))) {
                        field.set(projectile, defender);
                        updated = true;
                    }
                } catch (ReflectiveOperationException | RuntimeException ignored) {
                }
            }
        }
    }

    /**
     * Calls the first setTargetEntity found that accepts the target, searching from the concrete
     * class upward. The search stops after that one attempt whether it succeeded or threw.
     */
    private static void setReflectedTarget(Entity projectile, Entity target) {
        for (Class<?> type = projectile.getClass(); type != null && type != Object.class; type = type.getSuperclass()) {
            for (Method method : type.getDeclaredMethods()) {
                if (method.getName().equals("setTargetEntity") && method.getParameterCount() == 1
                        && method.getParameterTypes()[0].isAssignableFrom(target.getClass())) {
                    try {
                        method.setAccessible(true);
                        method.invoke(projectile, target);
                        return;
                    } catch (ReflectiveOperationException | RuntimeException ignored) {
                        return;
                    }
                }
            }
        }
    }

    /**
     * Checks the parry again for hurt events, cancelling and zeroing them. After that comes the
     * Roaring guard, and only unguarded hits reach the dark-damage reduction.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onLivingHurt(LivingHurtEvent event) {
        LivingEntity entity = event.getEntity();

        if (entity instanceof Player player && tryHandleKaizoParry(player, event.getSource())) {
            event.setCanceled(true);
            event.setAmount(0.0F);
            return;
        }

        if (tryConsumeGuard(event)) return;
        if (!isRoaringDarkDamage(event.getSource())) return;

        float reduction = darkReduction(entity);
        if (reduction > 0.0F) {
            // Reduction is capped at 95%. With 20% per piece, four pieces give 0.8 and 10 damage
            // drops to 2. Pieces summing to 1.2 still keep 5%, so 10 becomes 0.5.
            event.setAmount(event.getAmount() * (1.0F - Math.min(0.95F, reduction)));
        }
    }

    /**
     * At damage time a parried source has its amount set to zero; the event itself isn't
     * cancelled.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onLivingDamage(LivingDamageEvent event) {
        if (event.getEntity() instanceof Player player && tryHandleKaizoParry(player, event.getSource())) {
            event.setAmount(0.0F);
        }
    }

    /**
     * Drives the guard lifecycle on server levels: an active guard is handled first, and charging
     * only happens on ticks with no guard marker set.
     */
    @SubscribeEvent
    public static void onLivingTick(LivingEvent.LivingTickEvent event) {
        LivingEntity entity = event.getEntity();
        if (entity.m_9236_().m_5776_() || !(entity.m_9236_() instanceof ServerLevel serverLevel)) return;

        // A full Kaizo set clears any Roaring guard marker so no implosion or charging follows.
        if (entity instanceof Player player && KaizoKnightArmorItem.hasFullSet(player)) {
            entity.getPersistentData().m_128473_("RoaringKnightGuardEffectEnd");
            return;
        }

        long endTick = entity.getPersistentData().m_128454_("RoaringKnightGuardEffectEnd");
        if (endTick > 0L) {
            if (handleActiveGuardEffect(serverLevel, entity, endTick)) return;
        }

        if (entity instanceof Player player) {
            chargeGuard(serverLevel, player);
        }
    }

    /**
     * Keeps the guard alive while the end tick is ahead and the shaded effect is still present,
     * drawing smoke every second tick. Once either fails, as when the effect is removed early, it
     * drops the marker, plays the implosion and end sound. It always returns true, so charging
     * waits until the next tick.
     */
    private static boolean handleActiveGuardEffect(ServerLevel serverLevel, LivingEntity entity, long endTick) {
        MobEffect shaded = getShadedEffect();
        long now = serverLevel.m_46467_();
        if (now < endTick && shaded != null && entity.m_21023_(shaded)) {
            if (entity.f_19797_ % 2 == 0) {
                sendGuardParticles(serverLevel, entity, RoaringModParticleTypes.FOUNTAINSMOKE.get(), entity.m_20185_(), entity.m_20186_() + entity.m_20206_() * 0.55, entity.m_20189_(),
                        4, entity.m_20205_() * 0.45, entity.m_20206_() * 0.35, entity.m_20205_() * 0.45, 0.015);
            }
            return true;
        }

        entity.getPersistentData().m_128473_("RoaringKnightGuardEffectEnd");
        spawnGuardImplosion(serverLevel, entity);
        playRoaringSound(serverLevel, entity, GUARD_END_SOUND, 1.25F, 1.0F);
        return true;
    }

    /**
     * Records on the chestplate whether the full set was worn this tick, then adds the armor's
     * per-tick rate until the charge reaches 600.
     */
    private static void chargeGuard(ServerLevel level, Player player) {
        ItemStack chest = player.m_6844_(EquipmentSlot.CHEST);
        if (!(chest.m_41720_() instanceof RoaringKnightArmorItem armor)) return;
        boolean fullSet = RoaringKnightArmorItem.hasFullSet(player);
        chest.m_41784_().m_128379_("RoaringKnightWasFullSet", fullSet);
        int oldCharge = RoaringKnightArmorItem.getGuardCharge(chest);
        if (!fullSet || oldCharge >= 600) return;
        int newCharge = oldCharge + armor.getGuardChargePerTick();
        RoaringKnightArmorItem.setGuardCharge(chest, newCharge);
        // The ready sound plays once, on the tick the charge first reaches 600. Later ticks return
        // early at the 600 check, and the stored value may pass 600 by up to one tick's rate.
        if (newCharge >= 600) {
            playRoaringSound(level, player, GUARD_READY_SOUND, 1.0F, 1.0F);
        }
    }

    /**
     * Same guard conditions as the attack handler, applied to hurt events; returns true when the
     * guard absorbed the hit so the caller skips dark reduction.
     */
    private static boolean tryConsumeGuard(LivingHurtEvent event) {
        if (!(event.getEntity() instanceof Player player) || player.m_9236_().m_5776_()) return false;
        if (KaizoKnightArmorItem.hasFullSet(player)) return false;
        if (!RoaringKnightArmorItem.hasFullSet(player) || hasGuardShaded(player)) return false;

        ItemStack chest = player.m_6844_(EquipmentSlot.CHEST);
        if (!(chest.m_41720_() instanceof RoaringKnightArmorItem) || RoaringKnightArmorItem.getGuardCharge(chest) < 600) {
            return false;
        }

        event.setCanceled(true);
        event.setAmount(0.0F);
        RoaringKnightArmorItem.setGuardCharge(chest, 0);
        activateGuard(player);
        return true;
    }

    /**
     * The shaded effect is applied with the armor's own duration. The end-tick marker is set only
     * if that effect is registered, so without it there is no tick-driven smoke or implosion.
     */
    private static void activateGuard(Player player) {
        MobEffect shaded = getShadedEffect();
        ItemStack chest = player.m_6844_(EquipmentSlot.CHEST);
        int duration = chest.m_41720_() instanceof RoaringKnightArmorItem armor ? armor.getGuardEffectDurationTicks() : SHADED_DURATION_TICKS;
        if (shaded != null) {
            player.m_7292_(new MobEffectInstance(shaded, duration, 0, false, false, true));
            player.getPersistentData().m_128356_("RoaringKnightGuardEffectEnd", player.m_9236_().m_46467_() + duration);
        }
        if (player.m_9236_() instanceof ServerLevel serverLevel) {
            spawnGuardExplosion(serverLevel, player);
            playRoaringSound(serverLevel, player, GUARD_ACTIVATE_SOUND, 1.3F, 1.0F);
        }
    }

    /**
     * Any stored end tick above zero counts as active; a missing key reads as 0.
     */
    private static boolean hasGuardShaded(LivingEntity entity) {
        return entity.getPersistentData().m_128454_("RoaringKnightGuardEffectEnd") > 0L;
    }

    private static MobEffect getShadedEffect() {
        return ForgeRegistries.MOB_EFFECTS.getValue(new ResourceLocation("roaring", "shaded"));
    }

    /**
     * Matches by the registered damage-type key first, then by the source's message id as either
     * dark or roaring.dark.
     */
    private static boolean isRoaringDarkDamage(DamageSource source) {
        Optional<ResourceKey<DamageType>> key = source.m_269150_().m_203543_();
        return key.map(resourceKey -> resourceKey.equals(ROARING_DARK_DAMAGE)).orElse(false)
                || "dark".equals(source.m_19385_())
                || "roaring.dark".equals(source.m_19385_());
    }

    /**
     * Sums per-slot reductions; each slot only counts a Roaring piece of the matching armor type.
     */
    private static float darkReduction(LivingEntity entity) {
        float reduction = 0.0F;
        reduction += darkReduction(entity.m_6844_(EquipmentSlot.HEAD), ArmorItem.Type.HELMET);
        reduction += darkReduction(entity.m_6844_(EquipmentSlot.CHEST), ArmorItem.Type.CHESTPLATE);
        reduction += darkReduction(entity.m_6844_(EquipmentSlot.LEGS), ArmorItem.Type.LEGGINGS);
        reduction += darkReduction(entity.m_6844_(EquipmentSlot.FEET), ArmorItem.Type.BOOTS);
        return reduction;
    }

    private static float darkReduction(ItemStack stack, ArmorItem.Type expectedType) {
        if (!(stack.m_41720_() instanceof RoaringKnightArmorItem armor) || armor.m_266204_() != expectedType) return 0.0F;
        // Percent is turned into a fraction, so a piece reporting 25 gives 0.25.
        return armor.getDarkReductionPercent() / 100.0F;
    }

    /**
     * Two bursts centred at mid-height, spread wider than the entity's width, mark the guard
     * starting.
     */
    private static void spawnGuardExplosion(ServerLevel level, LivingEntity entity) {
        sendGuardParticles(level, entity, RoaringModParticleTypes.FOUNTAINSMOKE.get(), entity.m_20185_(), entity.m_20186_() + entity.m_20206_() * 0.5, entity.m_20189_(),
                90, entity.m_20205_() * 1.4, entity.m_20206_() * 0.75, entity.m_20205_() * 1.4, 0.14);
        sendGuardParticles(level, entity, RoaringModParticleTypes.SHADE_SMOKE.get(), entity.m_20185_(), entity.m_20186_() + entity.m_20206_() * 0.5, entity.m_20189_(),
                45, entity.m_20205_() * 0.75, entity.m_20206_() * 0.55, entity.m_20205_() * 0.75, 0.08);
    }

    /**
     * Places 48 particles on a ring 7.5 degrees apart, each with a radius from 1.2 to 1.9 and a
     * random height within the entity's height. With count 0 the offsets act as a velocity, 0.12
     * times the vector back to the centre. A point 1.5 blocks out therefore moves inward at about
     * 0.18.
     */
    private static void spawnGuardImplosion(ServerLevel level, LivingEntity entity) {
        double centerX = entity.m_20185_();
        double centerY = entity.m_20186_() + entity.m_20206_() * 0.5;
        double centerZ = entity.m_20189_();
        for (int i = 0; i < 48; i++) {
            double angle = Math.PI * 2.0 * i / 48.0;
            double radius = 1.2 + level.f_46441_.m_188500_() * 0.7;
            double px = centerX + Math.cos(angle) * radius;
            double py = centerY + (level.f_46441_.m_188500_() - 0.5) * entity.m_20206_();
            double pz = centerZ + Math.sin(angle) * radius;
            sendGuardParticles(level, entity, RoaringModParticleTypes.FOUNTAINSMOKE.get(), px, py, pz,
                    0, (centerX - px) * 0.12, (centerY - py) * 0.12, (centerZ - pz) * 0.12, 1.0);
        }
    }

    /**
     * The source player gets the mod's own particle packet, sent by registry id, with no range
     * limit. Other players get the standard particle packet only within 64 blocks (4096 is 64
     * squared).
     */
    private static void sendGuardParticles(ServerLevel level, LivingEntity source, ParticleOptions particle, double x, double y, double z,
                                           int count, double xDist, double yDist, double zDist, double speed) {
        for (ServerPlayer viewer : level.m_6907_()) {
            if (source instanceof Player && viewer.m_20148_().equals(source.m_20148_())) {
                ResourceLocation particleId = ForgeRegistries.PARTICLE_TYPES.getKey(particle.m_6012_());
                // Particle types with no registry id are not sent to the source player at all.
                if (particleId != null) {
                    NetworkHandler.CHANNEL.send(PacketDistributor.PLAYER.with(() -> viewer),
                            new PacketGuardParticles(particleId, x, y, z, count, xDist, yDist, zDist, speed));
                }
                continue;
            }
            if (viewer.m_20275_(x, y, z) > 4096.0) continue;
            viewer.f_8906_.m_9829_(new ClientboundLevelParticlesPacket(particle, false, x, y, z, (float) xDist, (float) yDist, (float) zDist, (float) speed, count));
        }
    }

    /**
     * Builds the sound event from the id on each call and plays it at the entity's position to
     * everyone nearby, with no excluded player.
     */
    private static void playRoaringSound(ServerLevel level, LivingEntity entity, ResourceLocation soundId, float volume, float pitch) {
        level.m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvent.m_262824_(soundId), SoundSource.PLAYERS, volume, pitch);
    }
}
