/*
 * Drives a timed Snowgrave sequence on the server. start either hands a Kaizo knight target to
 * that entity's own counter or records one Session per caster UUID. serverTick then advances every
 * session once per server tick until its tick returns false, after which unlock clears the client
 * lock packets and gives the caster fall protection. Each session pins both entities and lifts the
 * caster; from PILLAR_START it spawns pillar particles and damages the target each tick, turning a
 * kill into a statue only the caster can hurt. Fall protection lives in persistent data, counted
 * down by tickFallProtection and used up by one cancelled fall.
 */
package com.example.chaotic_world_content.spells;

import com.example.chaotic_world_content.ExampleMod;
import com.example.chaotic_world_content.darkworld.world.GlaceirGloamRuntime;
import com.example.chaotic_world_content.equipment.WinterEquipmentEvents;
import com.example.chaotic_world_content.roaring.kaizo.KaizoKnightEntity;
import com.example.chaotic_world_content.spells.network.NetworkHandler;
import com.example.chaotic_world_content.spells.network.PacketSnowgraveLock;
import com.example.chaotic_world_content.spells.network.PacketSnowgraveStorm;
import com.example.chaotic_world_content.spells.registry.SpellRegistry;

import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import io.redspace.ironsspellbooks.damage.DamageSources;
import io.redspace.ironsspellbooks.entity.mobs.frozen_humanoid.FrozenHumanoid;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import net.minecraft.commands.arguments.EntityAnchorArgument;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingFallEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.PacketDistributor;

@Mod.EventBusSubscriber(modid = "chaotic_spells", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class SnowgraveRuntime {
    /**
     * Session ages are in ticks: the caster starts rising at 40, the pillar and damage begin at
     * 80, and the session ends once age reaches 180.
     */
    public static final int ASCENT_START = 40;
    public static final int PILLAR_START = 80;
    public static final int END_TICK = 180;
    /**
     * Keyed by caster UUID, so each caster has at most one session and at most one Kaizo counter;
     * start cancels both before adding either.
     */
    private static final Map<UUID, Session> SESSIONS = new HashMap<>();
    private static final Map<UUID, KaizoKnightEntity> KAIZO_COUNTERS = new HashMap<>();

    private SnowgraveRuntime() {}

    public static void start(ServerLevel level, LivingEntity caster, LivingEntity target, AbstractSpell spell, float damage) {
        // Cancelling first lets a recast replace an earlier session or counter and unlock its
        // clients.
        cancel(caster.m_20148_());
        // A Kaizo knight target hit by a player caster gets no Session; the knight runs its own
        // counter, and the client lock lasts 40 + 170 = 210 ticks.
        if (target instanceof KaizoKnightEntity kaizo && caster instanceof ServerPlayer player) {
            kaizo.beginSnowgraveCounter(player);
            KAIZO_COUNTERS.put(caster.m_20148_(), kaizo);
            sendLock(player, kaizo.m_19879_(), ASCENT_START + 170);
            return;
        }
        // Negative damage is clamped to zero.
        Session session = new Session(level, caster, target, spell, Math.max(0.0F, damage));
        SESSIONS.put(caster.m_20148_(), session);
        // Both sides are locked onto each other for 80 + 105 = 185 ticks, a little past END_TICK;
        // unlock sends a zero-tick lock when the session actually ends.
        sendLock(caster, target.m_19879_(), PILLAR_START + 105);
        sendLock(target, caster.m_19879_(), PILLAR_START + 105);
    }

    /**
     * For a caster with nothing running, both removals return null and the call does nothing.
     */
    public static void cancel(UUID casterId) {
        KaizoKnightEntity kaizo = KAIZO_COUNTERS.remove(casterId);
        if (kaizo != null) kaizo.cancelSnowgraveCounter(casterId);
        Session removed = SESSIONS.remove(casterId);
        if (removed != null) removed.unlock();
    }

    /**
     * Drops the counter entry without calling cancelSnowgraveCounter, unlike cancel.
     */
    public static void completeKaizoCounter(UUID casterId) {
        KAIZO_COUNTERS.remove(casterId);
    }

    /**
     * Places a frozen copy of the victim at the given position with the victim's rotation, and
     * tags it with the caster's UUID, which protectFrozenVictim reads.
     */
    public static void createFrozenVictim(ServerLevel level, LivingEntity caster, LivingEntity victim, Vec3 position) {
        FrozenHumanoid frozen = new FrozenHumanoid(level, victim);
        frozen.m_7678_(position.f_82479_, position.f_82480_, position.f_82481_, victim.m_146908_(), victim.m_146909_());
        frozen.setSummoner(caster);
        // The statue never shatters on its own and deals no shatter damage; only the
        // caster can hurt it (see protectFrozenVictim).
        frozen.setDeathTimer(Integer.MAX_VALUE);
        frozen.setShatterDamage(0.0F);
        frozen.getPersistentData().m_128362_("SampleSnowgraveOwner", caster.m_20148_());
        level.m_7967_(frozen);
    }

    @SubscribeEvent
    public static void serverTick(TickEvent.ServerTickEvent event) {
        // Runs once per server tick, at the end phase.
        if (event.phase != TickEvent.Phase.END) return;
        Iterator<Session> iterator = SESSIONS.values().iterator();
        while (iterator.hasNext()) {
            Session session = iterator.next();
            // Removing through the iterator lets finished sessions drop out while the map is being
            // walked; each one is unlocked first.
            if (!session.tick()) {
                session.unlock();
                iterator.remove();
            }
        }
    }

    @SubscribeEvent
    public static void protectFrozenVictim(LivingAttackEvent event) {
        // Only statues carrying the owner UUID are guarded; other frozen humanoids are untouched.
        if (!(event.getEntity() instanceof FrozenHumanoid frozen) || !frozen.getPersistentData().m_128403_("SampleSnowgraveOwner")) return;
        UUID owner = frozen.getPersistentData().m_128342_("SampleSnowgraveOwner");
        // Attacks with no source entity, or from anyone but the owner, are cancelled.
        if (event.getSource().m_7639_() == null || !owner.equals(event.getSource().m_7639_().m_20148_())) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void preventCasterFallDamage(LivingFallEvent event) {
        // Only the first fall is cancelled while the counter is positive, and the counter is then
        // removed, so later falls deal damage normally.
        if (event.getEntity().getPersistentData().m_128451_("SampleSnowgraveFallProtection") <= 0) return;
        event.setCanceled(true);
        event.getEntity().getPersistentData().m_128473_("SampleSnowgraveFallProtection");
    }

    @SubscribeEvent
    public static void tickFallProtection(LivingEvent.LivingTickEvent event) {
        LivingEntity entity = event.getEntity();
        int ticks = entity.getPersistentData().m_128451_("SampleSnowgraveFallProtection");
        if (ticks <= 0) return;
        // The counter starts at 100 in unlock; while it reads 100 down to 95 it only counts down,
        // and from 94 on landing clears it. For example, released mid-air at 100, it reads 94
        // after six ticks and is removed on the first tick the entity is on the ground.
        if (entity.m_20096_() && ticks < 95) {
            entity.getPersistentData().m_128473_("SampleSnowgraveFallProtection");
        } else {
            entity.getPersistentData().m_128405_("SampleSnowgraveFallProtection", ticks - 1);
        }
    }

    /**
     * Only players receive the packet; a focus id of -1 with 0 ticks is what unlock sends to
     * release the lock.
     */
    public static void sendLock(LivingEntity entity, int focusId, int ticks) {
        if (entity instanceof ServerPlayer player) {
            NetworkHandler.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new PacketSnowgraveLock(ticks, focusId));
        }
    }

    public static void spawnPillarAt(ServerLevel level, Vec3 anchor, int pillarAge) {
        // Progress grows with pillar age and is clamped to 0.1..1, so height goes from 4.9 blocks
        // at age 0 to 13 blocks from age 90 on; the radius wobbles between 2.52 and 2.88.
        double progress = Mth.m_14008_((pillarAge + 10.0) / 100.0, 0.1D, 1.0D);
        double height = 4.0D + progress * 9.0D;
        double radius = 2.7D + Math.sin(pillarAge * 0.35D) * 0.18D;
        int rings = 7;
        int points = 10;
        // Seven rings of ten points are spread evenly from just above the anchor to the full
        // height, each ring turned a little further than the one below and the whole set turning
        // with age; each point's radius is jittered to 82 to 102 percent of the radius.
        for (int ring = 0; ring < rings; ring++) {
            double y = anchor.f_82480_ + 0.25D + height * ring / (rings - 1.0D);
            double phase = pillarAge * 0.16D + ring * 0.47D;
            for (int point = 0; point < points; point++) {
                double angle = phase + 6.2831855F * point / points;
                double r = radius * (0.82D + level.f_46441_.m_188500_() * 0.20D);
                level.m_8767_(ExampleMod.SNOWGRAVE_ICE.get(), anchor.f_82479_ + Math.cos(angle) * r, y, anchor.f_82481_ + Math.sin(angle) * r, 0, 0.0D, 0.02D, 0.0D, 1.0D);
            }
        }
        // Fourteen extra particles fill the column; taking the square root of the random value
        // spreads them evenly over the disc instead of bunching them at the centre.
        for (int i = 0; i < 14; i++) {
            double angle = level.f_46441_.m_188500_() * 6.2831854820251465;
            double r = Math.sqrt(level.f_46441_.m_188500_()) * radius;
            level.m_8767_(ExampleMod.SNOWGRAVE_ICE.get(), anchor.f_82479_ + Math.cos(angle) * r, anchor.f_82480_ + level.f_46441_.m_188500_() * height, anchor.f_82481_ + Math.sin(angle) * r, 0, 0.0D, 0.03D, 0.0D, 1.0D);
        }
    }

    public static void spawnSnowstormAt(ServerLevel level, Vec3 middle) {
        // Two bursts of 180 and 150 particles are spread up to 11 blocks sideways and 6 vertically
        // around the given point.
        level.m_8767_(ParticleTypes.f_175821_, middle.f_82479_, middle.f_82480_ + 4.0D, middle.f_82481_, 180, 11.0D, 6.0D, 11.0D, 0.18D);
        level.m_8767_(ExampleMod.SNOWGRAVE_BLIZZARD.get(), middle.f_82479_, middle.f_82480_ + 3.0D, middle.f_82481_, 150, 11.0D, 6.0D, 11.0D, 0.10D);
    }

    /**
     * Holds one caster-target pair; casterStart and targetAnchor are taken once at construction,
     * so pinning always returns to the same spots.
     */
    private static final class Session {
        private final ServerLevel level;
        private final LivingEntity caster;
        private final LivingEntity target;
        private final AbstractSpell spell;
        private final float damage;
        private final Vec3 casterStart;
        private final Vec3 targetAnchor;
        private int age;

        private Session(ServerLevel level, LivingEntity caster, LivingEntity target, AbstractSpell spell, float damage) {
            this.level = level;
            this.caster = caster;
            this.target = target;
            this.spell = spell;
            this.damage = damage;
            this.casterStart = caster.m_20182_();
            this.targetAnchor = target.m_20182_();
        }

        private boolean tick() {
            // Ends when age reaches END_TICK, when the caster is removed, or when either entity
            // leaves the session's level.
            if (age >= END_TICK || caster.m_213877_() || caster.m_9236_() != level || target.m_9236_() != level) return false;
            // Rise is 0 until age 40, then climbs linearly to 3 blocks at age 80 and stays there;
            // at age 60 it is (60 - 40) / 40 * 3 = 1.5 blocks.
            double rise = age < ASCENT_START ? 0.0D : 3.0D * Mth.m_14008_((age - ASCENT_START) / 40.0D, 0.0D, 1.0D);
            pin(caster, casterStart.m_82520_(0.0D, rise, 0.0D));
            pin(target, targetAnchor);
            caster.m_7618_(EntityAnchorArgument.Anchor.EYES, target.m_146892_());
            target.m_7618_(EntityAnchorArgument.Anchor.EYES, caster.m_146892_());

            if (age == ASCENT_START) play(SpellRegistry.SNOWGRAVE_CHIME.get(), 2.5F);
            // At age 70, players within 40 blocks of the midpoint are told to run a storm for 80 +
            // 30 = 110 ticks, lasting until age 180, the same tick the session ends.
            if (age == PILLAR_START - 10) {
                Vec3 middle = caster.m_20182_().m_82549_(target.m_20182_()).m_82490_(0.5D);
                NetworkHandler.CHANNEL.send(PacketDistributor.NEAR.with(() -> new PacketDistributor.TargetPoint(middle.f_82479_, middle.f_82480_, middle.f_82481_, 40.0D, level.m_46472_())), new PacketSnowgraveStorm(PILLAR_START + 30));
            }
            // From age 70 the server also emits snowstorm particles every tick around the current
            // midpoint.
            if (age >= PILLAR_START - 10) spawnSnowstorm();
            if (age == PILLAR_START) play(SpellRegistry.SNOWGRAVE_CAST.get(), 3.5F);
            if (age >= PILLAR_START) {
                spawnPillar(age - PILLAR_START);
                if (target.m_6084_()) {
                    // If the freeze call returns true, the session ends at once and serverTick
                    // unlocks it.
                    if (GlaceirGloamRuntime.freezeForSpell(level, caster, target, new ResourceLocation("chaotic_spells", "snowgrave"))) return false;
                    // Clearing the invulnerability timer lets damage land on every tick, up to 100
                    // hits between ages 80 and 179.
                    target.f_19802_ = 0;
                    // A statue is made only when this tick's damage takes the target from alive to
                    // dead.
                    boolean aliveBefore = target.m_6084_();
                    WinterEquipmentEvents.markIceKillCandidate(target, caster, "snowgrave");
                    DamageSources.applyDamage(target, damage, spell.getDamageSource(caster));
                    if (aliveBefore && !target.m_6084_()) createFrozenVictim();
                }
            }
            // Age advances only on ticks that keep the session running.
            age++;
            return true;
        }

        private void createFrozenVictim() {
            SnowgraveRuntime.createFrozenVictim(level, caster, target, targetAnchor);
        }

        /**
         * Teleports to the fixed position and zeroes velocity and fall distance every tick, so
         * gravity and knockback never build up; the hurt-marked flag makes the new motion get sent
         * to the client.
         */
        private void pin(LivingEntity entity, Vec3 position) {
            entity.m_6021_(position.f_82479_, position.f_82480_, position.f_82481_);
            entity.m_20256_(Vec3.f_82478_);
            entity.f_19789_ = 0.0F;
            entity.f_19864_ = true;
        }

        private void play(SoundEvent sound, float volume) {
            // Sounds play at the midpoint between caster and target.
            Vec3 middle = caster.m_20182_().m_82549_(target.m_20182_()).m_82490_(0.5D);
            level.m_6263_(null, middle.f_82479_, middle.f_82480_, middle.f_82481_, sound, SoundSource.PLAYERS, volume, 1.0F);
        }

        private void spawnPillar(int pillarAge) {
            SnowgraveRuntime.spawnPillarAt(level, targetAnchor, pillarAge);
        }

        private void spawnSnowstorm() {
            Vec3 middle = caster.m_20182_().m_82549_(target.m_20182_()).m_82490_(0.5D);
            SnowgraveRuntime.spawnSnowstormAt(level, middle);
        }

        /**
         * Clears both client locks and any motion, and gives only the caster 100 ticks of fall
         * protection, since only the caster was lifted.
         */
        private void unlock() {
            SnowgraveRuntime.sendLock(caster, -1, 0);
            SnowgraveRuntime.sendLock(target, -1, 0);
            caster.m_20256_(Vec3.f_82478_);
            caster.getPersistentData().m_128405_("SampleSnowgraveFallProtection", 100);
            target.m_20256_(Vec3.f_82478_);
        }
    }
}
