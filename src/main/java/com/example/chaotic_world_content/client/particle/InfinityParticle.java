/*
 * Client-side particle whose motion, lifetime, size and spin come from one of four Style presets
 * chosen by the Provider that built it. The constructor copies the Style numbers into inherited
 * fields, adds per-particle variation drawn from f_107223_, and stores baseSize and spinSpeed for
 * later ticks. Each m_5989_ call first runs the superclass tick, then advances the spin angle and
 * recomputes f_107230_ and the size from the ratio of age to life. The Provider holds a SpriteSet
 * and a Style and hands both to every particle it creates.
 */
package com.example.chaotic_world_content.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.particle.TextureSheetParticle;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.util.Mth;

public final class InfinityParticle extends TextureSheetParticle {
    private final SpriteSet sprites;
    private final float baseSize;
    private final float spinSpeed;

    private InfinityParticle(
            ClientLevel level,
            double x,
            double y,
            double z,
            double xSpeed,
            double ySpeed,
            double zSpeed,
            SpriteSet sprites,
            Style style
    ) {
        super(level, x, y, z, xSpeed, ySpeed, zSpeed);

        this.sprites = sprites;
        this.f_107215_ = xSpeed;
        this.f_107216_ = ySpeed;
        this.f_107217_ = zSpeed;

        // Life is style.life plus m_188503_ of max(2, life / 3); STAR gives a bound of 34 / 3 = 11
        // and AURORA gives 33, and the Math.max keeps the bound at 2 or more for any short life.
        this.f_107225_ = style.life + this.f_107223_.m_188503_(Math.max(2, style.life / 3));
        this.baseSize = style.size * (0.82F + this.f_107223_.m_188501_() * 0.36F);
        this.f_107663_ = this.baseSize;
        // The sign of style.spin follows the boolean from m_188499_, so the turn direction can
        // differ between particles while the per-tick step keeps the Style's magnitude.
        this.spinSpeed = style.spin * (this.f_107223_.m_188499_() ? 1.0F : -1.0F);
        this.f_172258_ = style.friction;
        this.f_107226_ = style.gravity;
        this.f_107219_ = false;
        this.f_107231_ = this.f_107223_.m_188501_() * (float) (Math.PI * 2.0);
        // Starting f_107204_ equal to f_107231_ keeps the two angles matched before the first
        // tick.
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
        // f_107204_ takes the angle from before this tick's step, so after the update it trails
        // f_107231_ by exactly spinSpeed.
        this.f_107204_ = this.f_107231_;
        this.f_107231_ += this.spinSpeed;

        float normalizedAge = (float) this.f_107224_ / (float) this.f_107225_;
        // normalizedAge * 8 reaches 1 at one eighth of the life, while (1 - normalizedAge) * 5
        // drops below 1 only in the last fifth; with a life of 40 those points are age 5 and age
        // 32, and f_107230_ takes the smaller of the two.
        float fadeIn = Mth.m_14036_(normalizedAge * 8.0F, 0.0F, 1.0F);
        float fadeOut = Mth.m_14036_((1.0F - normalizedAge) * 5.0F, 0.0F, 1.0F);
        this.f_107230_ = Math.min(fadeIn, fadeOut);
        // normalizedAge * π runs from 0 at spawn to π at the end of life, and that value drives
        // the size variation on top of baseSize * 0.82.
        this.f_107663_ = this.baseSize * (0.82F + Mth.m_14031_(normalizedAge * (float) Math.PI) * 0.28F);
    }

    @Override
    public ParticleRenderType m_7556_() {
        return ParticleRenderType.f_107431_;
    }

    @Override
    protected int m_6355_(float partialTick) {
        return 0xF000F0;
    }

    /**
     * Per-preset numbers in the order size, life, friction, gravity and spin; spin is the per-tick
     * angle step, and only AURORA has a nonzero gravity, which is negative.
     */
    public enum Style {
        STAR(0.52F, 34, 0.965F, 0.0F, 0.10F),
        SPARK(0.22F, 22, 0.900F, 0.0F, 0.20F),
        SYMBOL(1.65F, 48, 0.970F, 0.0F, 0.035F),
        AURORA(10.5F, 100, 0.995F, -0.001F, 0.006F);

        final float size;
        final int life;
        final float friction;
        final float gravity;
        final float spin;

        Style(float size, int life, float friction, float gravity, float spin) {
            this.size = size;
            this.life = life;
            this.friction = friction;
            this.gravity = gravity;
            this.spin = spin;
        }
    }

    public static final class Provider implements ParticleProvider<SimpleParticleType> {
        private final SpriteSet sprites;
        private final Style style;

        /**
         * Each Provider fixes one Style, so every particle it creates shares that Style's numbers
         * apart from the random variation.
         */
        public Provider(SpriteSet sprites, Style style) {
            this.sprites = sprites;
            this.style = style;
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
            return new InfinityParticle(level, x, y, z, xSpeed, ySpeed, zSpeed, this.sprites, this.style);
        }
    }
}
