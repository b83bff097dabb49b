/*
 * Client-side particle tied to the tired-effects visibility setting in ClientVisualConfig. The
 * Provider checks the setting before it creates a particle, and each m_5989_ call checks it again,
 * so particles already alive are removed as soon as the setting is off. While the setting is on, a
 * particle gets a random short life, an extra 0.010 on f_107216_, fixed values for three float
 * fields, and an f_107230_ that falls linearly with age from 0.8.
 */
package com.example.chaotic_world_content.client.particle;

import com.example.chaotic_world_content.config.ClientVisualConfig;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.particle.TextureSheetParticle;
import net.minecraft.core.particles.SimpleParticleType;

public final class TiredAuraParticle extends TextureSheetParticle {
    private TiredAuraParticle(
            ClientLevel level,
            double x,
            double y,
            double z,
            double xSpeed,
            double ySpeed,
            double zSpeed,
            SpriteSet sprites
    ) {
        super(level, x, y, z, xSpeed, ySpeed, zSpeed);
        // Randomness here comes from level.f_46441_ rather than f_107223_; life is 16 plus
        // m_188503_(12).
        this.f_107225_ = 16 + level.f_46441_.m_188503_(12);
        this.f_107226_ = 0.0F;
        this.f_107219_ = false;
        this.f_107215_ = xSpeed;
        this.f_107216_ = ySpeed + 0.010D;
        this.f_107217_ = zSpeed;
        this.f_107663_ = 0.08F + level.f_46441_.m_188501_() * 0.08F;
        this.f_107227_ = 0.16F;
        this.f_107228_ = 0.55F;
        this.f_107229_ = 1.0F;
        // 0.8 matches the m_5989_ formula at age 0, so the first tick causes no jump.
        this.f_107230_ = 0.8F;
        this.m_108339_(sprites);
    }

    @Override
    public ParticleRenderType m_7556_() {
        return ParticleRenderType.f_107431_;
    }

    @Override
    public int m_6355_(float partialTick) {
        return 0xF000F0;
    }

    @Override
    public void m_5989_() {
        // When tired effects are hidden, m_107274_ is called and the superclass tick is skipped,
        // so the particle gets no further update this tick.
        if (!ClientVisualConfig.tiredEffectsVisible()) {
            this.m_107274_();
            return;
        }

        super.m_5989_();
        // For example, at age 8 of a 20-tick life the value is 0.80 * (1 - 0.4) = 0.48.
        this.f_107230_ = Math.max(0.0F, 0.80F * (1.0F - (float) this.f_107224_ / (float) this.f_107225_));
    }

    public static final class Provider implements ParticleProvider<SimpleParticleType> {
        private final SpriteSet sprites;

        public Provider(SpriteSet sprites) {
            this.sprites = sprites;
        }

        @Override
        public Particle m_6966_(
                SimpleParticleType type,
                ClientLevel level,
                double x,
                double y,
                double z,
                double xSpeed,
                double ySpeed,
                double zSpeed
        ) {
            // Returning null means no particle is created while the setting hides tired effects.
            if (!ClientVisualConfig.tiredEffectsVisible()) {
                return null;
            }
            return new TiredAuraParticle(level, x, y, z, xSpeed, ySpeed, zSpeed, this.sprites);
        }
    }
}
