/*
 * Draws the boss entity with its GeckoLib model and adds two extra effects. While the resistance
 * state is 1 or 2 it adds a pulsing two-quad aura, and while the attack is 2 it adds a wavy tether
 * of alternating pink and yellow boxes. The tether runs from the boss's heart socket to its heart
 * weak point. That end point is found each frame by searching nearby weak-point entities of kind 0
 * owned by this boss, falling back to the boss's heart anchor. A render layer re-draws the baked
 * model twice with a glow texture: once at full size and once slightly enlarged and faint. It
 * skips this in resistance states 3 and 4.
 */
package com.example.chaotic_world_content.client.spamton;

import com.example.chaotic_world_content.spamton.SpamtonNeoEntity;
import com.example.chaotic_world_content.spamton.SpamtonNeoWeakPointEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix3f;
import org.joml.Matrix4f;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.renderer.GeoEntityRenderer;
import software.bernie.geckolib.renderer.layer.GeoRenderLayer;

public class SpamtonNeoRenderer extends GeoEntityRenderer<SpamtonNeoEntity> {
    private static final ResourceLocation GLOW = new ResourceLocation("chaotic_spells", "textures/entity/spamton_neo_glow.png");
    private static final ResourceLocation RESISTANCE_AURA = new ResourceLocation("chaotic_spells", "textures/entity/spamton_neo/resistance_aura.png");

    public SpamtonNeoRenderer(EntityRendererProvider.Context context) {
        super(context, new SpamtonNeoModel());
        this.f_114477_ = 0.82F;
        this.withScale(0.96F);
        this.addRenderLayer(new PinkYellowGlowLayer(this));
    }

    @Override
    public void m_7392_(SpamtonNeoEntity entity, float yaw, float partialTick, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight) {
        // The aura is drawn before the model and the tether after it. Each depends only on its own
        // state value, so both can appear in the same frame.
        int resistance = entity.getResistanceState();
        if (resistance == 1 || resistance == 2) renderResistanceAura(entity, partialTick, poseStack, bufferSource);
        super.m_7392_(entity, yaw, partialTick, poseStack, bufferSource, packedLight);
        if (entity.getAttack() == 2) renderHeartTether(entity, partialTick, poseStack, bufferSource);
    }

    private void renderResistanceAura(SpamtonNeoEntity entity, float partialTick, PoseStack pose, MultiBufferSource buffers) {
        float time = entity.f_19797_ + partialTick;
        float age = entity.getResistanceTick() + partialTick;
        // Grows from 0 to 1 over the first 15 ticks of the resistance phase. For example, at tick
        // 6 the value is 0.4, so the aura is 40% of full size and 40% of full alpha.
        float fadeIn = Mth.m_14036_(age / 15.0F, 0.0F, 1.0F);
        float pulse = 0.5F + 0.5F * Mth.m_14031_(time * 0.5F);
        // Once fully faded in, height swings between 5.15 (pulse 0) and 5.60 (pulse 1). Width
        // stays 10% wider, so it runs from 5.665 to 6.16.
        float height = (5.15F + pulse * 0.45F) * fadeIn;
        float width = height * 1.1F;

        pose.m_85836_();
        pose.m_85837_(0.0D, 2.35D, 0.12D);
        pose.m_252781_(this.f_114476_.m_253208_());
        pose.m_252781_(Axis.f_252436_.m_252977_(180.0F));
        // The outer quad is 8% larger and uses a cyan tint at alpha 0.22 to 0.38, behind a
        // brighter blue inner quad at alpha 0.48 to 0.72.
        drawAuraSprite(pose, buffers, width * 1.08F, height * 1.08F, 30, 205, 255, fadeIn * (0.22F + pulse * 0.16F));
        // This small depth step keeps the two coplanar quads from flickering against each other.
        pose.m_85837_(0.0D, 0.0D, -0.002D);
        drawAuraSprite(pose, buffers, width, height, 0, 104, 255, fadeIn * (0.48F + pulse * 0.24F));
        pose.m_85849_();
    }

    /**
     * Emits one quad centred on the current pose origin. The lower corners take v = 1 and the
     * upper ones v = 0, so the texture is not upside down.
     */
    private void drawAuraSprite(PoseStack pose, MultiBufferSource buffers, float width, float height, int red, int green, int blue, float alpha) {
        VertexConsumer consumer = buffers.m_6299_(RenderType.m_234338_(RESISTANCE_AURA));
        Matrix4f matrix = pose.m_85850_().m_252922_();
        Matrix3f normal = pose.m_85850_().m_252943_();
        // Converts alpha to a byte and holds it inside 0 to 255. For example, 0.72 becomes
        // round(183.6) = 184.
        int alphaValue = Mth.m_14045_(Math.round(alpha * 255.0F), 0, 255);
        auraVertex(consumer, matrix, normal, -width * 0.5F, -height * 0.5F, 0.0F, 0.0F, 1.0F, red, green, blue, alphaValue);
        auraVertex(consumer, matrix, normal, width * 0.5F, -height * 0.5F, 0.0F, 1.0F, 1.0F, red, green, blue, alphaValue);
        auraVertex(consumer, matrix, normal, width * 0.5F, height * 0.5F, 0.0F, 1.0F, 0.0F, red, green, blue, alphaValue);
        auraVertex(consumer, matrix, normal, -width * 0.5F, height * 0.5F, 0.0F, 0.0F, 0.0F, red, green, blue, alphaValue);
    }

    private void auraVertex(VertexConsumer consumer, Matrix4f matrix, Matrix3f normal, float x, float y, float z, float u, float v, int red, int green, int blue, int alpha) {
        // Every vertex gets the same facing normal and a fixed packed light, so the aura's
        // brightness does not follow world lighting.
        consumer.m_252986_(matrix, x, y, z).m_6122_(red, green, blue, alpha).m_7421_(u, v).m_86008_(OverlayTexture.f_118083_).m_85969_(15728880).m_252939_(normal, 0.0F, 0.0F, -1.0F).m_5752_();
    }

    private void renderHeartTether(SpamtonNeoEntity entity, float partialTick, PoseStack poseStack, MultiBufferSource bufferSource) {
        // The boss position is interpolated with partialTick. The socket offset is taken from the
        // current position, so the tether start moves smoothly with the rendered model.
        Vec3 renderOrigin = new Vec3(Mth.m_14139_(partialTick, entity.f_19854_, entity.m_20185_()), Mth.m_14139_(partialTick, entity.f_19855_, entity.m_20186_()), Mth.m_14139_(partialTick, entity.f_19856_, entity.m_20189_()));
        Vec3 localStart = entity.getHeartSocketPosition().m_82546_(entity.m_20182_());
        Vec3 start = renderOrigin.m_82549_(localStart);
        Vec3 end = getRenderedHeartPosition(entity, partialTick);
        Vec3 delta = end.m_82546_(start);
        double length = delta.m_82553_();
        // A near-zero length would give no usable direction for the yaw and pitch below.
        if (length < 0.01D) return;

        double horizontal = Math.sqrt(delta.f_82479_ * delta.f_82479_ + delta.f_82481_ * delta.f_82481_);
        // Together, these two angles turn the pose's local +Z axis onto the start-to-end vector,
        // so each segment below only needs a z distance.
        float yaw = (float) Math.toDegrees(Math.atan2(delta.f_82479_, delta.f_82481_));
        float pitch = (float) -Math.toDegrees(Math.atan2(delta.f_82480_, horizontal));
        float pulse = 0.5F + 0.5F * (float) Math.sin((entity.getAttackTick() + partialTick) * 0.24F);

        poseStack.m_85836_();
        // The pose is moved by the local offset, not the world start, because the pose stack
        // passed in is already placed at the entity's rendered position.
        poseStack.m_85837_(localStart.f_82479_, localStart.f_82480_, localStart.f_82481_);
        poseStack.m_252781_(Axis.f_252436_.m_252977_(yaw));
        poseStack.m_252781_(Axis.f_252529_.m_252977_(pitch));
        // Adds about four segments per block, with at least 18. A 3-block tether gets 18 segments;
        // a 10-block tether gets 40.
        int segments = Math.max(18, (int) (length * 4.0D));
        for (int i = 0; i < segments; i++) {
            float progress = (i + 0.5F) / segments;
            float z = (float) (length * progress);
            // Goes to zero at both ends, so the sideways wave pins the tether to the socket and
            // the heart while bulging most in the middle.
            float endpointFade = (float) Math.sin(Math.PI * progress);
            float waveX = (float) Math.sin(i * 0.72F + entity.f_19797_ * 0.22F) * 0.055F * endpointFade;
            float waveY = (float) Math.cos(i * 0.61F + entity.f_19797_ * 0.18F) * 0.04F * endpointFade;
            int color = i % 2 == 0 ? 0xD842B3 : 0xFFE42A;
            // Each box sits at the centre of its slice and is 8% longer than the slice, so
            // neighbouring boxes overlap without gaps. Thickness pulses between 0.12 and 0.155.
            SpamtonNeoGeometry.rotatedBox(poseStack, bufferSource, waveX, waveY, z, 0.12F + pulse * 0.035F, 0.12F + pulse * 0.035F, (float) length / segments * 1.08F, 0.0F, 0.0F, 45.0F, color, 15728880);
        }
        poseStack.m_85849_();
    }

    private Vec3 getRenderedHeartPosition(SpamtonNeoEntity entity, float partialTick) {
        // Looks for weak points within 12 blocks of the boss's bounding box, keeping only kind 0
        // entries owned by this exact boss instance.
        SpamtonNeoWeakPointEntity heart = entity.m_9236_().m_6443_(SpamtonNeoWeakPointEntity.class, entity.m_20191_().m_82400_(12.0D), weakPoint -> weakPoint.getKind() == 0 && weakPoint.getOwnerBoss() == entity).stream().findFirst().orElse(null);
        // The 0.12 lift matches the height at which the weak-point renderer draws a kind 0 heart,
        // so the tether meets the sprite's centre.
        if (heart == null) return entity.getHeartAnchorPosition().m_82520_(0.0D, 0.12D, 0.0D);
        return new Vec3(Mth.m_14139_(partialTick, heart.f_19854_, heart.m_20185_()), Mth.m_14139_(partialTick, heart.f_19855_, heart.m_20186_()) + 0.12D, Mth.m_14139_(partialTick, heart.f_19856_, heart.m_20189_()));
    }

    @Override
    public ResourceLocation getTextureLocation(SpamtonNeoEntity entity) {
        return this.getGeoModel().getTextureResource(entity);
    }

    private static final class PinkYellowGlowLayer extends GeoRenderLayer<SpamtonNeoEntity> {
        private PinkYellowGlowLayer(SpamtonNeoRenderer renderer) {
            super(renderer);
        }

        @Override
        public void render(PoseStack poseStack, SpamtonNeoEntity entity, BakedGeoModel bakedModel, RenderType renderType, MultiBufferSource bufferSource, VertexConsumer buffer, float partialTick, int packedLight, int packedOverlay) {
            int resistance = entity.getResistanceState();
            if (resistance == 3 || resistance == 4) return;
            float pulse = 0.88F + 0.12F * (float) Math.sin((entity.f_19797_ + partialTick) * 0.16F);
            RenderType glowType = RenderType.m_234338_(GLOW);
            VertexConsumer glowBuffer = bufferSource.m_6299_(glowType);
            this.getRenderer().reRender(bakedModel, poseStack, bufferSource, entity, glowType, glowBuffer, partialTick, 15728880, OverlayTexture.f_118083_, 1.0F, pulse, 1.0F, 1.0F);
            poseStack.m_85836_();
            // The second pass is 1.4% larger and has alpha 0.34, which gives a faint outline
            // around the first.
            poseStack.m_85841_(1.014F, 1.014F, 1.014F);
            VertexConsumer haloBuffer = bufferSource.m_6299_(glowType);
            this.getRenderer().reRender(bakedModel, poseStack, bufferSource, entity, glowType, haloBuffer, partialTick, 15728880, OverlayTexture.f_118083_, 1.0F, pulse, 1.0F, 0.34F);
            poseStack.m_85849_();
        }
    }
}
