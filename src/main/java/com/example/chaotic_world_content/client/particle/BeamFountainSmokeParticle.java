package com.example.chaotic_world_content.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.particle.TextureSheetParticle;
import net.minecraft.core.particles.SimpleParticleType;

/**
 * Smoke that creeps outward along the ground from a beam fountain. It slows down, grows a little
 * and fades out over its life.
 */
public final class BeamFountainSmokeParticle extends TextureSheetParticle {
    private final SpriteSet sprites;
    private final float baseSize;

    private BeamFountainSmokeParticle(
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
        this.sprites = sprites;
        // The spawners send a flat outward push, so the smoke stays on the ground.
        this.f_107215_ = xSpeed;
        this.f_107216_ = ySpeed;
        this.f_107217_ = zSpeed;
        this.f_107226_ = 0.0F;
        this.f_172258_ = 0.9F;
        // 20 plus a random extra drawn with a bound of 21, so 20 to 40 ticks.
        this.f_107225_ = 20 + this.f_107223_.m_188503_(21);
        this.baseSize = 0.25F + this.f_107223_.m_188501_() * 0.15F;
        this.f_107663_ = this.baseSize;
        this.f_107231_ = this.f_107223_.m_188501_() * (float) (Math.PI * 2.0);
        this.f_107204_ = this.f_107231_;
        this.m_108339_(sprites);
    }

    @Override
    public void m_5989_() {
        super.m_5989_();
        if (this.f_107220_) {
            return;
        }

        this.m_108339_(this.sprites);
        // Grows by half its size and fades to nothing over its life.
        float normalizedAge = (float) this.f_107224_ / (float) this.f_107225_;
        this.f_107663_ = this.baseSize * (1.0F + normalizedAge * 0.5F);
        this.f_107230_ = Math.max(0.0F, 1.0F - normalizedAge);
    }

    @Override
    public ParticleRenderType m_7556_() {
        return ParticleRenderType.f_107431_;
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
            return new BeamFountainSmokeParticle(level, x, y, z, xSpeed, ySpeed, zSpeed, this.sprites);
        }
    }
}
