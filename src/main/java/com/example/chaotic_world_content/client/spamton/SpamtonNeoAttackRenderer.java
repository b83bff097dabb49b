/*
 * Draws the projectiles and effects of a Spamton NEO attack entity, choosing a drawing path from
 * the entity's integer kind. m_7392_ centres the pose on the entity, then either aims it at the
 * target or along the velocity, or applies a fixed rotation. It then hands off to
 * SpamtonNeoGeometry for built shapes or to drawSprite for textured quads. Every path shares one
 * fade value from fadeAlpha and the entity's age in ticks, which drive spin, animation frames and
 * growth. Texture locations are built once in static arrays, and frame indices cycle through them
 * by tick count.
 */
package com.example.chaotic_world_content.client.spamton;

import com.example.chaotic_world_content.spamton.SpamtonNeoAttackEntity;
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
 * Kinds with no case of their own in m_7392_, sprite, spriteHeight and spriteAspect fall through
 * to renderOriginalSprite with the WHITE texture, height 1 and aspect 1.
 */
public class SpamtonNeoAttackRenderer extends EntityRenderer<SpamtonNeoAttackEntity> {
    /**
     * Frame lookups take the tick count modulo each array's length, so these counts fix each
     * animation's loop.
     */
    private static final ResourceLocation[] CREW = array("crew_", 4);
    private static final ResourceLocation[] PIPIS = array("pipis_", 4);
    private static final ResourceLocation[] PIPIS_BREAK = array("pipis_break_", 3);
    private static final ResourceLocation[] PHONE = array("phone_", 4);
    private static final ResourceLocation[] HEART = array("heart_", 2);
    private static final ResourceLocation HEAD_BULLET = texture("head_bullet");
    private static final ResourceLocation MAIL = texture("mail");
    private static final ResourceLocation BOMB = texture("bomb");
    private static final ResourceLocation DIAMOND = texture("diamond");
    private static final ResourceLocation PHONE_BULLET = texture("phone_bullet");
    private static final ResourceLocation WHITE = texture("white");

    public SpamtonNeoAttackRenderer(EntityRendererProvider.Context context) {
        super(context);
        this.f_114477_ = 0.0F;
    }

    /**
     * Every branch runs between the m_85836_ and m_85849_ calls below, so rotations and scales
     * from one attack are undone before the superclass call.
     */
    @Override
    public void m_7392_(SpamtonNeoAttackEntity entity, float entityYaw, float partialTick, PoseStack pose, MultiBufferSource buffers, int packedLight) {
        int kind = entity.getKind();
        // age adds partialTick so spins and pulses move smoothly between ticks; frame choice uses
        // the whole tick count f_19797_ alone.
        float age = entity.f_19797_ + partialTick;
        float visualScale = entity.getVisualScale();
        float alpha = fadeAlpha(entity, partialTick);
        pose.m_85836_();
        // Offsets y by half of m_20206_(), so every shape below is centred on the middle of the
        // entity rather than its base.
        pose.m_85837_(0.0D, entity.m_20206_() * 0.5D, 0.0D);

        if (kind == 9) {
            orientToTarget(entity, pose);
            renderFaceAttack(entity, pose, buffers, packedLight, age, visualScale, alpha);
        } else if (kind == 10) {
            orientToTarget(entity, pose);
            SpamtonNeoGeometry.renderPowerCore(pose, buffers, packedLight, 1.45F * visualScale, age);
        } else if (kind == 11 || kind == 14 || kind == 17) {
            orientToVelocity(entity, pose);
            // Kind 17 gives 1.35, kind 11 gives 1.1 and kind 14 gives 1.0; the two flags tell
            // renderPowerBeam whether this is kind 14 or kind 17.
            float beamScale = kind == 17 ? 1.35F : kind == 11 ? 1.1F : 1.0F;
            SpamtonNeoGeometry.renderPowerBeam(pose, buffers, packedLight, beamScale * visualScale, age, kind == 14, kind == 17);
        } else if (kind == 6) {
            orientToTarget(entity, pose);
            SpamtonNeoGeometry.renderPhone(pose, buffers, packedLight, 1.45F * visualScale);
        } else if (kind == 16) {
            renderMiniHeadCloud(entity, pose, buffers, age, visualScale, alpha);
        } else if (kind == 12) {
            pose.m_252781_(this.f_114476_.m_253208_());
            pose.m_252781_(Axis.f_252436_.m_252977_(180.0F));
            // Impacts are scaled by alpha on all three axes as well as faded, so at alpha 0.5 the
            // burst is drawn at half size during its 14-tick fade.
            pose.m_85841_(alpha, alpha, alpha);
            renderImpact(entity, pose, buffers, packedLight, age, visualScale, alpha);
        } else {
            renderOriginalSprite(entity, pose, buffers, age, visualScale, alpha);
        }
        pose.m_85849_();
        super.m_7392_(entity, entityYaw, partialTick, pose, buffers, packedLight);
    }

    private void renderOriginalSprite(SpamtonNeoAttackEntity entity, PoseStack pose, MultiBufferSource buffers, float age, float visualScale, float alpha) {
        int kind = entity.getKind();
        pose.m_252781_(this.f_114476_.m_253208_());
        pose.m_252781_(Axis.f_252436_.m_252977_(180.0F));
        if (kind == 4 || kind == 15 || kind == 3 || kind == 5 || kind == 7) {
            // Kinds 3, 4, 5, 7 and 15 spin by age times 13 degrees for kind 4 or 8 degrees for the
            // rest, so kind 4 has turned 130 degrees at age 10.
            pose.m_252781_(Axis.f_252403_.m_252977_(age * (kind == 4 ? 13.0F : 8.0F)));
        }
        float height = spriteHeight(kind) * visualScale;
        // Kind 3 at scale 1 is 0.9 high and 0.9 × 1.6 = 1.44 wide.
        float width = height * spriteAspect(kind);
        drawSprite(pose, buffers, sprite(entity), width, height, alpha);
    }

    private void renderMiniHeadCloud(SpamtonNeoAttackEntity entity, PoseStack pose, MultiBufferSource buffers, float age, float scale, float alpha) {
        pose.m_252781_(this.f_114476_.m_253208_());
        pose.m_252781_(Axis.f_252436_.m_252977_(180.0F));
        // All twelve heads share one frame that advances every 3 ticks, so tick 7 shows CREW[2].
        ResourceLocation crew = CREW[(entity.f_19797_ / 3) % CREW.length];
        for (int i = 0; i < 12; i++) {
            // m_19879_() offsets the starting angle so separate clouds don't move in step; each
            // head then sits 2.399963 radians further round.
            double angle = entity.m_19879_() * 0.73D + i * 2.399963D;
            // i % 4 cycles the radius through 0.16, 0.22, 0.28 and 0.34.
            float radius = 0.16F + (i % 4) * 0.06F;
            float x = (float) Math.cos(angle + age * 0.18D) * radius;
            float y = (float) Math.sin(angle * 1.7D + age * 0.24D) * radius;
            pose.m_85836_();
            // The small z step per index keeps overlapping heads off one shared plane.
            pose.m_252880_(x, y, i * 0.0008F);
            float size = (0.44F + (i % 3) * 0.04F) * scale;
            // Width is 0.8333333 of height, the aspect spriteAspect also gives crew kinds 0 and
            // 13.
            drawSprite(pose, buffers, crew, size * 0.8333333F, size, alpha * 0.92F);
            pose.m_85849_();
        }
    }

    private void renderFaceAttack(SpamtonNeoAttackEntity entity, PoseStack pose, MultiBufferSource buffers, int light, float age, float scale, float alpha) {
        pose.m_85836_();
        // enter rises from 1/12 at tick 0 to 1 at tick 11 and stays clamped there, so the face
        // grows in over twelve ticks; at tick 5 it is 0.5.
        float enter = Mth.m_14036_((entity.f_19797_ + 1.0F) / 12.0F, 0.0F, 1.0F);
        pose.m_85841_(1.48F * scale * enter, 1.48F * scale * enter, 1.48F * scale * enter);
        // Only the positive half of the sine adds opening, so open rests at 13 for half of each
        // cycle and peaks at 38.
        float open = 13.0F + Math.max(0.0F, (float) Math.sin(age * 0.19F)) * 25.0F;
        SpamtonNeoGeometry.renderHead(pose, buffers, light, open, 1.33F, false);
        LivingEntity target = entity.getTargetEntity();
        float yaw = 0.0F;
        if (target != null) {
            Vec3 direction = target.m_146892_().m_82546_(entity.m_20182_());
            yaw = (float) -(Mth.m_14136_(direction.f_82480_, Math.sqrt(direction.f_82479_ * direction.f_82479_ + direction.f_82481_ * direction.f_82481_)) * 57.2957763671875D);
        }
        // side takes only -1 and 1, placing mirrored cannons at x = -1.18 and +1.18, each turned
        // 18 degrees with opposite sign.
        for (int side = -1; side <= 1; side += 2) {
            pose.m_85836_();
            pose.m_252880_(side * 1.18F, 0.62F, 0.02F);
            pose.m_252781_(Axis.f_252436_.m_252977_(side * -18.0F));
            SpamtonNeoGeometry.renderCannon(pose, buffers, light, 0.64F, Math.max(0.0F, (float) Math.sin(age * 0.21F)) * 0.1F);
            pose.m_85849_();
        }
        pose.m_85849_();
    }

    private void renderImpact(SpamtonNeoAttackEntity entity, PoseStack pose, MultiBufferSource buffers, int light, float age, float scale, float alpha) {
        int style = entity.getImpactStyle();
        if (style == 4 || style == 15) {
            // Break frames advance every 4 ticks and hold on the last: age 5 gives frame 1, any
            // age from 8 on gives frame 2.
            float frame = Math.min(PIPIS_BREAK.length - 1, (int) (age / 4.0F));
            drawSprite(pose, buffers, PIPIS_BREAK[(int) frame], 1.9F * scale, 1.45F * scale, alpha);
        }
        // Style 11 gives 2.0, 15 gives 2.15, 3 or 4 gives 1.35, any other 0.9, all multiplied by
        // scale.
        float radius = style == 11 ? 2.0F : style == 15 ? 2.15F : style == 4 || style == 3 ? 1.35F : 0.9F;
        SpamtonNeoGeometry.renderExplosion(pose, buffers, light, radius * scale, age, alpha);
        pose.m_85836_();
        pose.m_252781_(Axis.f_252403_.m_252977_(age * 7.0F));
        int color = switch (style) {
            case 4 -> 2979540;
            case 5, 8 -> 15562392;
            case 11 -> 7334640;
            case 15 -> 1395492;
            default -> 14172851;
        };
        // At age 10 style 11 reaches 0.65 + 1.8 = 2.45 and other styles 0.65 + 1.1 = 1.75; the
        // same radius places the shards in renderAttackSpecificImpact.
        float ringRadius = 0.65F + age * (style == 11 ? 0.18F : 0.11F);
        // Bar half-width grows with scale: 0.1 at scale 1.
        drawImpactRing(pose, buffers, color, ringRadius, 0.075F + scale * 0.025F, alpha);
        renderAttackSpecificImpact(pose, buffers, style, color, ringRadius, alpha, age, scale);
        pose.m_85849_();
    }

    private void renderAttackSpecificImpact(PoseStack pose, MultiBufferSource buffers, int style, int color, float ringRadius, float alpha, float age, float scale) {
        int shards = switch (style) {
            case 11 -> 24;
            case 15 -> 28;
            case 3, 4 -> 16;
            case 5, 8 -> 12;
            default -> 8;
        };
        float length = (style == 11 ? 1.2F : 0.62F) * scale;
        // Shards are spaced evenly, 22.5 degrees apart when there are 16, and the fan turns back 4
        // degrees per tick against the caller's 7-degree spin.
        for (int i = 0; i < shards; i++) {
            pose.m_85836_();
            pose.m_252781_(Axis.f_252403_.m_252977_(i * (360.0F / shards) - age * 4.0F));
            pose.m_252880_(0.0F, ringRadius * 0.58F, 0.015F);
            // Multiples of 3 take the first constant, remaining even indices the style colour,
            // remaining odd ones the last constant; i = 0 to 5 gives first, last, style, first,
            // style, last.
            int shardColor = i % 3 == 0 ? 15921385 : i % 2 == 0 ? color : 16770090;
            SpamtonNeoGeometry.boxAlpha(pose, buffers, -0.035F, 0.0F, -0.025F, 0.035F, length, 0.025F, shardColor, 15728880, alpha * 0.92F);
            pose.m_85849_();
        }
        // Styles 7 and 2 add four bars at 45, 135, 225 and 315 degrees; styles 5 and 8 add one
        // square turning 3 degrees per tick at 0.65 of alpha; other styles add nothing.
        if (style == 7 || style == 2) {
            for (int i = 0; i < 4; i++) {
                pose.m_85836_();
                pose.m_252781_(Axis.f_252403_.m_252977_(45.0F + i * 90.0F));
                pose.m_252880_(0.0F, ringRadius * 0.36F, 0.03F);
                SpamtonNeoGeometry.boxAlpha(pose, buffers, -0.055F, -0.30F * scale, -0.025F, 0.055F, 0.30F * scale, 0.025F, 7334640, 15728880, alpha);
                pose.m_85849_();
            }
        } else if (style == 5 || style == 8) {
            pose.m_85836_();
            pose.m_252781_(Axis.f_252403_.m_252977_(45.0F + age * 3.0F));
            SpamtonNeoGeometry.boxAlpha(pose, buffers, -0.32F * scale, -0.32F * scale, -0.03F, 0.32F * scale, 0.32F * scale, 0.03F, 15562392, 15728880, alpha * 0.65F);
            pose.m_85849_();
        }
    }

    private void drawImpactRing(PoseStack pose, MultiBufferSource buffers, int color, float radius, float bar, float alpha) {
        // Bar length is 0.36 × radius, so the bars lengthen as the ring grows and gaps stay
        // proportional.
        for (int i = 0; i < 16; i++) {
            float angle = i * 22.5F;
            pose.m_85836_();
            pose.m_252781_(Axis.f_252403_.m_252977_(angle));
            pose.m_252880_(0.0F, radius, 0.0F);
            SpamtonNeoGeometry.boxAlpha(pose, buffers, -bar, -radius * 0.18F, -0.04F, bar, radius * 0.18F, 0.04F, color, 15728880, alpha);
            pose.m_85849_();
        }
    }

    private float fadeAlpha(SpamtonNeoAttackEntity entity, float partialTick) {
        int lifetime = Math.max(1, entity.getLifetime());
        float remaining = lifetime - entity.f_19797_ - partialTick;
        // With lifetime 40, tick 38 and partialTick 0.5, remaining is 1.5 and fadeOut is 1.5 / 8 =
        // 0.1875; kind 12 fades over 14 ticks instead.
        float fadeOut = Mth.m_14036_(remaining / (entity.getKind() == 12 ? 14.0F : 8.0F), 0.0F, 1.0F);
        // fadeIn reaches 1 after 3 ticks, so an attack with lifetime under 11 ticks never reaches
        // full opacity.
        float fadeIn = Mth.m_14036_((entity.f_19797_ + partialTick) / 3.0F, 0.0F, 1.0F);
        return fadeIn * fadeOut;
    }

    private void orientToTarget(SpamtonNeoAttackEntity entity, PoseStack pose) {
        LivingEntity target = entity.getTargetEntity();
        // Without a target the shape still draws, turned by a fixed half turn instead of aimed.
        if (target == null) {
            pose.m_252781_(Axis.f_252436_.m_252977_(180.0F));
            return;
        }
        Vec3 direction = target.m_146892_().m_82546_(entity.m_20182_());
        double horizontal = Math.sqrt(direction.f_82479_ * direction.f_82479_ + direction.f_82481_ * direction.f_82481_);
        // 57.2957763671875 is degrees per radian, turning the Mth.m_14136_ results into degrees
        // for the Axis rotations.
        float yaw = (float) (Mth.m_14136_(direction.f_82481_, direction.f_82479_) * 57.2957763671875D) - 90.0F;
        float pitch = (float) -(Mth.m_14136_(direction.f_82480_, horizontal) * 57.2957763671875D);
        pose.m_252781_(Axis.f_252436_.m_252977_(180.0F - yaw));
        pose.m_252781_(Axis.f_252529_.m_252977_(-pitch));
    }

    private void orientToVelocity(SpamtonNeoAttackEntity entity, PoseStack pose) {
        Vec3 velocity = entity.m_20184_();
        // A squared speed under 0.000001 leaves the pose unrotated, since a near-zero vector gives
        // no usable direction.
        if (velocity.m_82556_() < 0.000001D) {
            return;
        }
        double horizontal = Math.sqrt(velocity.f_82479_ * velocity.f_82479_ + velocity.f_82481_ * velocity.f_82481_);
        // Here the arguments are (x, z) with no 90-degree shift or half turn, unlike
        // orientToTarget.
        float yaw = (float) (Mth.m_14136_(velocity.f_82479_, velocity.f_82481_) * 57.2957763671875D);
        float pitch = (float) (Mth.m_14136_(velocity.f_82480_, horizontal) * 57.2957763671875D);
        pose.m_252781_(Axis.f_252436_.m_252977_(yaw));
        pose.m_252781_(Axis.f_252529_.m_252977_(-pitch));
    }

    /**
     * m_7392_ draws kinds 6 and 16 by other paths, so their entries here are reached only through
     * m_5478_.
     */
    private ResourceLocation sprite(SpamtonNeoAttackEntity entity) {
        return switch (entity.getKind()) {
            // Crew frames change every 4 ticks: tick 13 gives 13 / 4 = 3, CREW[3], and tick 16
            // wraps to CREW[0].
            case 0, 13, 16 -> CREW[(entity.f_19797_ / 4) % CREW.length];
            case 1 -> HEAD_BULLET;
            case 2 -> MAIL;
            case 3 -> BOMB;
            case 4, 15 -> PIPIS[(entity.f_19797_ / 3) % PIPIS.length];
            case 5 -> DIAMOND;
            case 6 -> PHONE[(entity.f_19797_ / 4) % PHONE.length];
            case 7 -> PHONE_BULLET;
            case 8 -> HEART[(entity.f_19797_ / 5) % HEART.length];
            default -> WHITE;
        };
    }

    private float spriteHeight(int kind) {
        return switch (kind) {
            case 1 -> 0.62F;
            case 2 -> 2.2F;
            case 3, 4, 15 -> 0.9F;
            case 5 -> 0.62F;
            case 6 -> 2.4F;
            case 7 -> 0.62F;
            case 8 -> 1.55F;
            case 0, 13 -> 1.35F;
            case 16 -> 0.22F;
            default -> 1.0F;
        };
    }

    private float spriteAspect(int kind) {
        return switch (kind) {
            case 0, 13, 1 -> 0.8333333F;
            case 4, 15 -> 1.3333334F;
            case 3 -> 1.6F;
            case 5 -> 2.0F;
            default -> 1.0F;
        };
    }

    private void drawSprite(PoseStack pose, MultiBufferSource buffers, ResourceLocation texture, float width, float height, float alpha) {
        VertexConsumer consumer = buffers.m_6299_(RenderType.m_110473_(texture));
        Matrix4f matrix = pose.m_85850_().m_252922_();
        Matrix3f normal = pose.m_85850_().m_252943_();
        // Rounding maps alpha 0.5 to 128.
        int alphaByte = Math.round(alpha * 255.0F);
        // Corners run counter-clockwise from bottom-left, with v = 1 at the bottom so the image is
        // not drawn upside down.
        vertex(consumer, matrix, normal, -width * 0.5F, -height * 0.5F, 0.0F, 0.0F, 1.0F, alphaByte);
        vertex(consumer, matrix, normal, width * 0.5F, -height * 0.5F, 0.0F, 1.0F, 1.0F, alphaByte);
        vertex(consumer, matrix, normal, width * 0.5F, height * 0.5F, 0.0F, 1.0F, 0.0F, alphaByte);
        vertex(consumer, matrix, normal, -width * 0.5F, height * 0.5F, 0.0F, 0.0F, 0.0F, alphaByte);
    }

    /**
     * Each corner gets a white tint, so texture colours pass through unchanged and alpha alone
     * sets transparency.
     */
    private void vertex(VertexConsumer consumer, Matrix4f matrix, Matrix3f normal, float x, float y, float z, float u, float v, int alpha) {
        // Full-bright light so sprites ignore world lighting
        consumer.m_252986_(matrix, x, y, z)
                .m_6122_(255, 255, 255, alpha)
                .m_7421_(u, v)
                .m_86008_(OverlayTexture.f_118083_)
                .m_85969_(15728880)
                .m_252939_(normal, 0.0F, 0.0F, -1.0F)
                .m_5752_();
    }

    @Override
    public ResourceLocation m_5478_(SpamtonNeoAttackEntity entity) {
        // Returns the same tick-based choice as sprite, so the reported frame matches the one
        // drawn.
        return sprite(entity);
    }

    /**
     * array("pipis_break_", 3) yields pipis_break_0, pipis_break_1 and pipis_break_2.
     */
    private static ResourceLocation[] array(String prefix, int count) {
        ResourceLocation[] result = new ResourceLocation[count];
        for (int i = 0; i < count; i++) {
            result[i] = texture(prefix + i);
        }
        return result;
    }

    private static ResourceLocation texture(String name) {
        // Every texture resolves under the chaotic_spells namespace in
        // textures/entity/spamton_neo/, for example crew_0.png.
        return new ResourceLocation("chaotic_spells", "textures/entity/spamton_neo/" + name + ".png");
    }
}
