/*
 * Plays parry feedback at an entity on the server. It plays one sound at the entity's block
 * position, then two particle bursts centered at 58% of its height, for example 1.16 blocks up on
 * an entity 2 blocks tall.
 */
package com.example.chaotic_world_content.roaring.kaizo;

import com.example.chaotic_world_content.spells.registry.SpellRegistry;

import net.mcreator.roaring.init.RoaringModParticleTypes;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.LivingEntity;

public final class KaizoParryEffects {
    private KaizoParryEffects() {
    }

    public static void play(ServerLevel level, LivingEntity entity, SoundSource soundSource) {
        // A null player means no one is excluded, so every nearby client hears the sound. The
        // caller chooses the sound source, and volume is 1.35 with pitch 1.2.
        level.m_5594_(null, entity.m_20183_(), SpellRegistry.RED_BUSTER_IMPACT.get(), soundSource, 1.35F, 1.2F);
        // The sendParticles arguments after the position are count, x/y/z spread and speed: 28
        // explosion particles with spread 0.75/0.85/0.75 at speed 0.12, then 22 vanilla particles
        // with 0.9 spread each way at speed 0.2.
        level.m_8767_(
            RoaringModParticleTypes.EXPLOSION.get(),
            entity.m_20185_(),
            entity.m_20186_() + entity.m_20206_() * 0.58D,
            entity.m_20189_(),
            28,
            0.75D,
            0.85D,
            0.75D,
            0.12D
        );
        level.m_8767_(
            ParticleTypes.f_123797_,
            entity.m_20185_(),
            entity.m_20186_() + entity.m_20206_() * 0.58D,
            entity.m_20189_(),
            22,
            0.9D,
            0.9D,
            0.9D,
            0.2D
        );
    }
}
