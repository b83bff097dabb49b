/*
 * Draws extra passes over the Roaring Knight armor model after its normal render: an emissive glow
 * on a few inner bones, five enlarged translucent halo shells, and, when the client config allows,
 * a trail of fading pale copies at spots the wearer recently occupied. Every pass goes through the
 * owning renderer's reRender, and the renderer's edge-halo and inner-glow flags are toggled around
 * it so only the wanted bones draw. Trail samples live in a static map keyed by entity UUID. They
 * are recorded at most once per entity tick and pruned by age and by staleness. Each stored world
 * position becomes an offset in the armor's local frame before it is drawn.
 */
package com.example.chaotic_world_content.client.armor;

import com.example.chaotic_world_content.config.ClientVisualConfig;
import com.example.chaotic_world_content.roaring.armor.RoaringKnightArmorItem;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.renderer.layer.GeoRenderLayer;

/**
 * Render layer attached by RoaringKnightArmorRenderer; the layer reads that renderer's current
 * entity and sets its bone-filter flags.
 */
public class RoaringKnightArmorEffectsLayer extends GeoRenderLayer<RoaringKnightArmorItem> {
    private static final int MAX_AFTERIMAGES = 6;
    private static final float ALPHA_START = 0.32F;
    /**
     * Serves both as the fade length and as the pruning age. For example, a sample 5 ticks old has
     * life 0.5, fade 0.25 and alpha 0.32 × 0.25 = 0.08.
     */
    private static final float LIFETIME_TICKS = 10.0F;
    private static final double MIN_MOVE_DISTANCE = 0.08D;
    private static final double Y_OFFSET = 0.02D;
    private static final float PULSE_SPEED = 3.5F;
    private static final float PULSE_INTENSITY = 0.10F;
    private static final float BRIGHTNESS_MIN = 0.85F;
    private static final float BRIGHTNESS_MAX_BONUS = 0.05F;
    /**
     * With decay at 0, the scale formula gives 1.0 for every afterimage, so SCALE_MIN is never
     * reached.
     */
    private static final float SCALE_DECAY = 0.0F;
    private static final float SCALE_MIN = 0.80F;
    /**
     * With ALPHA_START 0.32, an image is drawn only while fade exceeds 0.0625, which means life
     * below 0.75, or an age under 7.5 ticks.
     */
    private static final float MIN_ALPHA_THRESHOLD = 0.02F;
    /**
     * The PALE_* values multiply brightness per channel, and the result is combined with 1.0 under
     * PALE_STRENGTH to give each colour channel.
     */
    private static final float PALE_STRENGTH = 0.55F;
    private static final float PALE_R = 0.95F;
    private static final float PALE_G = 0.97F;
    private static final float PALE_B = 1.0F;

    /**
     * Shared by all layer instances. An entry is removed when its entity is seen without the full
     * set, or when it has gone 80 ticks without an update.
     */
    private static final Map<UUID, TrailState> TRAILS = new HashMap<>();

    private static final ResourceLocation ARMOR_TEXTURE = new ResourceLocation("chaotic_spells",
            "textures/item/armor/roaring_knight_armor.png");
    private static final ResourceLocation EMISSIVE_TEXTURE = new ResourceLocation("chaotic_spells",
            "textures/item/armor/roaring_knight_armor_emissive.png");

    private final RoaringKnightArmorRenderer renderer;

    public RoaringKnightArmorEffectsLayer(RoaringKnightArmorRenderer renderer) {
        super(renderer);
        this.renderer = renderer;
    }

    /**
     * The glow is drawn on every call, while the afterimages also depend on the client visual
     * config.
     */
    @Override
    public void render(PoseStack poseStack, RoaringKnightArmorItem animatable, BakedGeoModel bakedModel,
                       RenderType renderType, MultiBufferSource bufferSource, VertexConsumer buffer,
                       float partialTick, int packedLight, int packedOverlay) {
        // Render glow first, then the afterimages.
        renderGlow(poseStack, animatable, bakedModel, bufferSource, partialTick);
        if (ClientVisualConfig.roaringKnightArmorAfterimageEnabled()) {
            renderAfterImages(poseStack, animatable, bakedModel, bufferSource, partialTick, packedLight, packedOverlay);
        }
    }

    /**
     * Clears edgeHaloOnly first so renderRecursively does not skip the visor and inner-body bones.
     * Those bones, together with armorHead, are the only ones whose cubes draw while
     * innerSurfaceGlowOnly is set.
     */
    private void renderGlow(PoseStack poseStack, RoaringKnightArmorItem animatable, BakedGeoModel bakedModel,
                            MultiBufferSource bufferSource, float partialTick) {
        renderer.setEdgeHaloOnly(false);
        renderer.setInnerSurfaceGlowOnly(true);
        try {
            RenderType glowType = RenderType.m_110464_(EMISSIVE_TEXTURE);
            VertexConsumer glowBuffer = bufferSource.m_6299_(glowType);
            renderer.reRender(bakedModel,
                    poseStack,
                    bufferSource,
                    animatable,
                    glowType,
                    glowBuffer,
                    partialTick,
                    15728880,
                    OverlayTexture.f_118083_,
                    1.0F, 1.0F, 1.0F, 1.0F);
        } finally {
            // Reset in finally so an exception in reRender does not leave later renders of this
            // armor limited to the inner bones.
            renderer.setInnerSurfaceGlowOnly(false);
        }
        renderEdgeHalo(poseStack, animatable, bakedModel, bufferSource, partialTick);
    }

    /**
     * Draws five shells of the same model, each larger and fainter than the one before, from
     * 1.004× at full alpha to 1.120× at 0.18 alpha. With edgeHaloOnly set, the visor and
     * inner-body subtrees are skipped, so the halo outlines only the outer armor.
     */
    private void renderEdgeHalo(PoseStack poseStack, RoaringKnightArmorItem animatable, BakedGeoModel bakedModel,
                                MultiBufferSource bufferSource, float partialTick) {
        try {
            renderer.setEdgeHaloOnly(true);
            RenderType haloType = RenderType.m_234338_(EMISSIVE_TEXTURE);
            VertexConsumer haloBuffer = bufferSource.m_6299_(haloType);
            renderScaledGlow(poseStack, animatable, bakedModel, bufferSource, haloType, haloBuffer, partialTick, 1.004F, 1.00F);
            renderScaledGlow(poseStack, animatable, bakedModel, bufferSource, haloType, haloBuffer, partialTick, 1.018F, 0.92F);
            renderScaledGlow(poseStack, animatable, bakedModel, bufferSource, haloType, haloBuffer, partialTick, 1.040F, 0.62F);
            renderScaledGlow(poseStack, animatable, bakedModel, bufferSource, haloType, haloBuffer, partialTick, 1.075F, 0.36F);
            renderScaledGlow(poseStack, animatable, bakedModel, bufferSource, haloType, haloBuffer, partialTick, 1.120F, 0.18F);
        } finally {
            renderer.setEdgeHaloOnly(false);
        }
    }

    /**
     * The scale and alpha come from the caller. The paired pose-stack calls around reRender keep
     * each shell's scale from carrying into the next shell.
     */
    private void renderScaledGlow(PoseStack poseStack, RoaringKnightArmorItem animatable, BakedGeoModel bakedModel,
                                  MultiBufferSource bufferSource, RenderType renderType, VertexConsumer buffer,
                                  float partialTick, float scale, float alpha) {
        poseStack.m_85836_();
        poseStack.m_85841_(scale, scale, scale);
        renderer.reRender(bakedModel,
                poseStack,
                bufferSource,
                animatable,
                renderType,
                buffer,
                partialTick,
                15728880,
                OverlayTexture.f_118083_,
                1.0F, 1.0F, 1.0F, alpha);
        poseStack.m_85849_();
    }

    private void renderAfterImages(PoseStack poseStack, RoaringKnightArmorItem animatable, BakedGeoModel bakedModel,
                                   MultiBufferSource bufferSource, float partialTick, int packedLight, int packedOverlay) {
        // Returns before any trail update while this client field is non-null, so samples are
        // neither drawn nor recorded then.
        if (Minecraft.m_91087_().f_91080_ != null) {
            return;
        }

        Entity entity = renderer.getArmorEntity();
        // Dropping the trail here means a wearer who puts the full set back on starts with an
        // empty trail instead of stale positions.
        if (entity == null || !hasFullRoaringKnightSet(entity)) {
            if (entity != null) {
                TRAILS.remove(entity.m_20148_());
            }
            return;
        }

        TrailState trail = updateTrail(entity, partialTick);
        if (trail.samples.isEmpty()) {
            return;
        }

        // This is the same call updateTrail uses to record samples, so a sample recorded in this
        // frame gives an offset of zero.
        Vec3 current = entity.m_20318_(partialTick);
        RenderType trailType = RenderType.m_234338_(ARMOR_TEXTURE);
        VertexConsumer trailBuffer = bufferSource.m_6299_(trailType);

        // Counts only images actually drawn. Faded, skipped samples do not advance the pulse phase
        // or count toward MAX_AFTERIMAGES.
        int rendered = 0;
        Iterator<TrailSample> iterator = trail.samples.iterator();
        while (iterator.hasNext()) {
            TrailSample sample = iterator.next();
            // The age is clamped at 0. For example, at entity tick 40 with partialTick 0.5, a
            // sample from tick 37 has age 3.5, life 0.35, fade 0.4225 and alpha of about 0.135.
            float age = Math.max(0.0F, entity.f_19797_ + partialTick - sample.tick);
            float life = Mth.m_14036_(age / LIFETIME_TICKS, 0.0F, 1.0F);
            float fade = 1.0F - life;
            fade *= fade;
            float alpha = ALPHA_START * fade;
            if (alpha <= MIN_ALPHA_THRESHOLD) {
                continue;
            }

            float scale = Math.max(SCALE_MIN, 1.0F - (SCALE_DECAY * rendered));
            // Each drawn image shifts the phase by 0.6 so neighbouring copies flicker out of step.
            // Pulse stays within 0.75 to 0.95, so brightness ends up between 0.80 and 1.00.
            float pulse = BRIGHTNESS_MIN + (PULSE_INTENSITY * (float) Math.sin((age + rendered * 0.6F) * PULSE_SPEED));
            float brightness = Math.min(1.0F, pulse + BRIGHTNESS_MAX_BONUS);
            float red = Mth.m_14179_(PALE_STRENGTH, brightness * PALE_R, 1.0F);
            float green = Mth.m_14179_(PALE_STRENGTH, brightness * PALE_G, 1.0F);
            float blue = Mth.m_14179_(PALE_STRENGTH, brightness * PALE_B, 1.0F);

            // The pose stack is already in the armor model's frame, so the world-space gap from
            // the wearer has to be rotated into that frame before translating.
            Vec3 delta = toArmorLocalDelta(sample.position.m_82546_(current), entity, partialTick);

            poseStack.m_85836_();
            poseStack.m_85837_(delta.f_82479_, delta.f_82480_, delta.f_82481_);
            poseStack.m_85841_(scale, scale, scale);
            renderer.reRender(bakedModel,
                    poseStack,
                    bufferSource,
                    animatable,
                    trailType,
                    trailBuffer,
                    partialTick,
                    packedLight,
                    packedOverlay,
                    red, green, blue, alpha);
            poseStack.m_85849_();

            rendered++;
            if (rendered >= MAX_AFTERIMAGES) {
                break;
            }
        }
    }

    /**
     * Runs its body once per entity tick: later calls in the same tick return the state unchanged,
     * so several renders in one tick do not add duplicate samples.
     */
    private static TrailState updateTrail(Entity entity, float partialTick) {
        TrailState trail = TRAILS.computeIfAbsent(entity.m_20148_(), ignored -> new TrailState());
        // A counter below the last update means a new entity with this UUID; old samples do not apply.
        if (entity.f_19797_ < trail.lastTick) {
            trail.samples.clear();
            trail.lastSpawnPosition = null;
        }
        if (trail.lastTick == entity.f_19797_) {
            return trail;
        }

        Vec3 current = entity.m_20318_(partialTick);
        // Drops samples strictly older than the lifetime. At tick 30, a sample from tick 19 is
        // removed (11 > 10), while one from tick 20 stays but has fade 0 and is not drawn.
        trail.samples.removeIf(sample -> entity.f_19797_ - sample.tick > LIFETIME_TICKS);

        // The first update always records a sample. After that, a new one is added only once the
        // wearer is at least MIN_MOVE_DISTANCE from the last recorded spot, so standing still adds
        // nothing.
        if (trail.lastSpawnPosition == null || current.m_82554_(trail.lastSpawnPosition) >= MIN_MOVE_DISTANCE) {
            trail.samples.addLast(new TrailSample(current.m_82520_(0.0D, Y_OFFSET, 0.0D), entity.f_19797_));
            trail.lastSpawnPosition = current;
            // Keeps only the newest MAX_AFTERIMAGES samples by discarding from the head, where the
            // oldest ones sit.
            while (trail.samples.size() > MAX_AFTERIMAGES) {
                trail.samples.pollFirst();
            }
        }

        trail.lastTick = entity.f_19797_;
        // lastSeen uses the level's time instead of the entity's own counter, so every entry in
        // the map is compared on one shared clock.
        long now = entity.m_9236_().m_46467_();
        trail.lastSeen = now;
        // Drops states not updated for over 80 ticks, measured against the level's game time, so
        // the map does not keep entities that stopped rendering.
        TRAILS.entrySet().removeIf(entry -> entry.getValue().lastSeen + 80 < now);
        return trail;
    }

    /**
     * Turns (bodyYaw − 180°), converted to radians, into a horizontal rotation and then negates x
     * and y to match the model's axes. Players in the m_21255_ state get an extra pitch and yaw
     * correction.
     */
    private static Vec3 toArmorLocalDelta(Vec3 worldDelta, Entity entity, float partialTick) {
        float bodyYaw = getBodyYaw(entity, partialTick);
        Vec3 horizontalDelta = worldDelta.m_82524_((bodyYaw - 180.0F) * ((float) Math.PI / 180.0F));
        Vec3 local = new Vec3(-horizontalDelta.f_82479_, -horizontalDelta.f_82480_, horizontalDelta.f_82481_);

        if (entity instanceof AbstractClientPlayer player && player.m_21255_()) {
            float flyingTicks = player.m_21256_() + partialTick;
            // The flight factor ramps quadratically and saturates at 10 ticks. For example, at 5
            // ticks it is 25/100 = 0.25, so only a quarter of the pitch correction applies.
            float flightFactor = Mth.m_14036_((flyingTicks * flyingTicks) / 100.0F, 0.0F, 1.0F);
            float flightPitch = flightFactor * (-90.0F - player.m_146909_());

            // Flips x and y back, applies the flight pitch and then the yaw, and flips again at
            // the end so the result uses the same axes as the non-flying case.
            Vec3 flightSpace = new Vec3(-local.f_82479_, -local.f_82480_, local.f_82481_)
                    .m_82496_(flightPitch * ((float) Math.PI / 180.0F));
            Vec3 view = player.m_20252_(partialTick);
            Vec3 motion = player.m_272267_(partialTick);
            double motionHorizontal = motion.m_165925_();
            double viewHorizontal = view.m_165925_();
            // Guards the division below: when the horizontal parts of motion or view are near
            // zero, the angle between them is undefined, so no yaw correction is applied.
            if (motionHorizontal > 1.0E-7D && viewHorizontal > 1.0E-7D) {
                double cosine = (motion.f_82479_ * view.f_82479_ + motion.f_82481_ * view.f_82481_)
                        / Math.sqrt(motionHorizontal * viewHorizontal);
                // Keeps rounding error from pushing the cosine outside −1..1, where Math.acos
                // returns NaN.
                cosine = Mth.m_14008_(cosine, -1.0D, 1.0D);
                double cross = motion.f_82479_ * view.f_82481_ - motion.f_82481_ * view.f_82479_;
                // The sign of the 2D cross product tells which side the motion lies on relative to
                // the view, turning the unsigned acos angle into a signed yaw.
                float flightYaw = (float) (Math.signum(cross) * Math.acos(cosine));
                flightSpace = flightSpace.m_82524_(-flightYaw);
            }
            local = new Vec3(-flightSpace.f_82479_, -flightSpace.f_82480_, flightSpace.f_82481_);
        }

        return local;
    }

    /**
     * Living entities interpolate between their two body-yaw fields; any other entity falls back
     * to its general yaw fields.
     */
    private static float getBodyYaw(Entity entity, float partialTick) {
        if (entity instanceof LivingEntity livingEntity) {
            return Mth.m_14189_(partialTick, livingEntity.f_20884_, livingEntity.f_20883_);
        }
        return Mth.m_14189_(partialTick, entity.f_19859_, entity.m_146908_());
    }

    /**
     * Non-living entities never count as wearing the set, so their trail is cleared.
     */
    private static boolean hasFullRoaringKnightSet(Entity entity) {
        if (entity instanceof LivingEntity livingEntity) {
            return RoaringKnightArmorItem.hasFullSet(livingEntity);
        }
        return false;
    }

    /**
     * Starting lastTick at −1 means an entity at tick 0 passes neither early check on the first
     * update, so it records right away.
     */
    private static class TrailState {
        private final Deque<TrailSample> samples = new ArrayDeque<>();
        private Vec3 lastSpawnPosition;
        private int lastTick = -1;
        private long lastSeen;
    }

    /**
     * The position already includes Y_OFFSET. The tick is the entity's own counter, which is used
     * for age and pruning.
     */
    private record TrailSample(Vec3 position, int tick) {}
}
