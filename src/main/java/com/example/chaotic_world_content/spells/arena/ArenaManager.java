package com.example.chaotic_world_content.spells.arena;

import com.example.chaotic_world_content.spells.network.NetworkHandler;
import com.example.chaotic_world_content.spells.network.PacketSyncArena;
import com.example.chaotic_world_content.spells.registry.SpellRegistry;

import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import io.redspace.ironsspellbooks.damage.DamageSources;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.registries.RegistryObject;

/**
 * The Final Breath: an arena session between a player and one victim. It lasts spellLevel * 120
 * ticks; the blood, laser and jaw attacks strike the victim in turn.
 */
@Mod.EventBusSubscriber(modid = "chaotic_spells", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class ArenaManager {
    private static final ArenaManager INSTANCE = new ArenaManager();
    /**
     * Ticks between two attacks; the first lands one interval after the start.
     */
    private static final int ATTACK_INTERVAL = 40;
    /**
     * Keyed by caster UUID: a new cast replaces the caster's running session.
     */
    private final Map<UUID, Session> sessions = new HashMap<>();

    private ArenaManager() {}

    public static ArenaManager getInstance() {
        return INSTANCE;
    }

    public void startSession(ServerPlayer caster, LivingEntity victim, int spellLevel, float powerMultiplier) {
        Session old = sessions.remove(caster.m_20148_());
        if (old != null) old.end();
        // Same figures as the spell tooltip.
        Session session = new Session(caster.m_284548_(), caster, victim, spellLevel * 120,
                50F * spellLevel * powerMultiplier, 20F * spellLevel * powerMultiplier, 30F * spellLevel * powerMultiplier);
        sessions.put(caster.m_20148_(), session);
        session.level.m_5594_(null, caster.m_20183_(), SpellRegistry.MUSIC_ARENA.get(), SoundSource.RECORDS, 1.0F, 1.0F);
        session.sync(session.duration);
    }

    @SubscribeEvent
    public static void serverTick(TickEvent.ServerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        INSTANCE.sessions.values().removeIf(session -> {
            if (session.tick()) return false;
            session.end();
            return true;
        });
    }

    private static final class Session {
        final ServerLevel level; final ServerPlayer caster; final LivingEntity victim; final int duration;
        final float[] damages; int age;

        Session(ServerLevel level, ServerPlayer caster, LivingEntity victim, int duration, float blood, float laser, float jaw) {
            this.level = level; this.caster = caster; this.victim = victim; this.duration = duration;
            this.damages = new float[] {blood, laser, jaw};
        }

        boolean tick() {
            if (!caster.m_6084_() || !victim.m_6084_() || caster.m_9236_() != level || victim.m_9236_() != level) return false;
            age++;
            // Blood, then laser, then jaw, and round again.
            if (age % ATTACK_INTERVAL == 0) {
                int attack = (age / ATTACK_INTERVAL - 1) % damages.length;
                AbstractSpell spell = SpellRegistry.THE_FINAL_BREATH.map(RegistryObject::get).orElse(null);
                if (spell != null) {
                    victim.f_19802_ = 0;
                    DamageSources.applyDamage(victim, damages[attack], spell.getDamageSource(caster));
                }
            }
            return age < duration;
        }

        void end() {
            sync(0);
        }

        /**
         * Tells the participating players how many ticks are left; 0 ends the arena on their side.
         */
        void sync(int ticksLeft) {
            NetworkHandler.CHANNEL.send(PacketDistributor.PLAYER.with(() -> caster), new PacketSyncArena(ticksLeft));
            if (victim instanceof ServerPlayer player) {
                NetworkHandler.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new PacketSyncArena(ticksLeft));
            }
        }
    }
}
