/*
 * Client-side particle that swells and fades over a fixed 28-tick life and draws its own
 * camera-facing quad. The constructor damps sideways speed and sets a small starting value on
 * f_107216_. m_5744_ builds the quad from an interpolated position, the camera rotation plus any
 * spin, a width stretched by the sprite's aspect, and the size from m_5902_, then writes four
 * vertices. m_5989_ recomputes the size and f_107230_ from age each tick, and the Provider returns
 * null when ClientVisualConfig hides tired effects.
 */
package com.example.chaotic_world_content.client.particle;

import com.example.chaotic_world_content.config.ClientVisualConfig;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.Camera;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.particle.TextureSheetParticle;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

import org.joml.Quaternionf;
import org.joml.Vector3f;

public final class TiredPopupParticle extends TextureSheetParticle {
    private final float baseSize;

    private TiredPopupParticle(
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
        this.f_107225_ = 28;
        this.f_107226_ = -0.0025F;
        this.f_107219_ = false;
        // Sideways speeds keep 0.08 of their input.
        this.f_107215_ *= 0.08D;
        // Only a positive ySpeed adds to the starting value: a ySpeed of 0.2 gives 0.012 + 0.03 =
        // 0.042, while any negative ySpeed gives 0.012.
        this.f_107216_ = 0.012D + Math.max(0.0D, ySpeed) * 0.15D;
        this.f_107217_ *= 0.08D;
        this.baseSize = 0.30F;
        this.f_107663_ = this.baseSize;
        this.m_107253_(1.0F, 1.0F, 1.0F);
        this.m_108339_(sprites);
    }

    @Override
    public int m_6355_(float partialTick) {
        return 0xF000F0;
    }

    @Override
    public ParticleRenderType m_7556_() {
        return ParticleRenderType.f_107431_;
    }

    @Override
    public void m_5744_(VertexConsumer buffer, Camera camera, float partialTick) {
        Vec3 cameraPos = camera.m_90583_();
        // Each axis blends its two stored coordinates with partialTick through Mth.m_14139_, then
        // subtracts the camera position so the vertices are relative to the camera.
        float x = (float)(Mth.m_14139_(partialTick, this.f_107209_, this.f_107212_) - cameraPos.m_7096_());
        float y = (float)(Mth.m_14139_(partialTick, this.f_107210_, this.f_107213_) - cameraPos.m_7098_());
        float z = (float)(Mth.m_14139_(partialTick, this.f_107211_, this.f_107214_) - cameraPos.m_7094_());
        Quaternionf rotation;
        // With no spin, the camera's own quaternion is used as it is; otherwise it is copied
        // first, because JOML's rotateZ changes the quaternion it is called on and would otherwise
        // alter the camera's rotation.
        if (this.f_107231_ == 0.0F) {
            rotation = camera.m_253121_();
        } else {
            rotation = new Quaternionf(camera.m_253121_());
            rotation.rotateZ(Mth.m_14179_(partialTick, this.f_107204_, this.f_107231_));
        }

        // Stretch the quad horizontally to match the sprite's aspect ratio
        TextureAtlasSprite currentSprite = this.f_108321_;
        // The guard covers a missing sprite and a zero divisor by falling back to a square quad;
        // if m_246492_ returns 32 and m_245330_ returns 16, aspect is 2 and the quad spans -2 to 2
        // across and -1 to 1 up.
        float aspect = currentSprite != null && currentSprite.m_245424_().m_245330_() > 0
                ? (float) currentSprite.m_245424_().m_246492_() / currentSprite.m_245424_().m_245330_()
                : 1.0F;

        Vector3f[] vertices = new Vector3f[]{
                new Vector3f(-aspect, -1.0F, 0.0F),
                new Vector3f(-aspect, 1.0F, 0.0F),
                new Vector3f(aspect, 1.0F, 0.0F),
                new Vector3f(aspect, -1.0F, 0.0F)
        };
        float size = this.m_5902_(partialTick);

        // Order matters: rotating and scaling around the origin first, then adding the
        // camera-relative position, keeps that offset from being rotated or scaled.
        for (Vector3f vertex : vertices) {
            vertex.rotate(rotation);
            vertex.mul(size);
            vertex.add(x, y, z);
        }

        float u0 = this.m_5970_();
        float u1 = this.m_5952_();
        float v0 = this.m_5951_();
        float v1 = this.m_5950_();
        int light = this.m_6355_(partialTick);

        // Vertices on the -aspect side take u1 and those on the +aspect side take u0; all four
        // vertices share the same four float fields and the same light value.
        buffer.m_5483_(vertices[0].x(), vertices[0].y(), vertices[0].z())
                .m_7421_(u1, v1)
                .m_85950_(this.f_107227_, this.f_107228_, this.f_107229_, this.f_107230_)
                .m_85969_(light)
                .m_5752_();
        buffer.m_5483_(vertices[1].x(), vertices[1].y(), vertices[1].z())
                .m_7421_(u1, v0)
                .m_85950_(this.f_107227_, this.f_107228_, this.f_107229_, this.f_107230_)
                .m_85969_(light)
                .m_5752_();
        buffer.m_5483_(vertices[2].x(), vertices[2].y(), vertices[2].z())
                .m_7421_(u0, v0)
                .m_85950_(this.f_107227_, this.f_107228_, this.f_107229_, this.f_107230_)
                .m_85969_(light)
                .m_5752_();
        buffer.m_5483_(vertices[3].x(), vertices[3].y(), vertices[3].z())
                .m_7421_(u0, v1)
                .m_85950_(this.f_107227_, this.f_107228_, this.f_107229_, this.f_107230_)
                .m_85969_(light)
                .m_5752_();
    }

    @Override
    public void m_5989_() {
        super.m_5989_();
        // Using age + 1 makes progress reach 1 at age 27 of 28, so f_107230_ is 0 on the last
        // tick.
        float progress = (this.f_107224_ + 1.0F) / this.f_107225_;
        // progress * π reaches π at the end of life and drives the size variation on top of
        // baseSize * 0.86.
        this.f_107663_ = this.baseSize * (0.86F + Mth.m_14031_(progress * (float) Math.PI) * 0.18F);
        // (1 - progress) * 3.20 drops below 1 once progress passes 1 - 1/3.2 ≈ 0.69, which is
        // about 19 of the 28 ticks.
        this.f_107230_ = Mth.m_14036_((1.0F - progress) * 3.20F, 0.0F, 1.0F);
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
            // Null means no particle is made while tired effects are hidden; unlike
            // TiredAuraParticle, this class's m_5989_ does not check the setting, so particles
            // already alive are not removed when it changes.
            if (!ClientVisualConfig.tiredEffectsVisible()) {
                return null;
            }
            return new TiredPopupParticle(level, x, y, z, xSpeed, ySpeed, zSpeed, this.sprites);
        }
    }
}
