/*
 * Runs every Relicron spell on the server: it turns a spell's kind and level into projectiles,
 * beams, area pulses, magic circles or tagged summons, and then steers how those entities deal
 * damage and how the summons behave. Delayed steps go into the shared ACTIONS queue through
 * schedule, and onServerTick runs each step once its level's game time reaches the due tick.
 * Spawned effects and summons carry owner, spell and level tags in their persistent data. onAttack
 * reads those tags to cancel native hits and queue rescaled spell damage in their place.
 * onLivingTick and filterSummonTarget use the same tags to pick targets for summons and keep them
 * near their owner.
 */
package com.example.chaotic_world_content.relicron;

import com.eeeab.eeeabsmobs.sever.entity.effect.EntityCameraShake;
import com.eeeab.eeeabsmobs.sever.entity.effect.EntityCrimsonRay;
import com.eeeab.eeeabsmobs.sever.entity.effect.EntityElectromagnetic;
import com.eeeab.eeeabsmobs.sever.entity.effect.EntityGuardianBlade;
import com.eeeab.eeeabsmobs.sever.entity.effect.EntityGuardianLaser;
import com.eeeab.eeeabsmobs.sever.entity.effect.EntityImmortalLaser;
import com.eeeab.eeeabsmobs.sever.entity.effect.EntityImmortalMagicCircle;
import com.eeeab.eeeabsmobs.sever.entity.effect.EntitySurge;
import com.eeeab.eeeabsmobs.sever.entity.effect.projectile.EntityAnnihilatorMissile;
import com.eeeab.eeeabsmobs.sever.entity.effect.projectile.EntityBloodBall;
import com.eeeab.eeeabsmobs.sever.entity.effect.projectile.EntityImmortalShuriken;
import com.eeeab.eeeabsmobs.sever.entity.effect.projectile.EntityPoisonArrow;
import com.eeeab.eeeabsmobs.sever.entity.effect.projectile.EntityPulsedGrenade;
import com.eeeab.eeeabsmobs.sever.entity.effect.projectile.EntityShamanBomb;
import com.eeeab.eeeabsmobs.sever.entity.mob.SummoningEntity;
import com.eeeab.eeeabsmobs.sever.entity.mob.corpse.EntityAbsCorpse;
import com.eeeab.eeeabsmobs.sever.init.EffectInit;
import com.eeeab.eeeabsmobs.sever.init.ParticleInit;
import com.eeeab.eeeabsmobs.sever.init.SoundInit;
import com.example.chaotic_world_content.config.LightweightConfig;
import com.example.chaotic_world_content.spells.SpellTargeting;
import com.example.chaotic_world_content.summons.IssSummonCompat;

import io.redspace.ironsspellbooks.api.registry.SpellRegistry;
import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import io.redspace.ironsspellbooks.capabilities.magic.SummonedEntitiesCastData;
import io.redspace.ironsspellbooks.damage.DamageSources;
import io.redspace.ironsspellbooks.entity.mobs.IMagicSummon;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.TagKey;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.NeutralMob;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingDropsEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingExperienceDropEvent;
import net.minecraftforge.event.level.LevelEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.registries.ForgeRegistries;

public final class RelicronRuntime {

    /**
     * Persistent-data keys. Effect keys go on spawned projectiles and beams, and summon keys go on
     * spawned mobs. The ChaosSummon keys repeat the owner and level so that code reading either
     * set finds them.
     */
    private static final String EFFECT_MARKER = "NorvikRelicronEffect";
    private static final String SPELL_ID = "NorvikRelicronSpell";
    private static final String EFFECT_OWNER = "BielGGRelicronOwner";
    private static final String EFFECT_DAMAGE = "NorvikRelicronDamage";
    private static final String EFFECT_REPEAT = "NorvikRelicronRepeat";
    private static final String SUMMON_MARKER = "NorvikRelicronSummon";
    private static final String SUMMON_LEVEL = "NorvikRelicronLevel";
    private static final String SUMMON_SPELL = "NorvikRelicronSummonSpell";
    private static final String CHAOS_SUMMON = "ChaosSummon";
    private static final String CHAOS_SUMMONER = "ChaosSummoner";
    private static final String CHAOS_SUMMON_LEVEL = "ChaosSummonLevel";
    private static final String BROKEN_SCRIPT_CLONE = "NorvikBrokenScriptClone";

    /** Marker stored on the magic circles spawned by Immortal Matrix. */
    public static final String MATRIX_MARKER = "BielGGImmortalMatrix";
    /** Spell level stored on the Immortal Matrix circles. */
    public static final String MATRIX_LEVEL = "BielGGImmortalMatrixLevel";

    /**
     * Entity types in the irons_spellbooks summons tag count as summons in isSummonOrClone, even
     * when they have no tags of their own.
     */
    private static final TagKey<EntityType<?>> ISS_SUMMONS =
            TagKey.m_203882_(Registries.f_256939_, new ResourceLocation("irons_spellbooks", "summons"));

    /**
     * Shared, unordered queue of delayed steps for every level. Entries are removed when they run
     * or when their level unloads.
     */
    private static final List<ScheduledAction> ACTIONS = new ArrayList<>();
    /**
     * Set only while applyGuaranteedSpellDamage is running. The attack event it triggers on the
     * same thread then skips onAttack and is not intercepted a second time.
     */
    private static final ThreadLocal<Boolean> APPLYING_RELICRON_DAMAGE = ThreadLocal.withInitial(() -> false);

    private RelicronRuntime() {
    }

    public static void cast(RelicronSpell spell, int level, LivingEntity caster) {
        cast(spell, level, caster, null);
    }

    /**
     * Does nothing on a client level. summonData is used only by the three summon spells, which
     * pass it to IssSummonCompat.register.
     */
    public static void cast(RelicronSpell spell, int level, LivingEntity caster, SummonedEntitiesCastData summonData) {
        if (!(caster.m_9236_() instanceof ServerLevel server)) {
            return;
        }
        switch (spell.spec()) {
            case SURGE_ARRAY -> castSurgeArray(server, caster, spell, level);
            case PULSE_GRENADE_FAN -> castGrenadeFan(server, caster, spell, level);
            case OBSERVER_STORM -> castObserverStorm(server, caster, level);
            case RIPPER_CYCLONE -> castRipperCyclone(server, caster, spell, level);
            case ANNIHILATION_PROTOCOL -> castMissiles(server, caster, spell, level);
            case GUARDIAN_BLADES -> castGuardianBlades(server, caster, spell, level);
            case GUARDIAN_LASER -> castGuardianLaser(server, caster, spell, level);
            case REALMQUAKE -> castRealmquake(server, caster, spell, level);
            case IMMORTAL_SHURIKEN -> castShuriken(server, caster, spell, level);
            case POISON_ARROW_VOLLEY -> castPoisonArrows(server, caster, spell, level);
            case SHAMAN_BOMBARDMENT -> castShamanBombs(server, caster, spell, level);
            case BLOOD_ORB_RITE -> castBloodOrbs(server, caster, spell, level);
            case IMMORTAL_LASER -> castImmortalLaser(server, caster, spell, level);
            case IMMORTAL_MATRIX -> castMatrix(server, caster, level);
            case CRIMSON_JUDGMENT -> castCrimsonJudgment(server, caster, spell, level);
            case CORPSE_COHORT -> summonCorpses(server, caster, spell, level, summonData);
            case IMMORTAL_VANGUARD -> summonImmortals(server, caster, spell, level, summonData);
            case RELICRON_PATROL -> summonRelicrons(server, caster, spell, level, summonData);
        }
    }

    /**
     * Wave w starts w*12 ticks after the cast, so the waves start at 0, 12 and 24 ticks. Each wave
     * reads the caster's position when it runs, so later waves follow the caster.
     */
    private static void castSurgeArray(ServerLevel level, LivingEntity caster, RelicronSpell spell, int spellLevel) {
        // Three waves of expanding surge rings, 12 ticks apart.
        for (int wave = 0; wave < 3; wave++) {
            int waveIndex = wave;
            schedule(level, wave * 12L, () -> spawnExpandingSurgeWave(level, caster, spell, spellLevel, waveIndex));
        }
    }

    private static void spawnExpandingSurgeWave(
            ServerLevel level,
            LivingEntity caster,
            RelicronSpell spell,
            int spellLevel,
            int waveIndex
    ) {
        if (!caster.m_6084_()) {
            return;
        }
        // Level 2 gives 10 rings with radii 2.25, 4.5 and so on up to 22.5. Each ring's warmup is
        // three ticks longer than the last, so the ring front moves outward.
        int rings = 8 + spellLevel;
        float damage = spell.scaledPower(spellLevel, caster);
        for (int ring = 0; ring < rings; ring++) {
            double radius = 2.25 * (ring + 1);
            int warmup = ring * 3;
            // About one surge per 1.55 blocks of circumference, rounded up and clamped to 20–64.
            // For radius 2.25 the circumference is about 14.1, which gives 10 and is raised to 20.
            // For radius 22.5 it is about 141.4, which gives 92 and is capped at 64.
            int surgesPerRing = Math.min(64, Math.max(20,
                    Mth.m_14165_((2.0 * Math.PI * radius) / 1.55)));
            // Adding half a step per ring staggers neighbouring rings, and the 0.13 radian turn
            // per wave keeps the waves from landing on the same points.
            double ringOffset = waveIndex * 0.13 + ring * Math.PI / surgesPerRing;
            for (int i = 0; i < surgesPerRing; i++) {
                double angle = Math.PI * 2.0 * i / surgesPerRing + ringOffset;
                double x = caster.m_20185_() + Math.cos(angle) * radius;
                double z = caster.m_20189_() + Math.sin(angle) * radius;
                // Each surge sits on the nearest ground found near the caster's height, so the
                // rings follow uneven terrain.
                double y = findGround(level, x, caster.m_20186_(), z);
                EntitySurge surge = new EntitySurge(level, x, y, z, (float) angle, warmup, caster);
                markEffect(surge, spell, caster, damage, false);
                level.m_7967_(surge);
            }
        }
    }

    private static void castGrenadeFan(ServerLevel level, LivingEntity caster, RelicronSpell spell, int spellLevel) {
        int count = 3 + spellLevel;
        Vec3 look = caster.m_20154_().m_82541_();
        for (int i = 0; i < count; i++) {
            // Yaw offsets are spread evenly from -0.44 to 0.44 radians. At level 1 there are 4
            // grenades at -0.44, about -0.147, about 0.147 and 0.44. Wider shots are raised a
            // little more.
            double spread = count == 1 ? 0.0 : -0.44 + 0.88 * i / (count - 1D);
            Vec3 direction = look.m_82524_((float) spread)
                    .m_82520_(0, 0.12 + Math.abs(spread) * 0.08, 0)
                    .m_82541_();
            // Only the grenade at index count/2 is built with the flag set to true.
            EntityPulsedGrenade grenade = new EntityPulsedGrenade(level, caster, i == count / 2);
            grenade.setRadius(1.65F + spellLevel * 0.17F);
            grenade.m_6034_(caster.m_20185_(), caster.m_20188_() - 0.2, caster.m_20189_());
            grenade.m_6686_(direction.f_82479_, direction.f_82480_, direction.f_82481_, 1.25F, 1.0F);
            markEffect(grenade, spell, caster, spell.scaledPower(spellLevel, caster), false);
            level.m_7967_(grenade);
        }
        play(level, caster, SoundInit.PULSED_GRENADE_LAUNCH.get(), 1.5F, 1.0F);
    }

    private static void castObserverStorm(ServerLevel level, LivingEntity caster, int spellLevel) {
        // Lanes are spread evenly around the full circle, and both the number of lanes and their
        // range grow by 2 per level. Level 1 gives 8 lanes, 45 degrees apart, reaching 10.
        int lanes = 6 + spellLevel * 2;
        int range = 8 + spellLevel * 2;
        for (int i = 0; i < lanes; i++) {
            float yaw = 360.0F * i / lanes;
            Vec3 start = caster.m_20182_().m_82520_(0, 0.12, 0);
            EntityElectromagnetic.shoot(level, caster, start, 1.7F + spellLevel * 0.12F, range, 2, yaw, false);
        }
        // Lets onAttack recognise the lanes' hits as spell damage while they travel outward.
        caster.getPersistentData().m_128356_("NorvikObserverStormUntil", level.m_46467_() + range * 2L + 10L);
        caster.getPersistentData().m_128405_("NorvikObserverStormLevel", spellLevel);
        play(level, caster, SoundInit.RELIC_OBSERVER_ELECTROMAGNETIC.get(), 1.6F, 1.0F);
    }

    private static void castRipperCyclone(ServerLevel level, LivingEntity caster, RelicronSpell spell, int spellLevel) {
        // Level L gives 5+L pulses, 3 ticks apart. Each pulse hits every hostile within 3+L blocks
        // of the caster's position at that moment, through the guaranteed damage path, and pushes
        // it outward by 0.18.
        int hits = 5 + spellLevel;
        for (int i = 0; i < hits; i++) {
            int tick = i;
            schedule(level, i * 3L, () -> {
                if (!caster.m_6084_()) {
                    return;
                }
                float radius = 3.0F + spellLevel;
                float damage = spell.scaledPower(spellLevel, caster);
                for (LivingEntity target : hostilesAround(level, caster, caster.m_20182_(), radius)) {
                    applyGuaranteedSpellDamage(target, damage, spell, caster, caster);
                    Vec3 push = target.m_20182_().m_82546_(caster.m_20182_()).m_82541_().m_82490_(0.18);
                    target.m_5997_(push.f_82479_, 0.05, push.f_82481_);
                }
                for (int p = 0; p < 22; p++) {
                    // Each pulse turns its ring of 22 sparks by 0.55 radians and raises the sound
                    // pitch a little, so the cyclone looks like it spins.
                    double angle = Math.PI * 2.0 * p / 22.0 + tick * 0.55;
                    level.m_8767_(ParticleInit.GUARDIAN_SPARK.get(),
                            caster.m_20185_() + Math.cos(angle) * radius,
                            caster.m_20186_() + 0.3 + (p % 4) * 0.35,
                            caster.m_20189_() + Math.sin(angle) * radius,
                            1, 0, 0.03, 0, 0);
                }
                play(level, caster, SoundInit.RELIC_RIPPER_WHOOSH.get(), 1.1F, 0.9F + tick * 0.025F);
            });
        }
    }

    private static void castMissiles(ServerLevel level, LivingEntity caster, RelicronSpell spell, int spellLevel) {
        // The aim is fixed at cast time. It is the looked-at target's eyes if one is found within
        // 48 blocks, or else a point 28 blocks ahead of the caster's eyes.
        LivingEntity target = findLookTarget(caster, 48.0);
        Vec3 fallback = target == null
                ? caster.m_146892_().m_82549_(caster.m_20154_().m_82490_(28.0))
                : target.m_146892_();
        int count = 2 + spellLevel;
        for (int i = 0; i < count; i++) {
            int index = i;
            schedule(level, i * 3L, () -> {
                if (!caster.m_6084_()) {
                    return;
                }
                EntityAnnihilatorMissile.ElementType element =
                        EntityAnnihilatorMissile.ElementType.values()[index % 3];
                EntityAnnihilatorMissile missile = new EntityAnnihilatorMissile(level, caster, element);
                double angle = Math.PI * 2.0 * index / count;
                Vec3 origin = caster.m_146892_().m_82520_(
                        Math.cos(angle) * 1.6, 0.4 + (index % 2) * 0.5, Math.sin(angle) * 1.6);
                missile.m_146884_(origin);
                missile.m_20256_(caster.m_20154_().m_82490_(0.35).m_82520_(0, 0.12, 0));
                missile.setTargetPos(target, fallback.m_272010_(level.f_46441_, 1.8F));
                // The same scaled power is set as the missile's own damage and stored in the
                // effect tag. onAttack replaces the missile's native hit with the tagged value.
                missile.setDamage(spell.scaledPower(spellLevel, caster));
                markEffect(missile, spell, caster, spell.scaledPower(spellLevel, caster), false);
                level.m_7967_(missile);
            });
        }
        play(level, caster, SoundInit.RELIC_ANNIHILATOR_LAUNCH.get(), 1.8F, 1.0F);
    }

    private static void castGuardianBlades(ServerLevel level, LivingEntity caster, RelicronSpell spell, int spellLevel) {
        int count = 2 + spellLevel;
        Vec3 look = caster.m_20154_().m_82541_();
        for (int i = 0; i < count; i++) {
            // Blades fan out across ±0.32 radians. Their heights cycle -0.55, 0, +0.55 with index,
            // so 2+L blades are spread both sideways and up and down.
            float offset = count == 1 ? 0F : -0.32F + 0.64F * i / (count - 1F);
            Vec3 direction = look.m_82524_(offset).m_82541_();
            Vec3 origin = caster.m_146892_().m_82549_(direction.m_82490_(1.2))
                    .m_82520_(0, (i % 3 - 1) * 0.55, 0);
            EntityGuardianBlade blade = new EntityGuardianBlade(
                    level, caster, origin.f_82479_, origin.f_82480_, origin.f_82481_, yawRadians(direction), true);
            markEffect(blade, spell, caster, spell.scaledPower(spellLevel, caster), false);
            level.m_7967_(blade);
        }
        play(level, caster, SoundInit.NAMELESS_GUARDIAN_WHOOSH.get(), 1.4F, 1.05F);
    }

    private static void castGuardianLaser(ServerLevel level, LivingEntity caster, RelicronSpell spell, int spellLevel) {
        Vec3 origin = caster.m_146892_().m_82549_(caster.m_20154_().m_82490_(0.7));
        EntityGuardianLaser laser = new EntityGuardianLaser(
                level, caster, origin.f_82479_, origin.f_82480_, origin.f_82481_, 25 + spellLevel * 8);
        laser.setCountDown(8);
        markEffect(laser, spell, caster, spell.scaledPower(spellLevel, caster), true);
        level.m_7967_(laser);
        play(level, caster, SoundInit.LASER.get(), 1.8F, 1.0F);
    }

    private static void castRealmquake(ServerLevel level, LivingEntity caster, RelicronSpell spell, int spellLevel) {
        int waves = 2 + spellLevel;
        // Only the horizontal part of the look vector, multiplied by 8, moves the epicentre.
        // Looking level places it 8 blocks ahead at foot height, and looking straight up or down
        // places it at the caster.
        Vec3 center = caster.m_20182_().m_82549_(caster.m_20154_().m_82542_(8, 0, 8));
        for (int wave = 0; wave < waves; wave++) {
            int index = wave;
            // Level L gives 2+L shockwaves, 7 ticks apart, around the same fixed centre. The
            // radius grows by 2 with each wave (4, 6, 8, …), and the outward and upward push grows
            // with it.
            schedule(level, wave * 7L, () -> {
                double radius = 4.0 + index * 2.0;
                float damage = spell.scaledPower(spellLevel, caster);
                for (LivingEntity target : hostilesAround(level, caster, center, radius)) {
                    applyGuaranteedSpellDamage(target, damage, spell, caster, caster);
                    Vec3 push = target.m_20182_().m_82546_(center).m_82541_().m_82490_(0.45 + index * 0.08);
                    target.m_5997_(push.f_82479_, 0.45, push.f_82481_);
                }
                int particles = 28 + spellLevel * 6;
                for (int p = 0; p < particles; p++) {
                    double angle = Math.PI * 2.0 * p / particles;
                    level.m_8767_(ParticleInit.GUARDIAN_SPARK.get(),
                            center.f_82479_ + Math.cos(angle) * radius, center.f_82480_ + 0.2,
                            center.f_82481_ + Math.sin(angle) * radius, 1,
                            Math.cos(angle) * 0.16, 0.22, Math.sin(angle) * 0.16, 0);
                }
                EntityCameraShake.cameraShake(level, center, (float) radius + 8.0F, 0.12F, 2, 12);
                play(level, center, SoundInit.REALM_WARDEN_SHAKE_GROUND.get(), 1.6F, 0.9F + index * 0.04F);
            });
        }
    }

    private static void castShuriken(ServerLevel level, LivingEntity caster, RelicronSpell spell, int spellLevel) {
        // Nothing is spawned unless a target is found in the look direction within 40 blocks,
        // because each shuriken is built with that target.
        LivingEntity target = findLookTarget(caster, 40.0);
        if (target == null) {
            return;
        }
        int count = 1 + spellLevel;
        for (int i = 0; i < count; i++) {
            double angle = Math.PI * 2.0 * i / count;
            EntityImmortalShuriken shuriken = new EntityImmortalShuriken(
                    level, caster, target, 12 + spellLevel * 3 + i * 2);
            shuriken.m_6034_(caster.m_20185_() + Math.cos(angle) * 1.5,
                    caster.m_20188_() + 0.2, caster.m_20189_() + Math.sin(angle) * 1.5);
            markEffect(shuriken, spell, caster, spell.scaledPower(spellLevel, caster), false);
            level.m_7967_(shuriken);
        }
    }

    private static void castPoisonArrows(ServerLevel level, LivingEntity caster, RelicronSpell spell, int spellLevel) {
        int count = 4 + spellLevel * 2;
        Vec3 look = caster.m_20154_().m_82541_();
        for (int i = 0; i < count; i++) {
            // 4+2L arrows are spread evenly across ±0.38 radians, and their pitch cycles -0.045,
            // 0, +0.045. Level 1 gives 6 arrows, 0.152 radians apart.
            double horizontal = count == 1 ? 0.0 : -0.38 + 0.76 * i / (count - 1D);
            double vertical = (i % 3 - 1) * 0.045;
            Vec3 direction = look.m_82524_((float) horizontal).m_82520_(0, vertical, 0).m_82541_();
            EntityPoisonArrow arrow = new EntityPoisonArrow(level, caster.m_146892_());
            arrow.m_5602_(caster);
            // The arrow's native damage is set to the scaled power. Its first tagged hit is still
            // replaced in onAttack, and the arrow is then removed.
            arrow.m_36781_(spell.scaledPower(spellLevel, caster));
            arrow.m_6686_(direction.f_82479_, direction.f_82480_, direction.f_82481_, 2.25F, 0.85F);
            markEffect(arrow, spell, caster, spell.scaledPower(spellLevel, caster), false);
            level.m_7967_(arrow);
        }
        play(level, caster, SoundEvents.f_12382_, 1.45F, 1.0F);
    }

    private static void castShamanBombs(ServerLevel level, LivingEntity caster, RelicronSpell spell, int spellLevel) {
        int count = 2 + spellLevel;
        Vec3 look = caster.m_20154_();
        for (int i = 0; i < count; i++) {
            // Bombs fan across ±0.34 radians around the raw look vector with a small upward bias.
            // From level 4 on they are set to dangerous.
            double yaw = count == 1 ? 0.0 : -0.34 + 0.68 * i / (count - 1D);
            Vec3 direction = look.m_82524_((float) yaw).m_82541_();
            EntityShamanBomb bomb = new EntityShamanBomb(
                    level, caster, direction.f_82479_, direction.f_82480_ + 0.08, direction.f_82481_);
            bomb.m_6034_(caster.m_20185_(), caster.m_20188_() - 0.1, caster.m_20189_());
            bomb.setDangerous(spellLevel >= 4);
            bomb.setIsPlayer(true);
            markEffect(bomb, spell, caster, spell.scaledPower(spellLevel, caster), false);
            level.m_7967_(bomb);
        }
        play(level, caster, SoundInit.IMMORTAL_SHAMAN_SHOOT.get(), 1.5F, 1.0F);
    }

    private static void castBloodOrbs(ServerLevel level, LivingEntity caster, RelicronSpell spell, int spellLevel) {
        int count = 2 + spellLevel;
        // The orb power is 1+L and is capped at 10.
        int power = Math.min(10, 1 + spellLevel);
        for (int i = 0; i < count; i++) {
            int index = i;
            schedule(level, i * 3L, () -> {
                if (!caster.m_6084_()) {
                    return;
                }
                // Every orb re-aims at launch, so orbs fired 3 ticks apart follow the caster's
                // changing aim. The orb homes on a helper entity placed at the aim point, and a
                // second scheduled step removes that entity 60 ticks later.
                Vec3 aim = currentAimPoint(caster, 42.0);
                Entity marker = EntityType.f_147036_.m_20615_(level);
                if (marker == null) {
                    return;
                }
                marker.m_146884_(aim);
                marker.m_20331_(true);
                level.m_7967_(marker);
                EntityBloodBall orb = new EntityBloodBall(level, 2, false, power);
                orb.m_5602_(caster);
                orb.m_20331_(true);
                orb.setTargetUUID(marker.m_20148_());
                double angle = Math.PI * 2.0 * index / count;
                orb.m_6034_(caster.m_20185_() + Math.cos(angle) * 1.4,
                        caster.m_20188_() + 0.6, caster.m_20189_() + Math.sin(angle) * 1.4);
                markEffect(orb, spell, caster, spell.scaledPower(spellLevel, caster), false);
                level.m_7967_(orb);
                schedule(level, 60L, marker::m_146870_);
                play(level, caster, SoundInit.CORPSE_WARLOCK_TEAR.get(), 1.25F, 0.92F + index * 0.015F);
            });
        }
    }

    private static void castImmortalLaser(ServerLevel level, LivingEntity caster, RelicronSpell spell, int spellLevel) {
        LivingEntity target = findLookTarget(caster, 40.0);
        // The aim centre is a targeted entity at 45% of its height, or else the point where the
        // caster's 40-block block ray hits.
        Vec3 center = target == null
                ? caster.m_19907_(40.0, 0.0F, false).m_82450_()
                : target.m_20299_(0.45F);
        Vec3 horizontal = center.m_82546_(caster.m_20182_()).m_82542_(1, 0, 1);
        // If the centre is almost straight above or below the caster, the caster's horizontal look
        // is used, because a near-zero vector cannot be normalised.
        if (horizontal.m_82556_() < 0.001) {
            horizontal = caster.m_20154_().m_82542_(1, 0, 1);
        }
        horizontal = horizontal.m_82541_();
        Vec3 side = new Vec3(-horizontal.f_82481_, 0, horizontal.f_82479_);
        int count = 1 + spellLevel;
        int duration = 30 + spellLevel * 8;
        for (int i = 0; i < count; i++) {
            int index = i;
            Vec3 beamCenter = center;
            Vec3 beamForward = horizontal;
            Vec3 beamSide = side;
            schedule(level, i * 3L, () -> {
                // Beams are spaced 1.35 apart across the aim line and centred on it. With 3 beams
                // the lateral offsets are -1.35, 0 and 1.35. Each beam starts 5 blocks in front of
                // the aim centre, on the caster's side, and points back toward it.
                double lateral = (index - (count - 1) * 0.5) * 1.35;
                Vec3 origin = beamCenter.m_82546_(beamForward.m_82490_(5.0))
                        .m_82549_(beamSide.m_82490_(lateral));
                Vec3 direction = beamCenter.m_82546_(origin).m_82542_(1, 0, 1).m_82541_();
                EntityImmortalLaser laser = new EntityImmortalLaser(
                        level, caster, origin.f_82479_, beamCenter.f_82480_, origin.f_82481_,
                        yawRadians(direction), duration, index == 0);
                laser.setCountDown(6);
                markEffect(laser, spell, caster, spell.scaledPower(spellLevel, caster), true);
                level.m_7967_(laser);
            });
        }
        EntityCameraShake.cameraShake(level, center, 18.0F, 0.08F, 2, 14);
    }

    private static void castMatrix(ServerLevel level, LivingEntity caster, int spellLevel) {
        float size = 7.0F + spellLevel;
        // Durations are in ticks: 20*(10+5L) gives 300 ticks (15 s) at level 1. Each circle lives
        // 10 ticks longer than that.
        int duration = 20 * (10 + spellLevel * 5);
        spawnMatrixCircle(level, caster, size, duration, EntityImmortalMagicCircle.MagicCircleType.BENEFICIAL, spellLevel);
        // Level 1 places only the beneficial circle. Level 2 adds a power circle and level 3 adds
        // a speed circle, each 0.5 smaller than the one before.
        if (spellLevel >= 2) {
            spawnMatrixCircle(level, caster, size - 0.5F, duration, EntityImmortalMagicCircle.MagicCircleType.POWER, spellLevel);
        }
        if (spellLevel >= 3) {
            spawnMatrixCircle(level, caster, size - 1.0F, duration, EntityImmortalMagicCircle.MagicCircleType.SPEED, spellLevel);
        }
    }

    private static void spawnMatrixCircle(
            ServerLevel level,
            LivingEntity caster,
            float size,
            int duration,
            EntityImmortalMagicCircle.MagicCircleType type,
            int spellLevel
    ) {
        EntityImmortalMagicCircle circle = new EntityImmortalMagicCircle(level);
        circle.setOwner(caster);
        circle.setScale(size);
        circle.setSpeed(0.0F);
        circle.setDuration(duration + 10);
        circle.setMagicCircleType(type);
        circle.m_146884_(caster.m_20182_());
        circle.setYaw(caster.m_146908_());
        // Unlike the damage effects, matrix circles get no EFFECT_MARKER. They carry only the
        // matrix marker, the level and the owner, for whatever code applies the matrix buffs.
        CompoundTag data = circle.getPersistentData();
        data.m_128379_(MATRIX_MARKER, true);
        data.m_128405_(MATRIX_LEVEL, spellLevel);
        data.m_128362_(EFFECT_OWNER, caster.m_20148_());
        level.m_7967_(circle);
        play(level, caster, SoundInit.MAGIC_MATRIX_OPEN.get(), 1.0F, caster.m_6100_());
    }

    private static void castCrimsonJudgment(ServerLevel level, LivingEntity caster, RelicronSpell spell, int spellLevel) {
        LivingEntity target = findLookTarget(caster, 40.0);
        Vec3 center = target == null
                ? caster.m_19907_(40.0, 0.0F, false).m_82450_()
                : target.m_20182_();
        // Level L gives 5+3(L-1) rays, so level 2 fires 8. They appear every 3 ticks around a
        // centre fixed at cast time.
        int rays = 5 + (spellLevel - 1) * 3;
        for (int i = 0; i < rays; i++) {
            schedule(level, i * 3L, () -> {
                double angle = level.f_46441_.m_188500_() * Math.PI * 2.0;
                // Taking the square root of a uniform random number spreads the ray points evenly
                // over the area of a 7-block disc instead of bunching them at the centre.
                double radius = 7.0 * Math.sqrt(level.f_46441_.m_188500_());
                double x = center.f_82479_ + Math.cos(angle) * radius;
                double z = center.f_82481_ + Math.sin(angle) * radius;
                Vec3 origin = new Vec3(x, findGround(level, x, center.f_82480_, z) + 0.05, z);
                EntityCrimsonRay ray = new EntityCrimsonRay(level, caster, origin, 12, 20);
                ray.setCountDown(5);
                markEffect(ray, spell, caster, spell.scaledPower(spellLevel, caster), true);
                level.m_7967_(ray);
            });
        }
    }

    private static void summonCorpses(
            ServerLevel level,
            LivingEntity caster,
            RelicronSpell spell,
            int spellLevel,
            SummonedEntitiesCastData summonData
    ) {
        // At level L, 1+L corpses are spawned, and their types cycle through the list in order.
        List<EntityType<?>> types = List.of(
                RelicronSummonRegistry.SUMMONED_CORPSE.get(),
                RelicronSummonRegistry.SUMMONED_CORPSE_VILLAGER.get(),
                RelicronSummonRegistry.SUMMONED_CORPSE_WARLOCK.get()
        );
        int count = 1 + spellLevel;
        for (int i = 0; i < count; i++) {
            // An entity that cannot be created, or that is not a Mob, is skipped, so fewer summons
            // than count may appear.
            Entity entity = types.get(i % types.size()).m_20615_(level);
            if (entity instanceof Mob mob) {
                placeSummon(mob, caster, spell, spellLevel, i, count);
                if (mob instanceof EntityAbsCorpse corpse) {
                    corpse.afterSpawn();
                }
                level.m_7967_(mob);
                IssSummonCompat.register(caster, mob, summonData);
            }
        }
        // After spawning, at most 10 of the caster's tagged summons are kept, counting ones left
        // from earlier casts.
        trimSummons(level, caster.m_20148_(), 10);
    }

    private static void summonImmortals(
            ServerLevel level,
            LivingEntity caster,
            RelicronSpell spell,
            int spellLevel,
            SummonedEntitiesCastData summonData
    ) {
        List<EntityType<?>> types = List.of(
                RelicronSummonRegistry.SUMMONED_IMMORTAL_SKELETON.get(),
                RelicronSummonRegistry.SUMMONED_IMMORTAL_ARCHER.get(),
                RelicronSummonRegistry.SUMMONED_IMMORTAL_KNIGHT.get(),
                RelicronSummonRegistry.SUMMONED_IMMORTAL_MAGE.get(),
                RelicronSummonRegistry.SUMMONED_IMMORTAL_WARRIOR.get()
        );
        // (L+1)/2 is integer division, so levels 1 and 2 give 2 summons and level 3 gives 3. The
        // starting type moves one place along the list for each level.
        int count = 1 + (spellLevel + 1) / 2;
        for (int i = 0; i < count; i++) {
            Entity entity = types.get((spellLevel + i - 1) % types.size()).m_20615_(level);
            if (entity instanceof Mob mob) {
                placeSummon(mob, caster, spell, spellLevel, i, count);
                level.m_7967_(mob);
                IssSummonCompat.register(caster, mob, summonData);
            }
        }
        // Vanguard summons are capped at 8 for this owner. The scan counts every summon tagged for
        // the owner, not only vanguard summons.
        trimSummons(level, caster.m_20148_(), 8);
    }

    private static void summonRelicrons(
            ServerLevel level,
            LivingEntity caster,
            RelicronSpell spell,
            int spellLevel,
            SummonedEntitiesCastData summonData
    ) {
        List<EntityType<?>> types = List.of(
                RelicronSummonRegistry.SUMMONED_RELIC_OBSERVER.get(),
                RelicronSummonRegistry.SUMMONED_RELIC_RIPPER.get(),
                RelicronSummonRegistry.SUMMONED_RELIC_EARTHSHAKER.get()
        );
        // Count and type choice work as in summonImmortals, cycling over the three relic types.
        int count = 1 + (spellLevel + 1) / 2;
        for (int i = 0; i < count; i++) {
            Entity entity = types.get((spellLevel + i - 1) % types.size()).m_20615_(level);
            if (entity instanceof Mob mob) {
                placeSummon(mob, caster, spell, spellLevel, i, count);
                level.m_7967_(mob);
                IssSummonCompat.register(caster, mob, summonData);
            }
        }
        // The patrol cap is 7 tagged summons for this owner, checked across all of them.
        trimSummons(level, caster.m_20148_(), 7);
    }

    private static void placeSummon(Mob mob, LivingEntity caster, RelicronSpell spell, int spellLevel, int index, int count) {
        // Summons are placed evenly on a 2.5-block circle around the caster, at the caster's feet
        // height and facing the caster's yaw. Math.max keeps a count of 0 from dividing by zero.
        double angle = Math.PI * 2.0 * index / Math.max(1, count);
        mob.m_7678_(caster.m_20185_() + Math.cos(angle) * 2.5,
                caster.m_20186_(), caster.m_20189_() + Math.sin(angle) * 2.5,
                caster.m_146908_(), 0.0F);
        // The summon is made persistent before it is tagged. The tags written next are what
        // onAttack, onLivingTick and the drop and experience cancels use to recognise it.
        mob.m_21530_();
        CompoundTag data = mob.getPersistentData();
        data.m_128379_(SUMMON_MARKER, true);
        data.m_128362_(EFFECT_OWNER, caster.m_20148_());
        data.m_128405_(SUMMON_LEVEL, spellLevel);
        data.m_128359_(SUMMON_SPELL, spell.spec().id);

        // The owner and level are mirrored under the ChaosSummon keys as well.
        data.m_128379_(CHAOS_SUMMON, true);
        data.m_128362_(CHAOS_SUMMONER, caster.m_20148_());
        data.m_128405_(CHAOS_SUMMON_LEVEL, spellLevel);
    }

    /**
     * When the Iron's Spellbooks summon logic is enabled, no cap is applied here.
     */
    private static void trimSummons(ServerLevel level, UUID owner, int maximum) {
        if (LightweightConfig.issSummonLogicEnabled()) {
            return;
        }
        List<Mob> summons = new ArrayList<>();
        for (Entity entity : level.m_8583_()) {
            if (entity instanceof Mob mob && isOwnedSummon(mob, owner)) {
                summons.add(mob);
            }
        }
        // tickCount is age, so ascending order puts the youngest first. Removing from the end then
        // discards the oldest summons until only the maximum remain.
        summons.sort(Comparator.comparingInt(summon -> summon.f_19797_));
        while (summons.size() > maximum) {
            summons.remove(summons.size() - 1).m_146870_();
        }
    }

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        // Work runs only in the END phase, once per server tick.
        if (event.phase != TickEvent.Phase.END || ACTIONS.isEmpty()) {
            return;
        }
        List<ScheduledAction> dueActions = new ArrayList<>();
        // Due actions are removed first and run afterwards. An action can then schedule more work,
        // such as the blood orb marker cleanup or queued damage, without changing ACTIONS while it
        // is being iterated. A zero-delay action added during this loop runs on a later tick.
        for (Iterator<ScheduledAction> iterator = ACTIONS.iterator(); iterator.hasNext(); ) {
            ScheduledAction action = iterator.next();
            // Each action compares against its own level's game time, so actions for different
            // dimensions become due on their own clocks.
            if (action.level.m_46467_() >= action.dueTick) {
                iterator.remove();
                dueActions.add(action);
            }
        }
        for (ScheduledAction action : dueActions) {
            action.action.run();
        }
    }

    @SubscribeEvent
    public static void onLevelUnload(LevelEvent.Unload event) {
        // Pending work for a level that is unloading can never become due.
        ACTIONS.removeIf(action -> action.level == event.getLevel());
    }

    @SubscribeEvent
    public static void onLivingTick(LivingEvent.LivingTickEvent event) {
        // Runs on every server-side Mob tick. Corpse ownership is cleaned for every mob before the
        // check for tagged summons.
        if (!(event.getEntity() instanceof Mob mob) || !(mob.m_9236_() instanceof ServerLevel level)) {
            return;
        }
        CompoundTag data = mob.getPersistentData();
        sanitizeRelicronCorpseOwner(mob, data);
        if (!data.m_128471_(SUMMON_MARKER) || !data.m_128403_(EFFECT_OWNER)) {
            return;
        }
        // If the owner is not loaded in this level or is dead, the summon drops its target and
        // stops its path, and nothing else runs this tick.
        Entity ownerEntity = level.m_8791_(data.m_128342_(EFFECT_OWNER));
        if (!(ownerEntity instanceof LivingEntity owner) || !owner.m_6084_()) {
            mob.m_6710_(null);
            mob.m_21573_().m_26573_();
            return;
        }
        // Squared distances are compared. A summon more than 36 blocks away teleports to within ±2
        // blocks of the owner on each horizontal axis.
        if (mob.m_20280_(owner) > 36.0 * 36.0) {
            mob.m_6021_(owner.m_20185_() + level.f_46441_.m_188503_(5) - 2,
                    owner.m_20186_(), owner.m_20189_() + level.f_46441_.m_188503_(5) - 2);
        }
        // Prefer whatever the owner recently attacked or was attacked by.
        LivingEntity commanded = ownerCommandTarget(owner, data.m_128342_(EFFECT_OWNER));
        if (commanded != null && mob.m_5448_() != commanded) {
            mob.m_6710_(commanded);
        }
        // Drop targets that are the owner, its allies, fellow summons or non-survival players.
        if (!isValidSummonTarget(mob.m_5448_(), owner, data.m_128342_(EFFECT_OWNER))) {
            mob.m_6710_(null);
        }
        // When there is no living target, a new one is searched for only on every tenth tick of
        // the summon's age. This limits the 32-block entity scan.
        if ((mob.m_5448_() == null || !mob.m_5448_().m_6084_()) && mob.f_19797_ % 10 == 0) {
            mob.m_6710_(findNearestHostile(level, mob, owner));
        }
        // With no target and more than 7 blocks from the owner, the summon paths back to the owner
        // at speed 1.2. The path is reissued every tenth tick, or sooner once the current path is
        // done.
        if (mob.m_5448_() == null && mob.m_20280_(owner) > 7.0 * 7.0
                && (mob.f_19797_ % 10 == 0 || mob.m_21573_().m_26571_())) {
            mob.m_21573_().m_5624_(owner, 1.2);
        }
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onAttack(LivingAttackEvent event) {
        // Hits dealt by applyGuaranteedSpellDamage itself pass through untouched.
        if (APPLYING_RELICRON_DAMAGE.get()) {
            return;
        }
        LivingEntity victim = event.getEntity();
        // direct is the entity that actually touched the victim, such as a projectile or beam.
        // attacker is the entity responsible for the hit. The branches below are tried in order
        // and only the first match acts.
        Entity direct = event.getSource().m_7640_();
        Entity attacker = event.getSource().m_7639_();

        // Summons never hurt their owner or each other, and the owner never hurts them.
        if (cancelFriendlySummonHit(victim, direct, attacker)) {
            event.setCanceled(true);
            return;
        }

        // A tagged spell effect hit the victim. If the effect has no owner tag, the native hit
        // goes through unchanged.
        if (direct != null && direct.getPersistentData().m_128471_(EFFECT_MARKER)) {
            CompoundTag data = direct.getPersistentData();
            if (!data.m_128403_(EFFECT_OWNER)) {
                return;
            }
            UUID victimId = victim.m_20148_();
            // Each effect remembers every victim it has hit under its own key. Non-repeating
            // effects are cancelled on a second hit of the same victim, while repeating beams such
            // as lasers and crimson rays hit each time.
            String hitKey = "NorvikHit_" + victimId;
            if (!data.m_128471_(EFFECT_REPEAT) && data.m_128471_(hitKey)) {
                event.setCanceled(true);
                return;
            }
            // The key is written before the owner checks, so a hit that is later cancelled as
            // friendly still counts as that effect's one hit.
            data.m_128379_(hitKey, true);
            if (!(victim.m_9236_() instanceof ServerLevel server)) {
                return;
            }
            Entity ownerEntity = server.m_8791_(data.m_128342_(EFFECT_OWNER));
            if (!(ownerEntity instanceof LivingEntity owner) || owner == victim || owner.m_7307_(victim)) {
                event.setCanceled(true);
                return;
            }
            // If the stored spell id no longer resolves to a Relicron spell, the native hit goes
            // through unchanged.
            RelicronSpell spell = getSpell(data.m_128461_(SPELL_ID));
            if (spell == null) {
                return;
            }
            // The native hit is cancelled and replaced by queued spell damage.
            event.setCanceled(true);
            // The queued hit uses the damage frozen into the tag at spawn time, not the native
            // amount. The spell id is passed so the matching debuff can follow.
            queueSpellDamage(server, victim, data.m_128457_(EFFECT_DAMAGE), spell, direct, owner,
                    data.m_128461_(SPELL_ID));
            if (direct instanceof EntityPoisonArrow) {
                // A spell arrow is spent after its first hit.
                direct.m_146870_();
            }
            return;
        }

        if (attacker instanceof LivingEntity owner
                && victim.m_9236_() instanceof ServerLevel server
                && victim != owner && !owner.m_7307_(victim)) {
            // Hits from the matching eeeabsmobs weapons are dealt as the corresponding spell.
            RelicronSpell equipmentSpell = null;
            // The buster gauntlet is checked in the off hand and the doombolt battleaxe in the
            // main hand. Their native hits become spell damage that keeps the event amount,
            // multiplied by the owner's power multiplier for that spell, and no debuff is applied.
            if (direct instanceof EntityPulsedGrenade && isItem(owner.m_21206_(), "eeeabsmobs:buster_gauntlet")) {
                equipmentSpell = getSpell("pulse_grenade_fan");
            } else if (direct instanceof EntitySurge && isItem(owner.m_21205_(), "eeeabsmobs:doombolt_battleaxe")) {
                equipmentSpell = getSpell("surge_array");
            }
            if (equipmentSpell != null) {
                event.setCanceled(true);
                float scaledDamage = event.getAmount() * equipmentSpell.getEntityPowerMultiplier(owner);
                queueSpellDamage(server, victim, scaledDamage, equipmentSpell,
                        direct == null ? owner : direct, owner, null);
                return;
            }
        }

        // Handles hits from a tagged summon, from a tagged effect it produced, or from a
        // projectile fired by a tagged summon.
        Entity summonSource = taggedSummonSource(attacker, direct);
        if (summonSource != null && victim.m_9236_() instanceof ServerLevel summonServer) {
            CompoundTag summonData = summonSource.getPersistentData();
            UUID ownerId = summonOwner(summonSource);
            Entity ownerEntity = ownerId == null ? null : summonServer.m_8791_(ownerId);
            RelicronSpell spell = getSpell(summonData.m_128461_(SUMMON_SPELL));
            if (ownerEntity instanceof LivingEntity summonOwnerLiving && spell != null
                    && victim != summonOwnerLiving && !isOwnedSummon(victim, summonOwnerLiving.m_20148_())
                    && !summonOwnerLiving.m_7307_(victim)) {
                // Summon damage grows by 15% per spell level above the first.
                int spellLevel = Math.max(1, summonData.m_128451_(SUMMON_LEVEL));
                // For example, a level 3 summon gives 1 + 2*0.15 = 1.3, so a native 10-damage hit
                // becomes 13 before the owner's power multiplier.
                float levelScale = 1.0F + (spellLevel - 1) * 0.15F;
                float damage = event.getAmount() * levelScale * spell
                        .getEntityPowerMultiplier(summonOwnerLiving);
                event.setCanceled(true);
                queueSpellDamage(summonServer, victim, damage, spell,
                        direct == null ? summonSource : direct, summonOwnerLiving, null);
                return;
            }
        }

        // While an Observer Storm is active, its electromagnetic lane hits are
        // replaced by spell damage from the caster.
        if (attacker instanceof LivingEntity observerOwner
                && observerOwner.getPersistentData().m_128454_("NorvikObserverStormUntil")
                >= observerOwner.m_9236_().m_46467_()
                && event.getSource().m_276093_(DamageTypes.f_268566_)
                && !observerOwner.m_7307_(victim)
                && victim.m_9236_() instanceof ServerLevel observerServer
                && hasObserverStormContact(observerServer, observerOwner, victim)) {
            RelicronSpell spell = getSpell("observer_storm");
            // Only hits whose direct source is the caster are converted, and only when a lane from
            // this caster is within 2.5 blocks of the victim's box. The converted hit ignores the
            // event amount and uses the spell's scaled power at the stored level.
            if (spell != null && event.getSource().m_7640_() == observerOwner) {
                event.setCanceled(true);
                int level = Math.max(1, observerOwner.getPersistentData()
                        .m_128451_("NorvikObserverStormLevel"));
                queueSpellDamage(observerServer, victim,
                        spell.scaledPower(level, observerOwner), spell, observerOwner, observerOwner,
                        "observer_storm");
            }
        }
    }

    @SubscribeEvent
    public static void onSummonDrops(LivingDropsEvent event) {
        // Tagged summons and their nested children drop no loot.
        if (event.getEntity().getPersistentData().m_128471_(SUMMON_MARKER)) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void onSummonExperience(LivingExperienceDropEvent event) {
        // Tagged summons and their nested children drop no experience.
        if (event.getEntity().getPersistentData().m_128471_(SUMMON_MARKER)) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void onNestedSummon(EntityJoinLevelEvent event) {
        // Mobs summoned by a tagged summon inherit its owner tags and are
        // registered with the same player owner.
        if (!(event.getEntity() instanceof Mob child)) {
            return;
        }
        CompoundTag childData = child.getPersistentData();
        sanitizeRelicronCorpseOwner(child, childData);
        // A child that is already tagged, or that is not a SummoningEntity, is left alone. Only
        // children whose owner is a tagged summon take its tags.
        if (childData.m_128471_(SUMMON_MARKER) || !(child instanceof SummoningEntity<?> summoning)) {
            return;
        }
        Object parent = summoning.getOwner();
        if (!(parent instanceof Mob parentMob)) {
            return;
        }
        CompoundTag parentData = parentMob.getPersistentData();
        if (!parentData.m_128471_(SUMMON_MARKER) || !parentData.m_128403_(EFFECT_OWNER)) {
            return;
        }
        childData.m_128379_(SUMMON_MARKER, true);
        childData.m_128362_(EFFECT_OWNER, parentData.m_128342_(EFFECT_OWNER));
        childData.m_128405_(SUMMON_LEVEL, parentData.m_128451_(SUMMON_LEVEL));
        childData.m_128359_(SUMMON_SPELL, parentData.m_128461_(SUMMON_SPELL));
        childData.m_128379_(CHAOS_SUMMON, true);
        childData.m_128362_(CHAOS_SUMMONER, parentData.m_128342_(EFFECT_OWNER));
        childData.m_128405_(CHAOS_SUMMON_LEVEL, parentData.m_128451_(SUMMON_LEVEL));
        child.m_21530_();
        if (event.getLevel() instanceof ServerLevel server) {
            // Late registration happens only when the owner is a player online on this server. A
            // spell id with no namespace gets chaotic_spells added, for example relic_patrol
            // becomes chaotic_spells:relic_patrol.
            ServerPlayer owner = server.m_7654_().m_6846_().m_11259_(parentData.m_128342_(EFFECT_OWNER));
            if (owner != null) {
                String spellId = parentData.m_128461_(SUMMON_SPELL);
                if (!spellId.contains(":")) {
                    spellId = "chaotic_spells:" + spellId;
                }
                IssSummonCompat.registerLate(owner, child, spellId);
            }
        }
    }

    private static void sanitizeRelicronCorpseOwner(Mob mob, CompoundTag data) {
        // A spell-summoned corpse must not keep a native owner that is a player
        // or the spell caster; the spell tags track ownership instead.
        if (mob instanceof EntityAbsCorpse corpse
                && data.m_128471_(SUMMON_MARKER)
                && data.m_128403_(EFFECT_OWNER)) {
            UUID spellOwner = data.m_128342_(EFFECT_OWNER);
            UUID nativeOwner = corpse.getOwnerUUID();
            // The native owner is cleared when it is a player, or when it is the same UUID as the
            // spell owner. Other native owners are kept.
            if (corpse.getOwner() instanceof Player || spellOwner.equals(nativeOwner)) {
                corpse.setOwner(null);
                corpse.setOwnerUUID(null);
            }
        }
    }

    /**
     * Returns true when the victim is a summon whose owner is the attacker or shares the
     * attacker's owner, or when the attacker is a summon whose owner is the victim. Only attacker
     * is checked, not direct, so projectiles count through the entity responsible for them.
     */
    private static boolean cancelFriendlySummonHit(LivingEntity victim, Entity direct, Entity attacker) {
        UUID victimOwner = summonOwner(victim);
        UUID attackerOwner = summonOwner(attacker);
        if (victimOwner != null
                && (isEntity(victimOwner, attacker) || victimOwner.equals(attackerOwner))) {
            return true;
        }
        return attackerOwner != null
                && (isEntity(attackerOwner, victim) || attackerOwner.equals(victimOwner));
    }

    /**
     * The Relicron summon tags are read first and the ChaosSummon tags second, so an entity
     * carrying only the chaos pair is still treated as owned.
     */
    private static UUID summonOwner(Entity entity) {
        if (entity == null) {
            return null;
        }
        CompoundTag data = entity.getPersistentData();
        if (data.m_128471_(SUMMON_MARKER) && data.m_128403_(EFFECT_OWNER)) {
            return data.m_128342_(EFFECT_OWNER);
        }
        if (data.m_128471_(CHAOS_SUMMON) && data.m_128403_(CHAOS_SUMMONER)) {
            return data.m_128342_(CHAOS_SUMMONER);
        }
        return null;
    }

    /**
     * The order is attacker, then direct, then the projectile's owner. This lets a tagged summon's
     * arrow or spell still map to that summon.
     */
    private static Entity taggedSummonSource(Entity attacker, Entity direct) {
        if (summonOwner(attacker) != null) {
            return attacker;
        }
        if (summonOwner(direct) != null) {
            return direct;
        }
        if (direct instanceof Projectile projectile && summonOwner(projectile.m_19749_()) != null) {
            return projectile.m_19749_();
        }
        return null;
    }

    private static boolean isEntity(UUID id, Entity entity) {
        return entity != null && id.equals(entity.m_20148_());
    }

    /**
     * Applies the status effect that belongs to the given spell's native attack.
     */
    private static void applyNativeDebuff(LivingEntity target, String spellId) {
        // Native debuffs last 200 ticks at amplifier 0 for electrified, 100 ticks at amplifier 1
        // for poison, and 300 ticks at amplifier 0 for erode. Ambient is false, particles are
        // hidden and the icon is shown. Any other id adds nothing.
        if ("pulse_grenade_fan".equals(spellId) || "observer_storm".equals(spellId)) {
            target.m_7292_(new MobEffectInstance(
                    EffectInit.ELECTRIFIED_EFFECT.get(), 200, 0, false, false, true));
        } else if ("poison_arrow_volley".equals(spellId)) {
            target.m_7292_(new MobEffectInstance(MobEffects.f_19614_, 100, 1, false, false, true));
        } else if ("shaman_bombardment".equals(spellId) || "immortal_laser".equals(spellId)) {
            target.m_7292_(new MobEffectInstance(
                    EffectInit.ERODE_EFFECT.get(), 300, 0, false, false, true));
        }
    }

    /**
     * Applies an already-scaled hit at the end of the current server tick,
     * provided victim and owner are still alive and not friendly.
     */
    private static void queueSpellDamage(
            ServerLevel server,
            LivingEntity victim,
            float damage,
            RelicronSpell spell,
            Entity direct,
            LivingEntity owner,
            String debuffSpell
    ) {
        // Only UUIDs are captured, and both entities are looked up again when the step runs. A
        // victim or owner that has died, unloaded or become friendly by then is skipped, and the
        // hit is lost.
        UUID victimId = victim.m_20148_();
        UUID ownerId = owner.m_20148_();
        schedule(server, 0L, () -> {
            Entity victimEntity = server.m_8791_(victimId);
            Entity ownerEntity = server.m_8791_(ownerId);
            if (!(victimEntity instanceof LivingEntity currentVictim) || !currentVictim.m_6084_()
                    || !(ownerEntity instanceof LivingEntity currentOwner) || !currentOwner.m_6084_()
                    || currentVictim == currentOwner || currentOwner.m_7307_(currentVictim)
                    || isOwnedSummon(currentVictim, ownerId)) {
                return;
            }
            // The debuff is applied only if the damage call reports success and a debuff id was
            // passed, so summon and equipment hits never add one.
            if (applyGuaranteedSpellDamage(currentVictim, damage, spell, direct, currentOwner)
                    && debuffSpell != null) {
                applyNativeDebuff(currentVictim, debuffSpell);
            }
        });
    }

    /**
     * Deals spell damage through DamageSources.applyDamage after clearing the
     * victim's invulnerability frames.
     */
    private static boolean applyGuaranteedSpellDamage(
            LivingEntity victim,
            float damage,
            RelicronSpell spell,
            Entity direct,
            LivingEntity owner
    ) {
        // Setting the invulnerability timer to zero lets several spell hits on the same tick, such
        // as surges or ripper pulses, all land. The flag is cleared in finally so an exception
        // cannot leave onAttack disabled on this thread.
        victim.f_19802_ = 0;
        APPLYING_RELICRON_DAMAGE.set(true);
        try {
            return DamageSources.applyDamage(victim, damage, spell.getDamageSource(direct, owner));
        } finally {
            APPLYING_RELICRON_DAMAGE.set(false);
        }
    }

    /**
     * Deals a Realmforged impact as Realmquake spell damage.
     */
    public static boolean applyRealmforgedImpactDamage(LivingEntity victim, float damage, LivingEntity owner) {
        // Returns false without dealing damage when the realmquake spell is not registered. The
        // owner serves as both the direct and the responsible entity.
        RelicronSpell spell = getSpell("realmquake");
        return spell != null
                && applyGuaranteedSpellDamage(victim, damage, spell, owner, owner);
    }

    /**
     * A null owner is never owned.
     */
    public static boolean isOwnedSummon(Entity entity, LivingEntity owner) {
        return owner != null && isOwnedSummon(entity, owner.m_20148_());
    }

    /**
     * True for any summon or clone: ISS summons, tagged spell summons and Broken Script clones.
     */
    public static boolean isSummonOrClone(Entity entity) {
        if (entity == null) {
            return false;
        }
        CompoundTag data = entity.getPersistentData();
        return entity instanceof IMagicSummon
                || entity.m_6095_().m_204039_(ISS_SUMMONS)
                || data.m_128471_(SUMMON_MARKER)
                || data.m_128471_(CHAOS_SUMMON)
                || data.m_128471_(BROKEN_SCRIPT_CLONE);
    }

    /**
     * Immortal Matrix buff predicate: the caster, any player, and the caster's summons.
     */
    public static boolean isMatrixRecipient(Entity entity, UUID casterId) {
        if (!(entity instanceof LivingEntity living) || !living.m_6084_()) {
            return false;
        }
        // Every living player qualifies, not only the caster's allies. Tagged summons and Iron's
        // Spellbooks summons qualify when their owner or summoner UUID matches the caster.
        if (entity.m_20148_().equals(casterId) || entity instanceof Player) {
            return true;
        }
        UUID owner = summonOwner(entity);
        if (casterId.equals(owner)) {
            return true;
        }
        return entity instanceof IMagicSummon summon
                && summon.getSummoner() != null
                && casterId.equals(summon.getSummoner().m_20148_());
    }

    /**
     * The id is looked up under the chaotic_spells namespace. Anything that is not a
     * RelicronSpell, including an unknown id, gives null.
     */
    private static RelicronSpell getSpell(String path) {
        AbstractSpell spell = SpellRegistry.getSpell(new ResourceLocation("chaotic_spells", path));
        return spell instanceof RelicronSpell relicronSpell ? relicronSpell : null;
    }

    private static boolean hasObserverStormContact(
            ServerLevel level,
            LivingEntity owner,
            LivingEntity victim
    ) {
        // True when any electromagnetic lane owned by this caster overlaps the victim's box grown
        // by 2.5 blocks.
        return !level.m_6443_(EntityElectromagnetic.class,
                victim.m_20191_().m_82400_(2.5),
                effect -> effect.getOwner() == owner).isEmpty();
    }

    /**
     * Tags an effect entity so onAttack can replace its hits. The damage stored is the value at
     * spawn time, and repeating decides whether the same victim can be hit more than once.
     */
    private static void markEffect(Entity entity, RelicronSpell spell, LivingEntity owner, float damage, boolean repeating) {
        CompoundTag data = entity.getPersistentData();
        data.m_128379_(EFFECT_MARKER, true);
        data.m_128359_(SPELL_ID, spell.spec().id);
        data.m_128362_(EFFECT_OWNER, owner.m_20148_());
        data.m_128350_(EFFECT_DAMAGE, damage);
        data.m_128379_(EFFECT_REPEAT, repeating);
        if (entity instanceof Projectile) {
            // Spell projectiles cannot be damaged themselves.
            entity.m_20331_(true);
        }
    }

    /**
     * True only for projectiles marked by markEffect, not for beams, surges or circles carrying
     * the same tag.
     */
    public static boolean isProtectedSpellProjectile(Entity entity) {
        return entity instanceof Projectile && entity.getPersistentData().m_128471_(EFFECT_MARKER);
    }

    private static Vec3 currentAimPoint(LivingEntity caster, double range) {
        LivingEntity target = findLookTarget(caster, range);
        if (target != null) {
            return target.m_20299_(0.5F);
        }
        Vec3 eye = caster.m_146892_();
        Vec3 look = caster.m_20154_().m_82541_();
        Vec3 hit = caster.m_19907_(range, 0.0F, false).m_82450_();
        // If the block ray hits within 1 block of the eyes, as against a wall in the caster's
        // face, the point range blocks straight ahead is used instead.
        return hit.m_82557_(eye) < 1.0 ? eye.m_82549_(look.m_82490_(range)) : hit;
    }

    private static List<LivingEntity> hostilesAround(
            ServerLevel level,
            LivingEntity caster,
            Vec3 center,
            double radius
    ) {
        // Searches a cube of half-size radius around the centre, not a sphere, so corners reach
        // further than radius. The caster, dead entities, allies and the caster's tagged summons
        // are excluded.
        return level.m_6443_(LivingEntity.class,
                new AABB(center, center).m_82400_(radius),
                target -> target != caster && target.m_6084_()
                        && !caster.m_7307_(target)
                        && !isOwnedSummon(target, caster.m_20148_()));
    }

    /**
     * The multipart-aware finder is tried first. If it finds nothing usable, every living non-ally
     * in the box swept along the look ray is tested against the ray with its box grown by 0.35.
     * The closest hit along the ray that the caster can see wins.
     */
    static LivingEntity findLookTarget(LivingEntity caster, double range) {
        LivingEntity multipartTarget = SpellTargeting
                .findLivingTarget(caster.m_9236_(), caster, (float) range, 0.35F);
        if (multipartTarget != null && multipartTarget != caster
                && multipartTarget.m_6084_() && !caster.m_7307_(multipartTarget)) {
            return multipartTarget;
        }

        Vec3 start = caster.m_146892_();
        Vec3 end = start.m_82549_(caster.m_20154_().m_82490_(range));
        LivingEntity best = null;
        // The nearest-hit search starts at range squared, so only hits that fall inside the ray's
        // length are accepted.
        double bestDistance = range * range;
        for (LivingEntity candidate : caster.m_9236_().m_6443_(LivingEntity.class,
                caster.m_20191_().m_82369_(caster.m_20154_().m_82490_(range)).m_82400_(2.0),
                entity -> entity != caster && entity.m_6084_() && !caster.m_7307_(entity))) {
            Optional<Vec3> clipped = candidate.m_20191_().m_82400_(0.35).m_82371_(start, end);
            if (clipped.isPresent()) {
                double distance = start.m_82557_(clipped.get());
                if (distance < bestDistance && caster.m_142582_(candidate)) {
                    bestDistance = distance;
                    best = candidate;
                }
            }
        }
        return best;
    }

    private static LivingEntity findNearestHostile(ServerLevel level, Mob summon, LivingEntity owner) {
        LivingEntity best = null;
        double bestDistance = 32.0 * 32.0;
        UUID ownerId = owner.m_20148_();
        // Only Enemy or NeutralMob entities within a 32-block box are candidates, excluding the
        // owner, allies and the owner's summons. The nearest one by squared distance, under 32
        // blocks, is chosen.
        for (LivingEntity target : level.m_6443_(LivingEntity.class,
                summon.m_20191_().m_82400_(32.0),
                entity -> entity != owner && entity != summon && entity.m_6084_()
                        && (entity instanceof Enemy || entity instanceof NeutralMob)
                        && !owner.m_7307_(entity) && !isOwnedSummon(entity, ownerId))) {
            double distance = summon.m_20280_(target);
            if (distance < bestDistance) {
                best = target;
                bestDistance = distance;
            }
        }
        return best;
    }

    private static boolean isOwnedSummon(Entity entity, UUID owner) {
        if (entity == null) {
            return false;
        }
        CompoundTag data = entity.getPersistentData();
        // An entity counts as owned when either the Relicron tag pair or the ChaosSummon tag pair
        // names this UUID.
        return (data.m_128471_(SUMMON_MARKER) && data.m_128403_(EFFECT_OWNER)
                && owner.equals(data.m_128342_(EFFECT_OWNER)))
                || (data.m_128471_(CHAOS_SUMMON) && data.m_128403_(CHAOS_SUMMONER)
                && owner.equals(data.m_128342_(CHAOS_SUMMONER)));
    }

    private static boolean isItem(ItemStack stack, String id) {
        // Compares the registry id as text, such as eeeabsmobs:buster_gauntlet.
        return id.equals(String.valueOf(ForgeRegistries.ITEMS.getKey(stack.m_41720_())));
    }


    /**
     * Returns the entity the owner attacked within the last 200 ticks, or else
     * the one that attacked the owner in that time, if it is a valid target.
     */
    private static LivingEntity ownerCommandTarget(LivingEntity owner, UUID ownerId) {
        LivingEntity attacked = owner.m_21214_();
        // Ticks are counted on the owner's own age. Here 200 ticks is 10 seconds since the owner
        // last hurt something or was hurt. The owner's own attack target wins over its attacker.
        if (owner.f_19797_ - owner.m_21215_() <= 200 && isValidSummonTarget(attacked, owner, ownerId)) {
            return attacked;
        }
        LivingEntity aggressor = owner.m_21188_();
        if (owner.f_19797_ - owner.m_21213_() <= 200 && isValidSummonTarget(aggressor, owner, ownerId)) {
            return aggressor;
        }
        return null;
    }

    private static boolean isValidSummonTarget(LivingEntity target, LivingEntity owner, UUID ownerId) {
        // Rejects null, the owner, dead targets, the owner's allies and the owner's summons.
        // Creative and spectator players are rejected next, while survival players remain valid.
        if (target == null || target == owner || !target.m_6084_()
                || owner.m_7307_(target) || isOwnedSummon(target, ownerId)) {
            return false;
        }
        if (target instanceof Player player && (player.m_7500_() || player.m_5833_())) {
            return false;
        }
        return true;
    }

    /** Target filter for tagged spell summons. */
    public static LivingEntity filterSummonTarget(Mob summon, LivingEntity target) {
        // Untagged mobs and client-side calls keep the proposed target unchanged. A tagged summon
        // whose owner is not loaded gets null.
        CompoundTag data = summon.getPersistentData();
        if (!data.m_128471_(SUMMON_MARKER) || !data.m_128403_(EFFECT_OWNER)) {
            return target;
        }
        if (!(summon.m_9236_() instanceof ServerLevel server)) {
            return target;
        }
        UUID ownerId = data.m_128342_(EFFECT_OWNER);
        Entity ownerEntity = server.m_8791_(ownerId);
        if (!(ownerEntity instanceof LivingEntity owner) || !isValidSummonTarget(target, owner, ownerId)) {
            return null;
        }

        LivingEntity commanded = ownerCommandTarget(owner, ownerId);
        if (target == commanded) {
            return target;
        }
        // Apart from the owner's own target, only hostile or neutral mobs are allowed.
        return target instanceof Enemy || target instanceof NeutralMob ? target : null;
    }

    private static double findGround(ServerLevel level, double x, double aroundY, double z) {
        // Scans 14 block heights from 5 above to 8 below the starting height. The first solid
        // block with open space above it gives the top of that block. If none is found, the
        // starting height is returned unchanged.
        int top = Mth.m_14107_(aroundY) + 5;
        int bottom = Mth.m_14107_(aroundY) - 8;
        for (int y = top; y >= bottom; y--) {
            BlockPos pos = BlockPos.m_274561_(x, y, z);
            if (!level.m_8055_(pos).m_60812_(level, pos).m_83281_()
                    && level.m_8055_(pos.m_7494_()).m_60812_(level, pos.m_7494_()).m_83281_()) {
                return y + 1.0;
            }
        }
        return aroundY;
    }

    private static float yawRadians(Vec3 direction) {
        // This is atan2(z, x), a yaw in radians measured from the +X axis toward +Z. It is the
        // angle form that the blade and laser constructors receive.
        return (float) Mth.m_14136_(direction.f_82481_, direction.f_82479_);
    }

    private static void schedule(ServerLevel level, long delay, Runnable action) {
        // The due tick is in the target level's game time. A delay of 0 runs at the end of the
        // current server tick when the caller is inside that tick's level update.
        ACTIONS.add(new ScheduledAction(level, level.m_46467_() + delay, action));
    }

    private static void play(ServerLevel level, LivingEntity source, SoundEvent sound, float volume, float pitch) {
        // Plays at the source's block position to everyone, with no excluded player, in the
        // players sound category.
        level.m_5594_(null, source.m_20183_(), sound, SoundSource.PLAYERS, volume, pitch);
    }

    private static void play(ServerLevel level, Vec3 source, SoundEvent sound, float volume, float pitch) {
        level.m_6263_(null, source.f_82479_, source.f_82480_, source.f_82481_, sound, SoundSource.PLAYERS, volume, pitch);
    }

    /**
     * A queued step, tied to the level whose clock decides when it is due and whose unload drops
     * it.
     */
    private record ScheduledAction(ServerLevel level, long dueTick, Runnable action) {
    }
}
