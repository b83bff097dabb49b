/*
 * Client-side particle with a random life, size and spin that drifts on every tick. The
 * constructor copies the given speed, sets fixed f_107226_ and f_172258_ values, and picks a
 * random start angle and spin. Each m_5989_ call after the superclass tick steps the angle, adds a
 * constant push to f_107215_ and a sine-shaped push to f_107217_, and lowers f_107230_ over the
 * final 12 ticks.
 */
package com.example.chaotic_world_content.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.particle.TextureSheetParticle;
import net.minecraft.core.particles.SimpleParticleType;

public final class ScarletLeafParticle extends TextureSheetParticle {
    private final float spinSpeed;

    private ScarletLeafParticle(ClientLevel level, double x, double y, double z, double velocityX, double velocityY, double velocityZ, SpriteSet sprites) {
        super(level, x, y, z, velocityX, velocityY, velocityZ);
        this.f_107215_ = velocityX;
        this.f_107216_ = velocityY;
        this.f_107217_ = velocityZ;
        this.f_107226_ = 0.018F;
        this.f_172258_ = 0.985F;
        // Life is 42 plus m_188503_(35).
        this.f_107225_ = 42 + this.f_107223_.m_188503_(35);
        this.f_107663_ = 0.075F + this.f_107223_.m_188501_() * 0.055F;
        this.f_107231_ = this.f_107223_.m_188501_() * (float) (Math.PI * 2.0);
        this.f_107204_ = this.f_107231_;
        // Spin magnitude is 0.025 plus 0.035 times m_188501_, with the sign taken from the
        // m_188499_ boolean.
        this.spinSpeed = (this.f_107223_.m_188499_() ? 1.0F : -1.0F) * (0.025F + this.f_107223_.m_188501_() * 0.035F);
        this.m_108339_(sprites);
    }

    @Override
    public void m_5989_() {
        super.m_5989_();
        if (this.f_107220_) {
            return;
        }

        this.f_107204_ = this.f_107231_;
        this.f_107231_ += this.spinSpeed;
        // The 0.0007 added each tick builds up on f_107215_, while Math.sin(age * 0.18) repeats
        // about every 35 ticks (2π / 0.18 ≈ 34.9), so the push on f_107217_ swings back and forth.
        this.f_107215_ += 0.0007D;
        this.f_107217_ += Math.sin(this.f_107224_ * 0.18D) * 0.00045D;
        // Over the last 12 ticks f_107230_ falls linearly; with a life of 60, age 54 gives (60 -
        // 54) / 12 = 0.5, and Math.max stops it below zero.
        if (this.f_107224_ > this.f_107225_ - 12) {
            this.f_107230_ = Math.max(0.0F, (this.f_107225_ - this.f_107224_) / 12.0F);
        }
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
        public Particle m_6966_(SimpleParticleType type, ClientLevel level, double x, double y, double z, double velocityX, double velocityY, double velocityZ) {
            return new ScarletLeafParticle(level, x, y, z, velocityX, velocityY, velocityZ, this.sprites);
        }
    }
}
