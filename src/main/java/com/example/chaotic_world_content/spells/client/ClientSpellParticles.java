/*
 * Spawns particles on the client when the server asks for them by packet. Both methods first read
 * the client's current level and return without it, so a packet that arrives while no world is
 * loaded does nothing. Both take their spread from the level's own random source, and neither
 * keeps any state between calls.
 */
package com.example.chaotic_world_content.spells.client;

import com.example.chaotic_world_content.spells.network.PacketGuardParticles;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Client particles asked for by packets: the White Cloak snow and the Roaring Knight guard
 * particles.
 */
public final class ClientSpellParticles {
    private ClientSpellParticles() {
    }

    /**
     * Two flakes around the entity's body, drifting down.
     */
    public static void cloakSnow(int entityId) {
        ClientLevel level = Minecraft.m_91087_().f_91073_;
        if (level == null) {
            return;
        }
        // The id is resolved on this client, so an entity that is not loaded here gets no snow.
        Entity entity = level.m_6815_(entityId);
        if (entity == null) {
            return;
        }
        RandomSource random = level.f_46441_;
        for (int i = 0; i < 2; i++) {
            // The offset is (r - 0.5) * width * 1.4 with r in [0, 1), so it reaches about 0.7 of
            // the width either side. For a width of 0.6 that is about 0.42 blocks.
            double x = entity.m_20185_() + (random.m_188500_() - 0.5D) * entity.m_20205_() * 1.4D;
            // The height is drawn from the feet up to the top of the box.
            double y = entity.m_20186_() + random.m_188500_() * entity.m_20206_();
            double z = entity.m_20189_() + (random.m_188500_() - 0.5D) * entity.m_20205_() * 1.4D;
            // Only a small downward velocity is given, so the flakes sink slowly.
            level.m_7106_(ParticleTypes.f_175821_, x, y, z, 0.0D, -0.03D, 0.0D);
        }
    }

    /**
     * Spawns the way vanilla's particle packet does: count 0 is one particle moving by the
     * distances times speed; otherwise count particles spread by gaussian offsets.
     */
    public static void guardParticles(PacketGuardParticles msg) {
        ClientLevel level = Minecraft.m_91087_().f_91073_;
        // Only a registered type that is itself a ParticleOptions passes the pattern match, such
        // as a simple particle type. Any other id drops the packet without spawning anything.
        if (level == null || !(ForgeRegistries.PARTICLE_TYPES.getValue(msg.particleId()) instanceof ParticleOptions particle)) {
            return;
        }
        if (msg.count() == 0) {
            // With speed 0.5 and xDist 2, the single particle gets an x velocity of 1.0.
            level.m_7106_(particle, msg.x(), msg.y(), msg.z(),
                    msg.speed() * msg.xDist(), msg.speed() * msg.yDist(), msg.speed() * msg.zDist());
            return;
        }
        RandomSource random = level.f_46441_;
        // Each gaussian sample has mean 0 and spread 1, so each distance acts as the spread of the
        // position and speed as the spread of the velocity. A negative count runs the loop zero
        // times.
        for (int i = 0; i < msg.count(); i++) {
            level.m_7106_(particle,
                    msg.x() + random.m_188583_() * msg.xDist(),
                    msg.y() + random.m_188583_() * msg.yDist(),
                    msg.z() + random.m_188583_() * msg.zDist(),
                    random.m_188583_() * msg.speed(),
                    random.m_188583_() * msg.speed(),
                    random.m_188583_() * msg.speed());
        }
    }
}
