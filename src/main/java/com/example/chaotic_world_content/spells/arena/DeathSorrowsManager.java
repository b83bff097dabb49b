/*
 * Keeps at most one timed attack session per caster and advances each session once per server
 * tick, on the end phase. startSession drops and clears any earlier session of that caster, fixes
 * a box around where the victim stands, and sends the overlay length. Each tick then raises the
 * session's age and strikes the box with the matching damage at the listed ages. A session is
 * dropped, and its overlay cleared, once it reaches its duration or the caster dies or leaves the
 * level. The box never follows the victim.
 */
package com.example.chaotic_world_content.spells.arena;

import com.example.chaotic_world_content.spells.network.NetworkHandler;
import com.example.chaotic_world_content.spells.network.PacketDeathSorrowsOverlay;
import com.example.chaotic_world_content.spells.registry.SpellRegistry;

import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import io.redspace.ironsspellbooks.damage.DamageSources;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.registries.RegistryObject;

/**
 * Death Sorrows: a 10-second (200-tick) session on a 20x20 attack zone centred where the victim
 * stood. A blood crystal, a laser and a devouring jaw strike the zone in turn; each hits every
 * living entity in it except the caster and its allies.
 */
@Mod.EventBusSubscriber(modid = "chaotic_spells", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class DeathSorrowsManager {
    private static final DeathSorrowsManager INSTANCE = new DeathSorrowsManager();
    private static final int DURATION = 200;
    /**
     * Ages at which the blood crystal, the laser and the jaw strike.
     */
    private static final int[] STRIKES = {60, 120, 180};
    private static final double HALF_ZONE = 10.0D;
    /**
     * Keyed by caster UUID: a new cast replaces the caster's running session.
     */
    private final Map<UUID, Session> sessions = new HashMap<>();

    private DeathSorrowsManager() {}

    public static DeathSorrowsManager getInstance() {
        return INSTANCE;
    }

    public void startSession(LivingEntity caster, LivingEntity victim, int spellLevel, float powerMultiplier) {
        // A cast whose caster is not in a server level starts nothing.
        if (!(caster.m_9236_() instanceof ServerLevel level)) return;
        Session old = sessions.remove(caster.m_20148_());
        if (old != null) old.end();
        // The box reaches 10 blocks each way on all three axes, so it also covers 10 blocks above
        // and below the victim.
        AABB zone = new AABB(victim.m_20185_() - HALF_ZONE, victim.m_20186_() - HALF_ZONE, victim.m_20189_() - HALF_ZONE,
                victim.m_20185_() + HALF_ZONE, victim.m_20186_() + HALF_ZONE, victim.m_20189_() + HALF_ZONE);
        // Same figures as the spell tooltip.
        Session session = new Session(level, caster, victim, zone,
                new float[] {50F * spellLevel * powerMultiplier, 20F * spellLevel * powerMultiplier, 30F * spellLevel * powerMultiplier});
        sessions.put(caster.m_20148_(), session);
        // The clients are told the full 200 ticks, though the last strike lands at age 180.
        session.overlay(DURATION);
    }

    @SubscribeEvent
    public static void serverTick(TickEvent.ServerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        // A session that stops here gets end() before it is removed, so its players receive the
        // clearing overlay.
        INSTANCE.sessions.values().removeIf(session -> {
            if (session.tick()) return false;
            session.end();
            return true;
        });
    }

    private static final class Session {
        final ServerLevel level; final LivingEntity caster, victim; final AABB zone; final float[] damages; int age;

        Session(ServerLevel level, LivingEntity caster, LivingEntity victim, AABB zone, float[] damages) {
            this.level = level; this.caster = caster; this.victim = victim; this.zone = zone; this.damages = damages;
        }

        boolean tick() {
            // Only the caster is checked. A dead or departed victim does not stop the session,
            // because strikes hit whatever is inside the fixed box.
            if (!caster.m_6084_() || caster.m_9236_() != level) return false;
            // Age is raised before the strike check, so the first tick counts as 1. For example,
            // at spell level 2 with multiplier 1.0 the damages are 100, 40 and 60, landing at ages
            // 60, 120 and 180.
            age++;
            for (int i = 0; i < STRIKES.length; i++) {
                if (age == STRIKES[i]) strike(damages[i]);
            }
            // The session ends at age 200, which is 20 ticks after the last strike.
            return age < DURATION;
        }

        void strike(float damage) {
            AbstractSpell spell = SpellRegistry.DEATH_SORROWS.map(RegistryObject::get).orElse(null);
            // If the spell is missing, this strike does nothing, but the session keeps running.
            if (spell == null) return;
            // The filter leaves out the caster and anything the caster counts as an ally.
            for (LivingEntity target : level.m_6443_(LivingEntity.class, zone,
                    living -> living.m_6084_() && living != caster && !caster.m_7307_(living))) {
                // The hurt cooldown is reset so that a target struck by something else just before
                // still takes this hit.
                target.f_19802_ = 0;
                DamageSources.applyDamage(target, damage, spell.getDamageSource(caster));
            }
        }

        void end() {
            overlay(0);
        }

        /**
         * Shows (ticks > 0) or clears (0) the overlay for the participating players.
         */
        void overlay(int ticks) {
            // Only players are sent the overlay; a mob caster or victim is skipped.
            if (caster instanceof ServerPlayer player) {
                NetworkHandler.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new PacketDeathSorrowsOverlay(ticks));
            }
            if (victim instanceof ServerPlayer player) {
                NetworkHandler.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new PacketDeathSorrowsOverlay(ticks));
            }
        }
    }
}
