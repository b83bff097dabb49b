package com.example.chaotic_world_content.client.spamton;

import com.example.chaotic_world_content.spamton.SpamtonNeoWeakPointEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix3f;
import org.joml.Matrix4f;

/**
 * Draws a weak-point entity in one of two shapes chosen by its kind. Kind 0 is a beating,
 * two-frame heart sprite facing the view, circled by 15 rotating markers that dim one by one as
 * hits accumulate. Any other kind is drawn as a head with a moving jaw and two mirrored cannons.
 * It scales in over 12 ticks and is turned toward its attack target when one exists. Both shapes
 * grow by 10% while the entity's hurt counter is positive.
 */
public class SpamtonNeoWeakPointRenderer extends EntityRenderer<SpamtonNeoWeakPointEntity> {
    private static final ResourceLocation WHITE = new ResourceLocation("chaotic_spells", "textures/entity/spamton_neo/white.png");
    private static final ResourceLocation[] HEART = {new ResourceLocation("chaotic_spells", "textures/entity/spamton_neo/heart_0.png"), new ResourceLocation("chaotic_spells", "textures/entity/spamton_neo/heart_1.png")};

    public SpamtonNeoWeakPointRenderer(EntityRendererProvider.Context context) {
        super(context);
        this.f_114477_ = 0.0F;
    }

    @Override
    public void m_7392_(SpamtonNeoWeakPointEntity entity, float yaw, float partialTick, PoseStack pose, MultiBufferSource buffers, int packedLight) {
        float time = entity.f_19797_ + partialTick;
        float hurtPulse = entity.f_20916_ > 0 ? 1.1F : 1.0F;
        pose.m_85836_();
        // Raises a kind 0 heart by 0.12, the same lift the boss renderer adds to the tether end
        // point.
        pose.m_85837_(0.0D, entity.getKind() == 1 ? 1.28D : 0.12D, 0.0D);
        if (entity.getKind() == 0) {
            pose.m_252781_(this.f_114476_.m_253208_());
            pose.m_252781_(Axis.f_252436_.m_252977_(180.0F));
            // Only the positive half of the sine is used. The heart therefore swells to 1.13 and
            // then rests at 1.0 for half of each cycle.
            float beat = 1.0F + Math.max(0.0F, (float) Math.sin(time * 0.32F)) * 0.13F;
            pose.m_85841_(beat * hurtPulse, beat * hurtPulse, beat * hurtPulse);
            // Swaps frames every 5 ticks: time 0 to 4.9 uses frame 0, 5 to 9.9 uses frame 1, and
            // 10 returns to frame 0. The cast truncates before the division.
            drawSprite(pose, buffers, HEART[(int) time / 5 % HEART.length], 1.72F, 1.72F);
            renderHeartRings(pose, buffers, time, entity.getHitCount());
        } else {
            orientToTarget(entity, pose);
            // Scales from 0 at spawn to full size at tick 12. Multiplied by 1.92, the head is 0.96
            // at tick 6.
            float entrance = Mth.m_14036_((entity.f_19797_ + partialTick) / 12.0F, 0.0F, 1.0F);
            pose.m_85841_(1.92F * entrance * hurtPulse, 1.92F * entrance * hurtPulse, 1.92F * entrance * hurtPulse);
            // Opens the jaw between 14 and 41 degrees, again using only the positive half of the
            // sine.
            float jaw = 14.0F + Math.max(0.0F, (float) Math.sin(time * 0.20F)) * 27.0F;
            SpamtonNeoGeometry.renderHead(pose, buffers, packedLight, jaw, 1.34F, false);
            // Runs for side -1 and then +1. The cannons are placed at x = ∓1.22 and angled +18 and
            // -18 degrees, so each one splays outward.
            for (int side = -1; side <= 1; side += 2) {
                pose.m_85836_();
                pose.m_252880_(side * 1.22F, 0.58F, 0.03F);
                pose.m_252781_(Axis.f_252436_.m_252977_(side * -18.0F));
                SpamtonNeoGeometry.renderCannon(pose, buffers, packedLight, 0.68F, Math.max(0.0F, (float) Math.sin(time * 0.23F)) * 0.11F);
                pose.m_85849_();
            }
        }
        // The pose is restored before the base call, so anything drawn there is not affected by
        // this method's offsets, rotations or scale.
        pose.m_85849_();
        super.m_7392_(entity, yaw, partialTick, pose, buffers, packedLight);
    }

    private void renderHeartRings(PoseStack pose, MultiBufferSource buffers, float time, int hits) {
        // For example, 4 hits leaves 11 lit markers and 4 dim ones. A hit count above 15 dims them
        // all, and a negative count leaves all lit.
        int remaining = 15 - hits;
        float radius = 1.03F + (float) Math.sin(time * 0.18F) * 0.045F;
        for (int i = 0; i < 15; i++) {
            pose.m_85836_();
            // 15 markers spaced 24 degrees apart cover the full circle. The whole ring turns 1.4
            // degrees per tick.
            pose.m_252781_(Axis.f_252403_.m_252977_(i * 24.0F + time * 1.4F));
            pose.m_252880_(0.0F, radius, 0.10F);
            boolean active = i < remaining;
            SpamtonNeoGeometry.boxAlpha(pose, buffers, -0.045F, -0.13F, -0.025F, 0.045F, 0.13F, 0.025F, active ? (i % 2 == 0 ? 0xD842B3 : 0xFFE42A) : 0x32133F, 15728880, active ? 0.90F : 0.22F);
            pose.m_85849_();
        }
    }

    private void drawSprite(PoseStack pose, MultiBufferSource buffers, ResourceLocation texture, float width, float height) {
        VertexConsumer consumer = buffers.m_6299_(RenderType.m_110473_(texture));
        Matrix4f matrix = pose.m_85850_().m_252922_();
        Matrix3f normal = pose.m_85850_().m_252943_();
        vertex(consumer, matrix, normal, -width * 0.5F, -height * 0.5F, 0.0F, 0.0F, 1.0F);
        vertex(consumer, matrix, normal, width * 0.5F, -height * 0.5F, 0.0F, 1.0F, 1.0F);
        vertex(consumer, matrix, normal, width * 0.5F, height * 0.5F, 0.0F, 1.0F, 0.0F);
        vertex(consumer, matrix, normal, -width * 0.5F, height * 0.5F, 0.0F, 0.0F, 0.0F);
    }

    private void vertex(VertexConsumer consumer, Matrix4f matrix, Matrix3f normal, float x, float y, float z, float u, float v) {
        consumer.m_252986_(matrix, x, y, z).m_6122_(255, 255, 255, 255).m_7421_(u, v).m_86008_(OverlayTexture.f_118083_).m_85969_(15728880).m_252939_(normal, 0.0F, 0.0F, -1.0F).m_5752_();
    }

    private void orientToTarget(SpamtonNeoWeakPointEntity entity, PoseStack pose) {
        LivingEntity target = entity.getAttackTarget();
        // With no target, the head only makes the fixed half turn and keeps its default facing.
        if (target == null) {
            pose.m_252781_(Axis.f_252436_.m_252977_(180.0F));
            return;
        }
        Vec3 aim = target.m_146892_().m_82546_(entity.m_20182_());
        double horizontal = Math.sqrt(aim.f_82479_ * aim.f_82479_ + aim.f_82481_ * aim.f_82481_);
        // The constant converts radians to degrees. For an aim straight along +X, atan2 gives 0,
        // so wantedYaw is -90 and the head is turned by 270 degrees.
        float wantedYaw = (float) (Mth.m_14136_(aim.f_82481_, aim.f_82479_) * 57.2957763671875D) - 90.0F;
        float wantedPitch = (float) -(Mth.m_14136_(aim.f_82480_, horizontal) * 57.2957763671875D);
        pose.m_252781_(Axis.f_252436_.m_252977_(180.0F - wantedYaw));
        // Pitch is negated twice, so the applied angle equals atan2 of height over horizontal
        // distance. A target 1 up at 1 horizontal gives a 45-degree turn.
        pose.m_252781_(Axis.f_252529_.m_252977_(-wantedPitch));
    }

    @Override
    public ResourceLocation m_5478_(SpamtonNeoWeakPointEntity entity) {
        return WHITE;
    }
}
