/*
 * Runs the server-side behaviour of the Infinity spells: cast() picks a routine from the spell's
 * spec, and each routine draws particle shapes, plays sounds, spawns arrow or void entities, and
 * deals damage based on a percentage of each target's maximum health. Delayed steps such as
 * volleys, pulses and waves go into the shared ACTIONS queue through schedule(), and onServerTick
 * runs them once their level's game time is reached. Arrows and voids carry owner, spell id,
 * damage percent, blast radius and level in their persistent NBT, so that onArrowHit,
 * onArrowBlockHit and tickControlledVoid can rebuild the hit later. Every damaging path goes
 * through damagePercent, which hits only targets that isHostile accepts and forces the intended
 * health loss even when the normal hit was reduced.
 */
package com.example.chaotic_world_content.infinity;

import com.example.chaotic_world_content.compat.RelicronOwnershipCompat;
import com.example.chaotic_world_content.spells.SpellTargeting;

import io.redspace.ironsspellbooks.api.registry.SpellRegistry;
import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import io.redspace.ironsspellbooks.api.util.CameraShakeData;
import io.redspace.ironsspellbooks.api.util.CameraShakeManager;
import io.redspace.ironsspellbooks.damage.DamageSources;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.registries.ForgeRegistries;

public final class InfinityRuntime {
    /**
     * NBT keys shared by spawnArrow and singularity, which write them, and by the arrow hit
     * handlers and tickControlledVoid, which read them back; renaming one breaks entities that are
     * already in flight.
     */
    private static final String OWNER = "VornInfinityOwner";
    private static final String SPELL = "VornInfinitySpell";
    private static final String DAMAGE_PERCENT = "VornInfinityDamagePercent";
    private static final String BLAST = "VornInfinityBlast";
    private static final String LEVEL = "VornInfinityLevel";
    /**
     * Pending delayed actions for all levels. Every access is synchronized on the list itself, and
     * the list is emptied when the server stops so that no queued lambda outlives its level.
     */
    private static final List<ScheduledAction> ACTIONS = new ArrayList<>();

    private InfinityRuntime() {
    }

    /**
     * Only runs on a ServerLevel, so a client-side call does nothing. The caster level passed in
     * scales counts, radii and durations in each routine.
     */
    public static void cast(InfinitySpell spell, int level, LivingEntity caster) {
        if (!(caster.m_9236_() instanceof ServerLevel server)) {
            return;
        }

        switch (spell.spec()) {
            case COSMIC_BARRAGE -> cosmicBarrage(server, caster, spell, level);
            case NEUTRON_LANCE -> neutronLance(server, caster, spell, level);
            case SINGULARITY_COLLAPSE -> singularity(server, caster, spell, level);
            case ENDEST_REVERSAL -> endestReversal(server, caster, spell, level);
            case CRYSTAL_MATRIX -> crystalMatrix(server, caster, spell, level);
            case COSMIC_CLEAVE -> cosmicCleave(server, caster, spell, level);
            case INFINITE_RAIN -> infiniteRain(server, caster, spell, level);
            case WORLDBREAKER -> worldbreaker(server, caster, spell, level);
            // The only spell that takes no InfinitySpell, because it grants effects and deals no
            // damage.
            case INFINITY_GUARD -> infinityGuard(server, caster, level);
            case ABSOLUTE_END -> absoluteEnd(server, caster, spell, level);
        }
    }

    /**
     * Draws a ring of stars behind the caster right away, then fires one homing arrow per slot
     * later on. At caster level 2 there are 10 + 6 = 16 arrows, and shot i fires 6 + 2i ticks
     * after the cast, so the last one fires at tick 36.
     */
    private static void cosmicBarrage(ServerLevel level, LivingEntity caster, InfinitySpell spell, int casterLevel) {
        int arrows = 10 + casterLevel * 3;
        Vec3 look = caster.m_20154_().m_82541_();
        Vec3 right = safeRight(look);
        Vec3 up = new Vec3(0.0, 1.0, 0.0);
        // The ring centre sits 2.4 blocks behind the caster's eye and 2 blocks up, so the arrows
        // start behind and above the caster.
        Vec3 center = caster.m_146892_().m_82546_(look.m_82490_(2.4)).m_82520_(0.0, 2.0, 0.0);

        for (int i = 0; i < arrows; i++) {
            double angle = Math.PI * 2.0 * i / arrows;
            // Cycling i % 3 gives three radii, 2.4, 2.95 and 3.5, so neighbouring stars are
            // staggered instead of lying on one circle.
            double radius = 2.4 + (i % 3) * 0.55;
            Vec3 point = center.m_82549_(right.m_82490_(Math.cos(angle) * radius))
                    .m_82549_(up.m_82490_(Math.sin(angle) * radius));
            particles(level, InfinityMagicRegistry.INFINITY_STAR.get(), point, 2, 0.08, 0.0);
            // Joins each star to the one before it. There is no line from the last star back to
            // the first, so the ring is left open.
            if (i > 0) {
                double previousAngle = Math.PI * 2.0 * (i - 1) / arrows;
                Vec3 previous = center.m_82549_(right.m_82490_(Math.cos(previousAngle) * radius))
                        .m_82549_(up.m_82490_(Math.sin(previousAngle) * radius));
                cosmicLine(level, previous, point, 6);
            }
        }
        sound(level, center, InfinityMagicRegistry.INFINITY_CHARGE.get(), 2.0F, 1.18F);

        for (int i = 0; i < arrows; i++) {
            // The loop index is copied into a final local so that each lambda keeps its own shot
            // number.
            int shot = i;
            schedule(level, 6 + i * 2L, () -> {
                if (!caster.m_6084_()) {
                    return;
                }
                // Direction and position are read again when the shot fires, so later arrows
                // follow the caster's current view. Adding game time to the angle makes the launch
                // ring turn during the volley.
                Vec3 live = caster.m_20154_().m_82541_();
                Vec3 liveRight = safeRight(live);
                double angle = Math.PI * 2.0 * shot / arrows + level.m_46467_() * 0.025;
                Vec3 start = caster.m_146892_().m_82546_(live.m_82490_(2.2))
                        .m_82549_(liveRight.m_82490_(Math.cos(angle) * (2.5 + shot % 3 * 0.5)))
                        .m_82520_(0.0, 2.0 + Math.sin(angle) * 2.5, 0.0);
                // Each arrow aims at the current look target or aim point within 110 blocks, not
                // at the point chosen when the spell was cast.
                Vec3 target = aimPoint(caster, 110.0);
                Vec3 direction = target.m_82546_(start).m_82541_();
                spawnArrow(level, caster, spell, casterLevel, start, direction, 5.8F, 0.0F, 4.0F);
                particles(level, InfinityMagicRegistry.INFINITY_SYMBOL.get(), start, 1, 0.0, 0.0);
                sound(level, start, InfinityMagicRegistry.INFINITY_LAUNCH.get(), 1.25F, 1.05F + shot % 5 * 0.06F);
            });
        }
    }

    /**
     * Fires a straight beam several times. At caster level 3 there are 7 pulses, at ticks 5, 8,
     * ..., 23, and each one damages every hostile within 2.5 blocks of the 128-block ray from the
     * eye.
     */
    private static void neutronLance(ServerLevel level, LivingEntity caster, InfinitySpell spell, int casterLevel) {
        int pulses = 4 + casterLevel;
        Vec3 telegraph = caster.m_146892_().m_82549_(caster.m_20154_().m_82490_(2.0));
        for (int i = 0; i < 5; i++) {
            cosmicRing(level, telegraph, 1.5 + i * 0.55, 28 + i * 4, i * 0.55);
        }
        sound(level, telegraph, InfinityMagicRegistry.INFINITY_CHARGE.get(), 2.3F, 0.72F);
        shake(level, telegraph, 24, 140.0F);

        for (int i = 0; i < pulses; i++) {
            int pulse = i;
            schedule(level, 5 + i * 3L, () -> {
                if (!caster.m_6084_()) {
                    return;
                }
                Vec3 start = caster.m_146892_().m_82549_(caster.m_20154_().m_82490_(1.2));
                // rayEnd ignores blocks, so the beam passes through terrain and its damage reaches
                // the full 128 blocks.
                Vec3 end = rayEnd(caster, 128.0);
                cosmicBeam(level, start, end, 220, 1.0 + pulse * 0.08);
                for (LivingEntity target : targetsAlong(level, caster, start, end, 2.5)) {
                    damagePercent(target, spell.scaledPercent(casterLevel, caster), spell, caster, caster);
                }
                sound(level, start, InfinityMagicRegistry.INFINITY_PULSE.get(), 2.25F, 0.88F + pulse * 0.045F);
            });
        }
    }

    /**
     * Spawns a single void entity at the aim point plus 3 blocks. All later pulling and damage
     * happen in tickControlledVoid, which reads the NBT written here.
     */
    private static void singularity(ServerLevel level, LivingEntity caster, InfinitySpell spell, int casterLevel) {
        Vec3 target = aimPoint(caster, 96.0).m_82520_(0.0, 3.0, 0.0);
        InfinitySpellVoid voidEntity = new InfinitySpellVoid(InfinityEntityRegistry.SPELL_VOID.get(), level);
        voidEntity.m_146884_(target);
        CompoundTag tag = voidEntity.getPersistentData();
        tag.m_128362_(OWNER, caster.m_20148_());
        tag.m_128359_(SPELL, spell.spec().id);
        // The percent is worked out once at cast time and stored, so every later void tick uses
        // that fixed value.
        tag.m_128350_(DAMAGE_PERCENT, spell.scaledPercent(casterLevel, caster));
        tag.m_128405_(LEVEL, casterLevel);
        level.m_7967_(voidEntity);

        for (int i = 0; i < 6; i++) {
            cosmicRing(level, target, 3.0 + i * 2.0, 48, i * 0.7);
        }
        playAvaritiaVoid(level, target, 3.0F, 0.72F);
        sound(level, target, InfinityMagicRegistry.INFINITY_RIFT.get(), 2.8F, 0.66F);
        shake(level, target, 70, 150.0F);
    }

    /**
     * Called for each void entity tick. It removes the void once it is older than 160 ticks or its
     * owner can no longer be found alive by UUID.
     */
    public static void tickControlledVoid(InfinitySpellVoid entity) {
        if (!(entity.m_9236_() instanceof ServerLevel level)) {
            return;
        }
        CompoundTag tag = entity.getPersistentData();
        Entity ownerEntity = tag.m_128403_(OWNER) ? level.m_8791_(tag.m_128342_(OWNER)) : null;
        if (!(ownerEntity instanceof LivingEntity owner) || !owner.m_6084_() || entity.getAge() > 160) {
            entity.m_146870_();
            return;
        }

        // A missing LEVEL tag reads as 0, and the max raises that to 1. At level 2 the pull radius
        // is 20.
        int casterLevel = Math.max(1, tag.m_128451_(LEVEL));
        double radius = 16.0 + casterLevel * 2.0;
        Vec3 center = entity.m_20182_();
        // Only hostiles inside the radius are pulled, and distance is kept at 1 or more. Each
        // target keeps 55% of its velocity and gains inward speed of 0.34 + (radius - distance) *
        // 0.035. With radius 20 and a target 10 blocks away that is 0.34 + 0.35 = 0.69, so nearer
        // targets are pulled harder.
        for (LivingEntity target : hostileTargets(level, owner, center, radius)) {
            Vec3 pull = center.m_82546_(target.m_20182_());
            double distance = Math.max(1.0, pull.m_82553_());
            Vec3 motion = target.m_20184_().m_82490_(0.55)
                    .m_82549_(pull.m_82541_().m_82490_(0.34 + (radius - distance) * 0.035));
            target.m_20256_(motion);
            // Marking the target this way sends the changed motion to clients on the next sync.
            target.f_19864_ = true;
            // Damage lands only on ages divisible by 8, while the pull runs on every tick.
            if (entity.getAge() % 8 == 0) {
                // The spell is looked up again from its stored id, so if that id stops resolving
                // to an InfinitySpell the void still pulls but deals no damage.
                InfinitySpell spell = getSpell(tag.m_128461_(SPELL));
                if (spell != null) {
                    damagePercent(target, tag.m_128457_(DAMAGE_PERCENT), spell, entity, owner);
                }
            }
        }

        // Visuals run every other tick to halve the particle load. The ring radius goes from 0.35
        // to about 0.98 of the pull radius over each 20-tick cycle.
        if (entity.getAge() % 2 == 0) {
            cosmicRing(level, center, radius * (0.35 + (entity.getAge() % 20) / 30.0), 64, entity.getAge() * 0.11);
            for (int i = 0; i < 12; i++) {
                // Twelve random points on the sphere shell are sent inward with a speed of 0.35,
                // which makes the inward stream of stars.
                double angle = level.f_46441_.m_188500_() * 6.2831855F;
                Vec3 offset = center.m_82520_(Math.cos(angle) * radius,
                        level.f_46441_.m_188500_() * radius - radius * 0.5,
                        Math.sin(angle) * radius);
                Vec3 velocity = center.m_82546_(offset).m_82541_().m_82490_(0.35);
                movingParticle(level, InfinityMagicRegistry.INFINITY_STAR.get(), offset, velocity);
            }
            for (int i = 0; i < 10; i++) {
                double angle = entity.getAge() * 0.035 + i * 6.2831855F / 10.0;
                double ribbonRadius = 4.0 + Math.sin(entity.getAge() * 0.08 + i) * 1.2;
                Vec3 point = center.m_82520_(Math.cos(angle) * ribbonRadius,
                        3.0 + i * 0.72 + Math.sin(angle * 2.0) * 0.8,
                        Math.sin(angle) * ribbonRadius);
                movingParticle(level, InfinityMagicRegistry.INFINITY_AURORA.get(),
                        point, new Vec3(-Math.sin(angle) * 0.035, 0.018, Math.cos(angle) * 0.035));
            }
        }

        if (entity.getAge() % 16 == 0) {
            sound(level, center, InfinityMagicRegistry.INFINITY_PULSE.get(), 1.5F, 0.55F);
        }
    }

    /**
     * Teleports the caster to the aim point and throws the hostiles that were near it across to
     * the mirror position around the caster's starting point.
     */
    private static void endestReversal(ServerLevel level, LivingEntity caster, InfinitySpell spell, int casterLevel) {
        Vec3 origin = caster.m_20182_();
        Vec3 desired = aimPoint(caster, 80.0);
        // findOpenY looks for standing room near the aimed column, so the caster doesn't land
        // inside blocks.
        Vec3 destination = new Vec3(desired.f_82479_, findOpenY(level, desired), desired.f_82481_);
        double radius = 10.0 + casterLevel * 2.0;
        // Victims are collected before the caster moves, around the destination and not around the
        // origin.
        List<LivingEntity> victims = hostileTargets(level, caster, destination, radius);

        cosmicRing(level, origin.m_82520_(0.0, 1.0, 0.0), 4.0, 96, 0.0);
        cosmicRing(level, destination.m_82520_(0.0, 1.0, 0.0), radius, 144, Math.PI);
        sound(level, origin, InfinityMagicRegistry.INFINITY_RIFT.get(), 2.0F, 1.25F);

        caster.m_6021_(destination.f_82479_, destination.f_82480_, destination.f_82481_);
        // f_19789_ is reset just after the teleport.
        caster.f_19789_ = 0.0F;
        for (LivingEntity target : victims) {
            // Each victim's horizontal offset from the destination is reflected through the
            // origin. With origin (0, 64, 0), destination (100, 64, 0) and a victim at (103, 64,
            // 4), the offset is (3, 4) and the victim lands at x -3, z -4, with y found again by
            // findOpenY.
            Vec3 relative = target.m_20182_().m_82546_(destination);
            Vec3 mirrored = origin.m_82492_(relative.f_82479_, 0.0, relative.f_82481_);
            target.m_6021_(mirrored.f_82479_, findOpenY(level, mirrored), mirrored.f_82481_);
            damagePercent(target, spell.scaledPercent(casterLevel, caster), spell, caster, caster);
            particles(level, InfinityMagicRegistry.INFINITY_SYMBOL.get(), target.m_146892_(), 2, 0.25, 0.0);
        }
        sound(level, destination, InfinityMagicRegistry.INFINITY_IMPACT.get(), 2.4F, 0.78F);
        shake(level, destination, 25, 100.0F);
    }

    /**
     * Lays a rotating pair of squares over the aim point and hits everything inside the radius on
     * each pulse. At caster level 1 that is 8 pulses, 5 ticks apart, with radius 14.
     */
    private static void crystalMatrix(ServerLevel level, LivingEntity caster, InfinitySpell spell, int casterLevel) {
        Vec3 center = aimPoint(caster, 72.0).m_82520_(0.0, 1.0, 0.0);
        int pulses = 6 + casterLevel * 2;
        double radius = 12.0 + casterLevel * 2.0;
        sound(level, center, InfinityMagicRegistry.INFINITY_CHARGE.get(), 2.0F, 1.38F);

        for (int i = 0; i < pulses; i++) {
            int pulse = i;
            // The first pulse has a delay of 0 and runs on the next end-of-tick pass. There is no
            // alive check, so the matrix keeps pulsing even if the caster dies.
            schedule(level, i * 5L, () -> {
                double rotation = pulse * 0.34;
                List<Vec3> nodes = matrixVertices(center, radius, rotation);
                for (int node = 0; node < nodes.size(); node++) {
                    // Links each node to the next one in list order, which traces both squares
                    // plus two links between the rings. node + 4 links each vertex to the matching
                    // vertex of the other ring.
                    Vec3 next = nodes.get((node + 1) % nodes.size());
                    cosmicLine(level, nodes.get(node), next, 28);
                    cosmicLine(level, nodes.get(node), nodes.get((node + 4) % nodes.size()), 22);
                    particles(level, InfinityMagicRegistry.INFINITY_SYMBOL.get(), nodes.get(node), 1, 0.0, 0.0);
                }
                for (LivingEntity target : hostileTargets(level, caster, center, radius)) {
                    damagePercent(target, spell.scaledPercent(casterLevel, caster), spell, caster, caster);
                    // Each pulse keeps only 18% of the target's velocity, which almost freezes
                    // targets standing in the matrix.
                    target.m_20256_(target.m_20184_().m_82490_(0.18));
                    target.f_19864_ = true;
                }
                sound(level, center, InfinityMagicRegistry.INFINITY_PULSE.get(), 1.75F, 1.0F + pulse * 0.035F);
            });
        }
    }

    /**
     * Sends a fan of slashes along the look direction. At caster level 1 there are 4 slashes, 4
     * ticks apart.
     */
    private static void cosmicCleave(ServerLevel level, LivingEntity caster, InfinitySpell spell, int casterLevel) {
        int slashes = 3 + casterLevel;
        for (int i = 0; i < slashes; i++) {
            int slash = i;
            schedule(level, i * 4L, () -> {
                if (!caster.m_6084_()) {
                    return;
                }
                Vec3 origin = caster.m_146892_();
                Vec3 look = caster.m_20154_().m_82541_();
                // The slash index is centred on zero and scaled, so the fan is symmetric. With 4
                // slashes the offsets are -0.0975, -0.0325, 0.0325 and 0.0975.
                double offset = (slash - (slashes - 1) * 0.5) * 0.065;
                // The slash centre lies 54 + 4 * level blocks along the look vector after that
                // vector is turned by the offset, so it is 58 blocks away at level 1.
                Vec3 center = origin.m_82549_(look.m_82524_((float) offset).m_82490_(54.0 + casterLevel * 4.0));
                for (int curve = -8; curve <= 8; curve++) {
                    // Seventeen fan lines go from the eye to a vertical arc around the centre. The
                    // sine bulge peaks at 4.5 blocks when curve is 0.
                    double up = Math.sin((curve + 8) / 16.0 * Math.PI) * 4.5;
                    Vec3 point = center.m_82520_(0.0, curve * 0.55 + up, 0.0);
                    cosmicLine(level, origin.m_82520_(0.0, curve * 0.18, 0.0), point, 96);
                }
                // Damage is checked only along the segment from the eye to the slash centre, 4.5
                // blocks wide, not along the drawn arc.
                for (LivingEntity target : targetsAlong(level, caster, origin, center, 4.5)) {
                    damagePercent(target, spell.scaledPercent(casterLevel, caster), spell, caster, caster);
                }
                sound(level, origin, InfinityMagicRegistry.INFINITY_RIFT.get(), 2.15F, 0.8F + slash * 0.065F);
                shake(level, origin, 8, 90.0F);
            });
        }
    }

    /**
     * Rains arrows onto a disk around the aim point. At caster level 2 that is 28 shots, one every
     * 2 ticks from tick 8, over a radius of 24.
     */
    private static void infiniteRain(ServerLevel level, LivingEntity caster, InfinitySpell spell, int casterLevel) {
        Vec3 center = aimPoint(caster, 96.0);
        int shots = 18 + casterLevel * 5;
        double radius = 20.0 + casterLevel * 2.0;
        sound(level, center, InfinityMagicRegistry.INFINITY_AURORA_SOUND.get(), 2.2F, 1.0F);

        // Fourteen ribbon rows of aurora particles are spread over the first 52 ticks and are only
        // decoration.
        for (int i = 0; i < 14; i++) {
            int ribbon = i;
            schedule(level, ribbon * 4L, () -> {
                for (int segment = -4; segment <= 4; segment++) {
                    Vec3 point = center.m_82520_(segment * 7.0, 21.0 + Math.sin(ribbon * 0.45 + segment) * 3.0, (ribbon - 7) * 4.2);
                    movingParticle(level, InfinityMagicRegistry.INFINITY_AURORA.get(), point,
                            new Vec3(0.025 * Math.sin(ribbon), 0.012, 0.0));
                }
            });
        }

        for (int i = 0; i < shots; i++) {
            int shot = i;
            schedule(level, 8L + i * 2L, () -> {
                double angle = level.f_46441_.m_188500_() * 6.2831855F;
                // Taking the square root of the random value spreads landing points evenly over
                // the disk's area instead of bunching them at the centre.
                double distance = Math.sqrt(level.f_46441_.m_188500_()) * radius;
                Vec3 ground = center.m_82520_(Math.cos(angle) * distance, 0.0, Math.sin(angle) * distance);
                // Each arrow starts 32 to 50 blocks above its ground point, with up to 4 blocks of
                // horizontal jitter, and is aimed straight at that ground point.
                Vec3 start = ground.m_82520_(level.f_46441_.m_188500_() * 8.0 - 4.0,
                        32.0 + level.f_46441_.m_188500_() * 18.0,
                        level.f_46441_.m_188500_() * 8.0 - 4.0);
                spawnArrow(level, caster, spell, casterLevel, start,
                        ground.m_82546_(start).m_82541_(), 6.4F, 0.0F, 5.5F);
                particles(level, InfinityMagicRegistry.INFINITY_STAR.get(), start, 5, 0.55, 0.0);
                // Only every fourth shot plays a launch sound, which keeps the volley from
                // stacking many sounds at once.
                if (shot % 4 == 0) {
                    sound(level, start, InfinityMagicRegistry.INFINITY_LAUNCH.get(), 1.4F, 1.55F);
                }
            });
        }
    }

    /**
     * Sends expanding shockwave rings out from the aim point. At caster level 2 that is 6 waves at
     * radii 6, 12, ..., 36, fired at ticks 10, 18, ..., 50.
     */
    private static void worldbreaker(ServerLevel level, LivingEntity caster, InfinitySpell spell, int casterLevel) {
        Vec3 center = aimPoint(caster, 72.0);
        double maxRadius = 24.0 + casterLevel * 6.0;
        int shockwaves = 4 + casterLevel;
        particles(level, InfinityMagicRegistry.INFINITY_SYMBOL.get(), center.m_82520_(0.0, 0.35, 0.0), 18, 2.5, 0.0);
        sound(level, center, InfinityMagicRegistry.INFINITY_CHARGE.get(), 3.0F, 0.48F);

        for (int i = 0; i < shockwaves; i++) {
            int wave = i;
            schedule(level, 10L + i * 8L, () -> {
                double radius = maxRadius * (wave + 1.0) / shockwaves;
                cosmicRing(level, center.m_82520_(0.0, 0.2, 0.0), radius, 220, wave * 0.62);
                cosmicRing(level, center.m_82520_(0.0, 2.2, 0.0), radius * 0.72, 160, -wave * 0.5);
                // The search uses radius + 5, but only targets within 6 blocks of the current ring
                // edge are hit. So each wave mostly hits a band, and a target can be hit again by
                // later waves.
                for (LivingEntity target : hostileTargets(level, caster, center, radius + 5.0)) {
                    double distance = Math.sqrt(target.m_20238_(center));
                    if (Math.abs(distance - radius) <= 6.0
                            && damagePercent(target, spell.scaledPercent(casterLevel, caster), spell, caster, caster)) {
                        Vec3 knockback = target.m_20182_().m_82546_(center).m_82541_().m_82490_(2.1).m_82520_(0.0, 1.25, 0.0);
                        target.m_20256_(knockback);
                        target.f_19864_ = true;
                    }
                }
                sound(level, center, InfinityMagicRegistry.INFINITY_IMPACT.get(), 3.0F, 0.58F + wave * 0.08F);
                shake(level, center, 18, 170.0F);
            });
        }
    }

    /**
     * Buffs the caster, allies and the caster's owned summons within the radius, with no damage.
     * At level 2 the radius is 24 and the duration is 240 + 160 = 400 ticks.
     */
    private static void infinityGuard(ServerLevel level, LivingEntity caster, int casterLevel) {
        int duration = 12 * 20 + casterLevel * 80;
        // With amplifier 1 the three effects get amplifiers 4, min(4, 2) = 2 and min(5, 2) = 2.
        // The caps hold the last two at 4 and 5 however high the level goes.
        int amplifier = Math.max(0, casterLevel - 1);
        double radius = 18.0 + casterLevel * 3.0;
        List<LivingEntity> allies = level.m_6443_(LivingEntity.class,
                new AABB(caster.m_20182_(), caster.m_20182_()).m_82400_(radius),
                entity -> entity == caster
                        || entity.m_7307_(caster)
                        || RelicronOwnershipCompat.isOwnedSummon(entity, caster));

        for (LivingEntity ally : allies) {
            ally.m_147207_(new MobEffectInstance(MobEffects.f_19617_, duration,
                    amplifier + 3, false, true, true), caster);
            ally.m_147207_(new MobEffectInstance(MobEffects.f_19606_, duration,
                    Math.min(4, amplifier + 1), false, true, true), caster);
            ally.m_147207_(new MobEffectInstance(MobEffects.f_19605_, duration,
                    Math.min(5, amplifier + 1), false, true, true), caster);
            // Two effects are removed from each ally after the buffs are added.
            ally.m_21195_(MobEffects.f_19615_);
            ally.m_21195_(MobEffects.f_19614_);

            for (int i = 0; i < 8; i++) {
                double angle = 6.2831855F * i / 8.0;
                Vec3 point = ally.m_146892_().m_82520_(Math.cos(angle) * 2.3,
                        Math.sin(angle * 2.0) * 0.65, Math.sin(angle) * 2.3);
                particles(level, InfinityMagicRegistry.INFINITY_SYMBOL.get(), point, 1, 0.0, 0.0);
                cosmicLine(level, ally.m_146892_(), point, 9);
            }
        }
        sound(level, caster.m_20182_(), InfinityMagicRegistry.INFINITY_GUARD_SOUND.get(), 2.0F, 1.0F);
    }

    /**
     * Locks onto one hostile in view, looked up by findLookTarget, and pulses it repeatedly. If
     * nothing is found the spell does nothing.
     */
    private static void absoluteEnd(ServerLevel level, LivingEntity caster, InfinitySpell spell, int casterLevel) {
        LivingEntity initialTarget = findLookTarget(caster, 96.0);
        if (initialTarget == null) {
            return;
        }
        // The UUID is stored instead of the entity reference, so each pulse looks the target up
        // again and skips it once it is gone or dead.
        UUID targetId = initialTarget.m_20148_();
        // At caster level 1 there are 11 pulses, 5 ticks apart, and the last one fires at tick 50.
        int pulses = 8 + casterLevel * 3;
        sound(level, initialTarget.m_20182_(), InfinityMagicRegistry.INFINITY_END.get(), 3.2F, 0.62F);
        shake(level, initialTarget.m_20182_(), 100, 190.0F);

        for (int i = 0; i < pulses; i++) {
            int pulse = i;
            schedule(level, i * 5L, () -> {
                Entity current = level.m_8791_(targetId);
                if (!(current instanceof LivingEntity target) || !target.m_6084_()) {
                    return;
                }
                Vec3 center = target.m_146892_();
                // The radius the rays start from grows by 0.42 each pulse, from 10 up to 14.2 at
                // level 1.
                double collapse = 10.0 + pulse * 0.42;
                int rays = 8 + casterLevel * 2;
                for (int ray = 0; ray < rays; ray++) {
                    double angle = 6.2831855F * ray / rays + pulse * 0.31;
                    Vec3 start = center.m_82520_(Math.cos(angle) * collapse,
                            5.0 + Math.sin(angle * 3.0) * 4.0,
                            Math.sin(angle) * collapse);
                    cosmicLine(level, start, center, 52);
                    particles(level, ray % 2 == 0 ? InfinityMagicRegistry.INFINITY_STAR.get()
                            : InfinityMagicRegistry.INFINITY_SYMBOL.get(), start, 1, 0.0, 0.0);
                }
                cosmicRing(level, target.m_20182_(), 5.0 + pulse * 0.65, 120, pulse * 0.44);
                damagePercent(target, spell.scaledPercent(casterLevel, caster), spell, caster, caster);
                sound(level, center, InfinityMagicRegistry.INFINITY_PULSE.get(), 2.15F, 0.72F + pulse * 0.045F);
                // Only the final pulse adds the burst of eight rings and the void sound. If the
                // target died earlier, that pulse returns before it gets here and no finale plays.
                if (pulse == pulses - 1) {
                    for (int ring = 0; ring < 8; ring++) {
                        cosmicRing(level, target.m_20182_(), 4.0 + ring * 3.0, 180, ring * 0.5);
                    }
                    playAvaritiaVoid(level, center, 3.5F, 1.1F);
                    sound(level, center, InfinityMagicRegistry.INFINITY_IMPACT.get(), 3.5F, 0.5F);
                }
            });
        }
    }

    /**
     * Creates a spell arrow that carries everything needed to resolve its hit later: owner UUID,
     * spell id, the damage percent worked out now, and the blast radius.
     */
    private static void spawnArrow(ServerLevel level, LivingEntity caster, InfinitySpell spell,
            int casterLevel, Vec3 start, Vec3 direction, float velocity, float inaccuracy, float blastRadius) {
        InfinitySpellArrow arrow = new InfinitySpellArrow(InfinityEntityRegistry.SPELL_ARROW.get(), level);
        arrow.m_5602_(caster);
        arrow.m_146884_(start);
        arrow.m_36781_(0.0);
        CompoundTag tag = arrow.getPersistentData();
        tag.m_128362_(OWNER, caster.m_20148_());
        tag.m_128359_(SPELL, spell.spec().id);
        tag.m_128350_(DAMAGE_PERCENT, spell.scaledPercent(casterLevel, caster));
        tag.m_128350_(BLAST, blastRadius);
        arrow.m_6686_(direction.f_82479_, direction.f_82480_, direction.f_82481_, velocity, inaccuracy);
        level.m_7967_(arrow);
    }

    /**
     * Handles an arrow striking an entity. The hit target takes the full stored percent, and
     * hostiles around it take 35% of that percent as splash, with the direct target left out.
     */
    public static void onArrowHit(InfinitySpellArrow arrow, Entity hit) {
        if (!(arrow.m_9236_() instanceof ServerLevel level) || !(hit instanceof LivingEntity target)) {
            return;
        }
        CompoundTag tag = arrow.getPersistentData();
        Entity rawOwner = arrow.m_19749_();
        // If the arrow no longer has a living owner reference, the owner is looked up again from
        // the stored UUID. If that fails as well, nothing happens.
        if (!(rawOwner instanceof LivingEntity) && tag.m_128403_(OWNER)) {
            rawOwner = level.m_8791_(tag.m_128342_(OWNER));
        }
        if (!(rawOwner instanceof LivingEntity caster) || !isHostile(caster, target)) {
            return;
        }
        InfinitySpell spell = getSpell(tag.m_128461_(SPELL));
        if (spell != null) {
            damagePercent(target, tag.m_128457_(DAMAGE_PERCENT), spell, arrow, caster);
        }
        // This is reached even when the spell id no longer resolves. damagePercent then rejects
        // the null spell, so only the visuals and sound play.
        arrowImpact(level, caster, spell, tag.m_128457_(DAMAGE_PERCENT) * 0.35F,
                hit.m_20182_(), tag.m_128457_(BLAST), target);
    }

    /**
     * A block hit has no direct victim, so all hostiles in the blast radius take 65% of the stored
     * percent. Without an owner and a spell there are no visuals either.
     */
    public static void onArrowBlockHit(InfinitySpellArrow arrow, Vec3 hit) {
        if (!(arrow.m_9236_() instanceof ServerLevel level)) {
            return;
        }
        CompoundTag tag = arrow.getPersistentData();
        Entity rawOwner = arrow.m_19749_();
        if (!(rawOwner instanceof LivingEntity) && tag.m_128403_(OWNER)) {
            rawOwner = level.m_8791_(tag.m_128342_(OWNER));
        }
        InfinitySpell spell = getSpell(tag.m_128461_(SPELL));
        if (rawOwner instanceof LivingEntity owner && spell != null) {
            arrowImpact(level, owner, spell, tag.m_128457_(DAMAGE_PERCENT) * 0.65F,
                    hit, tag.m_128457_(BLAST), null);
        }
    }

    private static void arrowImpact(ServerLevel level, LivingEntity caster, InfinitySpell spell,
            float splashPercent, Vec3 center, float radius, LivingEntity exclude) {
        // The ring radius is at least 2, so a zero blast radius still shows a ring. The impact
        // height is passed as the ring phase.
        cosmicRing(level, center, Math.max(2.0, radius), 72, center.f_82480_);
        particles(level, InfinityMagicRegistry.INFINITY_SPARK.get(), center, 32, radius * 0.32, 0.12);
        particles(level, InfinityMagicRegistry.INFINITY_STAR.get(), center, 12, radius * 0.22, 0.08);
        sound(level, center, InfinityMagicRegistry.INFINITY_IMPACT.get(), 1.7F, 1.25F);
        for (LivingEntity target : hostileTargets(level, caster, center, radius)) {
            if (target != exclude) {
                damagePercent(target, splashPercent, spell, caster, caster);
            }
        }
    }

    /**
     * Tries the exact look-target check first. If that returns nothing, or returns something that
     * is not hostile, it picks the hostile nearest the caster whose eye is within max(1.6, its
     * width) of the look segment.
     */
    public static LivingEntity findLookTarget(LivingEntity caster, double range) {
        LivingEntity exact = SpellTargeting.findLivingTarget(caster.m_9236_(), caster, (float) range, 0.5F);
        if (exact != null && isHostile(caster, exact)) {
            return exact;
        }

        Vec3 eye = caster.m_146892_();
        Vec3 end = eye.m_82549_(caster.m_20154_().m_82541_().m_82490_(range));
        // The box around the segment is grown by 2.5 on each side, so wide targets near the ray
        // are still candidates before the finer distance filter.
        return caster.m_9236_().m_6443_(LivingEntity.class, new AABB(eye, end).m_82400_(2.5),
                        target -> isHostile(caster, target)).stream()
                .filter(target -> distanceToSegment(target.m_146892_(), eye, end)
                        <= Math.max(1.6, target.m_20205_()))
                .min(Comparator.comparingDouble(target -> target.m_20280_(caster)))
                .orElse(null);
    }

    /**
     * Returns the feet position of a hostile target in view if there is one. Otherwise it returns
     * the ray hit from m_19907_. If that hit is less than 1 block from the eye, as when aiming at
     * open sky or standing against a wall, it uses the point at full range.
     */
    private static Vec3 aimPoint(LivingEntity caster, double range) {
        LivingEntity target = findLookTarget(caster, range);
        if (target != null) {
            return target.m_20182_();
        }
        Vec3 eye = caster.m_146892_();
        Vec3 hit = caster.m_19907_(range, 0.0F, false).m_82450_();
        return hit.m_82557_(eye) < 1.0
                ? eye.m_82549_(caster.m_20154_().m_82541_().m_82490_(range))
                : hit;
    }

    private static Vec3 rayEnd(LivingEntity caster, double range) {
        return caster.m_146892_().m_82549_(caster.m_20154_().m_82541_().m_82490_(range));
    }

    /**
     * Returns 8 points: two squares of side radius * sqrt(2), placed 0.45 * radius below and above
     * the centre, with the upper one turned 45 degrees. Indices 0 to 3 are the lower ring and 4 to
     * 7 the upper.
     */
    private static List<Vec3> matrixVertices(Vec3 center, double radius, double rotation) {
        List<Vec3> nodes = new ArrayList<>(8);
        for (int ring = 0; ring < 2; ring++) {
            double height = ring == 0 ? -radius * 0.45 : radius * 0.45;
            double ringRotation = rotation + ring * Math.PI / 4.0;
            for (int edge = 0; edge < 4; edge++) {
                double angle = ringRotation + edge * Math.PI / 2.0;
                nodes.add(center.m_82520_(Math.cos(angle) * radius, height, Math.sin(angle) * radius));
            }
        }
        return nodes;
    }

    /**
     * The box is only a coarse prefilter. Hostiles are kept when their eye is within inflate
     * blocks of the segment.
     */
    private static List<LivingEntity> targetsAlong(ServerLevel level, LivingEntity caster, Vec3 start, Vec3 end, double inflate) {
        return level.m_6443_(LivingEntity.class, new AABB(start, end).m_82400_(inflate),
                target -> isHostile(caster, target)
                        && distanceToSegment(target.m_146892_(), start, end) <= inflate);
    }

    /**
     * The box is a cube of half-size radius, and the squared-distance check cuts it down to a true
     * sphere.
     */
    private static List<LivingEntity> hostileTargets(ServerLevel level, LivingEntity caster, Vec3 center, double radius) {
        return level.m_6443_(LivingEntity.class, new AABB(center, center).m_82400_(radius),
                target -> isHostile(caster, target) && target.m_20238_(center) <= radius * radius);
    }

    /**
     * Hostile here means every other living entity that is alive, not allied with the caster and
     * not the caster's owned summon, so neutral mobs count as hostile.
     */
    private static boolean isHostile(LivingEntity caster, LivingEntity target) {
        return target != caster
                && target.m_6084_()
                && !caster.m_7307_(target)
                && !RelicronOwnershipCompat.isOwnedSummon(target, caster);
    }

    /**
     * Returns whether any damage landed. Entities of the chaotic_spells:kaizo_knight type are
     * always skipped, and so is a null spell or a non-hostile target.
     */
    private static boolean damagePercent(LivingEntity target, float percent, InfinitySpell spell,
            Entity direct, LivingEntity owner) {
        ResourceLocation targetId = ForgeRegistries.ENTITY_TYPES.getKey(target.m_6095_());
        if (targetId != null
                && "chaotic_spells".equals(targetId.m_135827_())
                && "kaizo_knight".equals(targetId.m_135815_())) {
            return false;
        }
        if (spell == null || !isHostile(owner, target)) {
            return false;
        }

        // Damage is a share of maximum health, at least 1, with a negative percent treated as 0. A
        // target with 200 max health hit for 2.5% takes 5. If it had 50 health, the floor is 45.
        float damage = Math.max(1.0F, target.m_21233_() * Math.max(0.0F, percent) / 100.0F);
        float previousHealth = target.m_21223_();
        float healthFloor = Math.max(0.0F, previousHealth - damage);
        DamageSource source = spell.getDamageSource(direct, owner);
        // f_19802_ is zeroed before the hit and again after a delivered one, so pulses arriving
        // close together are all applied.
        target.f_19802_ = 0;

        boolean applied = DamageSources.applyDamage(target, damage, source);
        // Enforce the health loss when the regular damage was reduced or cancelled.
        boolean healthLost = target.m_21223_() > healthFloor;
        if (healthLost && !target.m_213877_()) {
            float missingDamage = target.m_21223_() - healthFloor;
            target.m_21153_(healthFloor);
            target.m_21231_().m_289194_(source, missingDamage);
            // Both sides are told about each other, and a player owner takes a separate path from
            // other owners. After that the target treats the caster as its attacker.
            owner.m_21335_(target);
            if (owner instanceof Player player) {
                target.m_6598_(player);
            } else {
                target.m_6703_(owner);
            }
            // When the normal hit was refused entirely and the target survives, entity event 2 is
            // broadcast.
            if (!applied && healthFloor > 0.0F) {
                target.m_9236_().m_7605_(target, (byte) 2);
            }
            // A forced floor of 0 calls m_6667_ with the spell source directly, because setting
            // health alone doesn't go through the normal damage path.
            if (healthFloor <= 0.0F) {
                target.m_6667_(source);
            }
        }

        // A hit counts as delivered when the normal damage succeeded, when health was forced down,
        // or when health simply ended lower than before.
        boolean delivered = applied || healthLost || target.m_21223_() < previousHealth;
        if (delivered) {
            target.f_19802_ = 0;
            particles((ServerLevel) target.m_9236_(), InfinityMagicRegistry.INFINITY_SPARK.get(),
                    target.m_146892_(), 14, Math.max(0.25, target.m_20205_() * 0.45), 0.06);
        }
        return delivered;
    }

    /**
     * Projects the point onto the segment and clamps the projection to the ends, so points beyond
     * either end measure to the nearest endpoint. The 0.0001 floor avoids dividing by zero when
     * start equals end.
     */
    private static double distanceToSegment(Vec3 point, Vec3 start, Vec3 end) {
        Vec3 delta = end.m_82546_(start);
        double progress = Mth.m_14008_(point.m_82546_(start).m_82526_(delta) / Math.max(0.0001, delta.m_82556_()), 0.0, 1.0);
        Vec3 closest = start.m_82549_(delta.m_82490_(progress));
        return point.m_82554_(closest);
    }

    /**
     * Scans 14 block heights from 5 above to 8 below the point, top first. It returns the first y
     * where the feet and head blocks have empty collision shapes and the block below does not. The
     * result is a whole block y, and the original y is kept if no spot is found.
     */
    private static double findOpenY(ServerLevel level, Vec3 point) {
        BlockPos base = BlockPos.m_274446_(point);
        for (int y = base.m_123342_() + 5; y >= base.m_123342_() - 8; y--) {
            BlockPos feet = new BlockPos(base.m_123341_(), y, base.m_123343_());
            if (level.m_8055_(feet).m_60812_(level, feet).m_83281_()
                    && level.m_8055_(feet.m_7494_()).m_60812_(level, feet.m_7494_()).m_83281_()
                    && !level.m_8055_(feet.m_7495_()).m_60812_(level, feet.m_7495_()).m_83281_()) {
                return y;
            }
        }
        return point.f_82480_;
    }

    /**
     * Crossing the look vector with world up gives a horizontal right vector. Looking straight up
     * or down makes the cross product almost zero, so +X is used instead of normalising a zero
     * vector.
     */
    private static Vec3 safeRight(Vec3 look) {
        Vec3 right = look.m_82537_(new Vec3(0.0, 1.0, 0.0));
        return right.m_82556_() < 0.001 ? new Vec3(1.0, 0.0, 0.0) : right.m_82541_();
    }

    /**
     * Emits points + 1 evenly spaced sparks, both ends included, with a star on every seventh
     * point. With points 0 the division gives NaN positions.
     */
    private static void cosmicLine(ServerLevel level, Vec3 start, Vec3 end, int points) {
        Vec3 delta = end.m_82546_(start);
        for (int i = 0; i <= points; i++) {
            Vec3 point = start.m_82549_(delta.m_82490_((double) i / points));
            particles(level, InfinityMagicRegistry.INFINITY_SPARK.get(), point, 1, 0.015, 0.0);
            if (i % 7 == 0) {
                particles(level, InfinityMagicRegistry.INFINITY_STAR.get(), point, 1, 0.0, 0.0);
            }
        }
    }

    /**
     * Draws seven parallel lines spaced evenly on a circle of the given radius around the
     * start-to-end axis, using right and up vectors perpendicular to the axis.
     */
    private static void cosmicBeam(ServerLevel level, Vec3 start, Vec3 end, int points, double radius) {
        Vec3 axis = end.m_82546_(start).m_82541_();
        Vec3 right = safeRight(axis);
        Vec3 up = axis.m_82537_(right).m_82541_();
        for (int strand = 0; strand < 7; strand++) {
            double angle = 6.2831855F * strand / 7.0;
            Vec3 offset = right.m_82490_(Math.cos(angle) * radius)
                    .m_82549_(up.m_82490_(Math.sin(angle) * radius));
            cosmicLine(level, start.m_82549_(offset), end.m_82549_(offset), points);
        }
        particles(level, InfinityMagicRegistry.INFINITY_SYMBOL.get(), start, 3, radius * 0.5, 0.0);
    }

    /**
     * Puts points evenly around a horizontal circle with a wave of up to 0.28 blocks that repeats
     * three times around it. Every sixth point is a star and the rest are sparks.
     */
    private static void cosmicRing(ServerLevel level, Vec3 center, double radius, int points, double phase) {
        for (int i = 0; i < points; i++) {
            double angle = 6.2831855F * i / points + phase;
            double vertical = Math.sin(angle * 3.0 + phase) * 0.28;
            Vec3 point = center.m_82520_(Math.cos(angle) * radius, vertical, Math.sin(angle) * radius);
            ParticleOptions particle = i % 6 == 0
                    ? InfinityMagicRegistry.INFINITY_STAR.get()
                    : InfinityMagicRegistry.INFINITY_SPARK.get();
            particles(level, particle, point, 1, 0.0, 0.0);
        }
    }

    /**
     * The same spread is used on all three axes.
     */
    private static void particles(ServerLevel level, ParticleOptions particle, Vec3 center,
            int count, double spread, double speed) {
        level.m_8767_(particle, center.f_82479_, center.f_82480_, center.f_82481_, count,
                spread, spread, spread, speed);
    }

    /**
     * With a count of 0, the three offset values act as one particle's direction and the last
     * argument scales it, so this spawns a single particle moving with the given velocity.
     */
    private static void movingParticle(ServerLevel level, ParticleOptions particle, Vec3 position, Vec3 velocity) {
        level.m_8767_(particle, position.f_82479_, position.f_82480_, position.f_82481_, 0,
                velocity.f_82479_, velocity.f_82480_, velocity.f_82481_, 1.0);
    }

    /**
     * Passing a null player means no player is left out, so every nearby listener hears the sound.
     */
    private static void sound(ServerLevel level, Vec3 center, SoundEvent sound, float volume, float pitch) {
        level.m_6263_(null, center.f_82479_, center.f_82480_, center.f_82481_, sound, SoundSource.PLAYERS, volume, pitch);
    }

    private static void shake(ServerLevel level, Vec3 center, int duration, float radius) {
        CameraShakeManager.addCameraShake(new CameraShakeData(level, duration, center, radius));
    }

    /**
     * Plays the sound only when another mod has registered avaritia:gaping_void. Otherwise the
     * call does nothing.
     */
    private static void playAvaritiaVoid(ServerLevel level, Vec3 center, float volume, float pitch) {
        SoundEvent sound = ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("avaritia", "gaping_void"));
        if (sound != null) {
            level.m_6263_(null, center.f_82479_, center.f_82480_, center.f_82481_, sound, SoundSource.PLAYERS, volume, pitch);
        }
    }

    private static InfinitySpell getSpell(String id) {
        // Ids are resolved in the chaotic_spells namespace. Spells that are not InfinitySpell count
        // as unknown.
        AbstractSpell spell = SpellRegistry.getSpell(new ResourceLocation("chaotic_spells", id));
        return spell instanceof InfinitySpell infinitySpell ? infinitySpell : null;
    }

    /**
     * The target tick is the level's current game time plus the delay, so a delay counts ticks of
     * that level.
     */
    private static void schedule(ServerLevel level, long delay, Runnable action) {
        synchronized (ACTIONS) {
            ACTIONS.add(new ScheduledAction(level, level.m_46467_() + delay, action));
        }
    }

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        // Actions run only in the END phase of the server tick, after the levels have ticked.
        if (event.phase != TickEvent.Phase.END) {
            return;
        }
        synchronized (ACTIONS) {
            Iterator<ScheduledAction> iterator = ACTIONS.iterator();
            while (iterator.hasNext()) {
                ScheduledAction action = iterator.next();
                // Each action checks its own level's clock, so actions for different levels are
                // independent. The action is removed before it runs, so an exception thrown by the
                // action does not leave it queued to fire again.
                if (action.level.m_46467_() >= action.tick) {
                    iterator.remove();
                    action.action.run();
                }
            }
        }
    }

    @SubscribeEvent
    public static void onServerStopped(ServerStoppedEvent event) {
        synchronized (ACTIONS) {
            ACTIONS.clear();
        }
    }

    /**
     * A queued action: the level whose game time it waits on, the absolute game tick to run at,
     * and the work to do.
     */
    private record ScheduledAction(ServerLevel level, long tick, Runnable action) {
    }
}
