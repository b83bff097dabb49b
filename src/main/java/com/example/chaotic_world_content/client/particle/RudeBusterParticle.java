/*
 * Client-side particle with four variants picked by two flags, impact and red, and each variant is
 * created by its own provider class. The constructor sets the life, the size, three float fields
 * (f_107227_, f_107228_ and f_107229_) and a scale on the incoming speed from the flag pair, then
 * calls m_108339_. Only the trail variants, where impact is false, change over time: m_5989_
 * shrinks their size and lowers f_107230_ each tick. Impact variants keep their starting values
 * after the superclass tick.
 */
package com.example.chaotic_world_content.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.particle.TextureSheetParticle;
import net.minecraft.core.particles.SimpleParticleType;

public class RudeBusterParticle extends TextureSheetParticle {

    private final SpriteSet sprites;
    /**
     * impact and red are fixed at construction, and every branch in the constructor and in m_5989_
     * depends on them.
     */
    private final boolean impact;
    private final boolean red;

    protected RudeBusterParticle(
            ClientLevel level,
            double x,
            double y,
            double z,
            double xs,
            double ys,
            double zs,
            SpriteSet sprites,
            boolean impact,
            boolean red
    ) {
        super(level, x, y, z, xs, ys, zs);

        this.sprites = sprites;
        this.impact = impact;
        this.red = red;

        this.f_107219_ = false;
        this.f_107226_ = 0.0F;

        // Red impact lives 12 ticks, plain impact lives 8 ticks, and both trail variants live 12
        // ticks.
        this.f_107225_ = impact ? (red ? 12 : 8) : 12;

        // Impact sizes are fixed at 3.7 for red and 2.8 for plain; trails get 0.70 plus 0.35 times
        // m_188501_, and the red trail is scaled by a further 1.20 below.
        this.f_107663_ = impact
                ? (red ? 3.7F : 2.8F)
                : (0.70F + this.f_107223_.m_188501_() * 0.35F);

        if (!impact) {
            this.f_107227_ = red ? 1.0F : 0.92F;
            this.f_107228_ = red ? 0.12F : 0.20F;
            this.f_107229_ = red ? 0.08F : 1.0F;

            if (red) {
                this.f_107663_ *= 1.20F;
            }
            // Trails keep 0.12 of the incoming speed, so an input of 0.5 on an axis becomes 0.06.
            this.f_107215_ *= 0.12D;
            this.f_107216_ *= 0.12D;
            this.f_107217_ *= 0.12D;
        } else {
            // The red impact keeps 0.42 of the incoming speed, while the plain impact sets all
            // three speed fields to zero.
            if (red) {
                this.f_107227_ = 1.0F;
                this.f_107228_ = 0.05F;
                this.f_107229_ = 0.06F;
                this.f_107215_ *= 0.42D;
                this.f_107216_ *= 0.42D;
                this.f_107217_ *= 0.42D;
            } else {
                this.f_107215_ = 0.0D;
                this.f_107216_ = 0.0D;
                this.f_107217_ = 0.0D;
            }
        }

        this.m_108339_(sprites);
    }

    @Override
    public void m_5989_() {
        super.m_5989_();
        this.m_108339_(this.sprites);

        // Impact particles skip this block, so their size and f_107230_ stay as they were after
        // construction.
        if (!impact) {
            // Shrinking by 0.91 per tick compounds, so over the 12-tick trail life the size ends
            // near 0.91^12 ≈ 0.32 of its starting value.
            this.f_107663_ *= 0.91F;
            // f_107230_ falls linearly with age, for example 0.5 at age 6 of 12; the Math.max
            // keeps it from going below zero if age passes life.
            this.f_107230_ = Math.max(0.0F, 1.0F - (float) this.f_107224_ / (float) this.f_107225_);
        }
    }

    @Override
    public int m_6355_(float partialTick) {
        return 0xF000F0;
    }

    @Override
    public ParticleRenderType m_7556_() {
        return ParticleRenderType.f_107431_;
    }

    /**
     * The four providers differ only in the impact and red flags they pass: TrailProvider
     * false/false, ImpactProvider true/false, RedTrailProvider false/true and RedImpactProvider
     * true/true.
     */
    public static class TrailProvider implements ParticleProvider<SimpleParticleType> {

        private final SpriteSet sprites;

        public TrailProvider(SpriteSet sprites) {
            this.sprites = sprites;
        }

        @Override
        public Particle m_6966_(
                SimpleParticleType type,
                ClientLevel level,
                double x,
                double y,
                double z,
                double xs,
                double ys,
                double zs
        ) {
            return new RudeBusterParticle(level, x, y, z, xs, ys, zs, sprites, false, false);
        }
    }

    public static class ImpactProvider implements ParticleProvider<SimpleParticleType> {

        private final SpriteSet sprites;

        public ImpactProvider(SpriteSet sprites) {
            this.sprites = sprites;
        }

        @Override
        public Particle m_6966_(
                SimpleParticleType type,
                ClientLevel level,
                double x,
                double y,
                double z,
                double xs,
                double ys,
                double zs
        ) {
            return new RudeBusterParticle(level, x, y, z, xs, ys, zs, sprites, true, false);
        }
    }

    public static class RedTrailProvider implements ParticleProvider<SimpleParticleType> {

        private final SpriteSet sprites;

        public RedTrailProvider(SpriteSet sprites) {
            this.sprites = sprites;
        }

        @Override
        public Particle m_6966_(
                SimpleParticleType type,
                ClientLevel level,
                double x,
                double y,
                double z,
                double xs,
                double ys,
                double zs
        ) {
            return new RudeBusterParticle(level, x, y, z, xs, ys, zs, sprites, false, true);
        }
    }

    public static class RedImpactProvider implements ParticleProvider<SimpleParticleType> {

        private final SpriteSet sprites;

        public RedImpactProvider(SpriteSet sprites) {
            this.sprites = sprites;
        }

        @Override
        public Particle m_6966_(
                SimpleParticleType type,
                ClientLevel level,
                double x,
                double y,
                double z,
                double xs,
                double ys,
                double zs
        ) {
            return new RudeBusterParticle(level, x, y, z, xs, ys, zs, sprites, true, true);
        }
    }
}
