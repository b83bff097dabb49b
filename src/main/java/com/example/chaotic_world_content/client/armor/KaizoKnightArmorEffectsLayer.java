/*
 * Draws extra passes over the armor model each frame: an emissive inner-surface glow, five
 * enlarged translucent halo shells and, when the client config allows, a trail of tinted
 * afterimages. The glow passes switch mode flags on the armor renderer and clear them in finally
 * blocks, so both flags end up off whatever happens. Afterimages come from a static map of trails
 * keyed by wearer UUID. updateTrail samples the wearer's position at most once per game tick, and
 * renderAfterImages redraws the model at each sample's offset in model-local space, fading each
 * copy over ten ticks. A trail is dropped when the wearer lacks the full set or goes 80 game ticks
 * without an update.
 */
package com.example.chaotic_world_content.client.armor;

import com.example.chaotic_world_content.config.ClientVisualConfig;
import com.example.chaotic_world_content.roaring.armor.KaizoKnightArmorItem;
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
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.renderer.layer.GeoRenderLayer;

public class KaizoKnightArmorEffectsLayer extends GeoRenderLayer<RoaringKnightArmorItem> {
    /**
     * Caps both the samples stored per trail and the afterimages drawn per frame.
     */
    private static final int MAX_AFTERIMAGES = 6;
    private static final float ALPHA_START = 0.32f;
    /**
     * With the squared fade and MIN_ALPHA_THRESHOLD, samples older than 7.5 ticks are already
     * skipped: age 8 gives fade 0.04 and alpha 0.0128.
     */
    private static final float LIFETIME_TICKS = 10.0f;
    /**
     * A new sample is stored only after the wearer moves at least this far from the last stored
     * one, so standing still does not grow the trail.
     */
    private static final double MIN_MOVE_DISTANCE = 0.08;
    private static final double Y_OFFSET = 0.02;
    private static final float PULSE_SPEED = 3.5f;
    private static final float PULSE_INTENSITY = 0.10f;
    private static final float BRIGHTNESS_MIN = 0.85f;
    private static final float BRIGHTNESS_MAX_BONUS = 0.05f;
    /**
     * With zero decay every afterimage scales by max(0.80, 1.0) = 1.0; SCALE_MIN only matters once
     * this is positive.
     */
    private static final float SCALE_DECAY = 0.000f;
    private static final float SCALE_MIN = 0.80f;
    private static final float MIN_ALPHA_THRESHOLD = 0.02f;
    /**
     * Shared by every layer instance. Entries are created in updateTrail and removed when the set
     * is incomplete or the entry goes stale.
     */
    private static final Map<UUID, TrailState> TRAILS = new HashMap<>();

    private static final ResourceLocation ARMOR_TEXTURE = new ResourceLocation(
            "chaotic_spells",
            "textures/item/armor/kaizo_knight_armor.png");
    private static final ResourceLocation EMISSIVE_TEXTURE = new ResourceLocation(
            "chaotic_spells",
            "textures/item/armor/kaizo_knight_armor_emissive.png");

    /**
     * Kept as the concrete renderer type so the layer can toggle its glow-mode flags and read the
     * wearer.
     */
    private final RoaringKnightArmorRenderer renderer;

    public KaizoKnightArmorEffectsLayer(RoaringKnightArmorRenderer renderer) {
        super(renderer);
        this.renderer = renderer;
    }

    @Override
    public void render(
            PoseStack poseStack,
            RoaringKnightArmorItem animatable,
            BakedGeoModel bakedModel,
            RenderType renderType,
            MultiBufferSource bufferSource,
            VertexConsumer buffer,
            float partialTick,
            int packedLight,
            int packedOverlay) {
        renderGlow(poseStack, animatable, bakedModel, bufferSource, partialTick);
        if (ClientVisualConfig.roaringKnightArmorAfterimageEnabled()) {
            renderAfterImages(poseStack, animatable, bakedModel, bufferSource, partialTick, packedLight, packedOverlay);
        }
    }

    private void renderGlow(PoseStack poseStack, RoaringKnightArmorItem animatable, BakedGeoModel bakedModel,
            MultiBufferSource bufferSource, float partialTick) {
        // Clears the halo flag so only the inner-surface mode is on for this pass.
        renderer.setEdgeHaloOnly(false);
        renderer.setInnerSurfaceGlowOnly(true);
        try {
            RenderType glowType = RenderType.m_110464_(EMISSIVE_TEXTURE);
            VertexConsumer glowBuffer = bufferSource.m_6299_(glowType);
            // Uses a fixed packed light value and the overlay constant instead of the caller's
            // packedLight and packedOverlay, with white at full alpha.
            getRenderer().reRender(bakedModel, poseStack, bufferSource, animatable, glowType, glowBuffer, partialTick,
                    15728880, OverlayTexture.f_118083_, 1.0f, 1.0f, 1.0f, 1.0f);
        } finally {
            // Cleared even if the re-render throws, so later passes never stay in
            // inner-surface-only mode.
            renderer.setInnerSurfaceGlowOnly(false);
        }
        renderEdgeHalo(poseStack, animatable, bakedModel, bufferSource, partialTick);
    }

    private void renderEdgeHalo(PoseStack poseStack, RoaringKnightArmorItem animatable, BakedGeoModel bakedModel,
            MultiBufferSource bufferSource, float partialTick) {
        try {
            renderer.setEdgeHaloOnly(true);
            RenderType haloType = RenderType.m_234338_(EMISSIVE_TEXTURE);
            VertexConsumer haloBuffer = bufferSource.m_6299_(haloType);
            // All five shells share one buffer, and each is larger and fainter than the last, from
            // scale 1.004 at alpha 1.0 to scale 1.120 at alpha 0.18.
            renderScaledGlow(poseStack, animatable, bakedModel, bufferSource, haloType, haloBuffer, partialTick, 1.004f,
                    1.00f);
            renderScaledGlow(poseStack, animatable, bakedModel, bufferSource, haloType, haloBuffer, partialTick, 1.018f,
                    0.92f);
            renderScaledGlow(poseStack, animatable, bakedModel, bufferSource, haloType, haloBuffer, partialTick, 1.040f,
                    0.62f);
            renderScaledGlow(poseStack, animatable, bakedModel, bufferSource, haloType, haloBuffer, partialTick, 1.075f,
                    0.36f);
            renderScaledGlow(poseStack, animatable, bakedModel, bufferSource, haloType, haloBuffer, partialTick, 1.120f,
                    0.18f);
        } finally {
            // Always cleared, even on failure, so the renderer's other passes never run in
            // halo-only mode.
            renderer.setEdgeHaloOnly(false);
        }
    }

    private void renderScaledGlow(PoseStack poseStack, RoaringKnightArmorItem animatable, BakedGeoModel bakedModel,
            MultiBufferSource bufferSource, RenderType renderType, VertexConsumer buffer, float partialTick,
            float scale, float alpha) {
        poseStack.m_85836_();
        // Scales uniformly by the shell factor. The alpha goes to the fourth colour channel of the
        // re-render.
        poseStack.m_85841_(scale, scale, scale);
        getRenderer().reRender(bakedModel, poseStack, bufferSource, animatable, renderType, buffer, partialTick,
                15728880, OverlayTexture.f_118083_, 1.0f, 1.0f, 1.0f, alpha);
        poseStack.m_85849_();
    }

    private void renderAfterImages(
            PoseStack poseStack,
            RoaringKnightArmorItem animatable,
            BakedGeoModel bakedModel,
            MultiBufferSource bufferSource,
            float partialTick,
            int packedLight,
            int packedOverlay) {
        // While this client field is non-null the method returns before updateTrail, so no samples
        // are added or aged out.
        if (Minecraft.m_91087_().f_91080_ != null) {
            return;
        }

        Entity entity = renderer.getArmorEntity();
        // Removing the trail here means re-equipping the set starts a fresh trail instead of
        // showing old samples.
        if (entity == null || !hasFullRoaringKnightSet(entity)) {
            if (entity != null) {
                TRAILS.remove(entity.m_20148_());
            }
            return;
        }

        // The trail advances at most once per game tick, but the drawing below runs every frame
        // using partialTick.
        TrailState trail = updateTrail(entity, partialTick);
        if (trail.samples.isEmpty()) {
            return;
        }

        Vec3 current = entity.m_20318_(partialTick);
        RenderType trailType = RenderType.m_234338_(ARMOR_TEXTURE);
        VertexConsumer trailBuffer = bufferSource.m_6299_(trailType);

        int rendered = 0;
        Iterator<TrailSample> iterator = trail.samples.iterator();
        while (iterator.hasNext()) {
            TrailSample sample = iterator.next();
            // Age in fractional ticks since the sample was stored, clamped at zero.
            float age = Math.max(0.0f, entity.f_19797_ + partialTick - sample.tick);
            float life = Mth.m_14036_(age / LIFETIME_TICKS, 0.0f, 1.0f);
            float fade = 1.0f - life;
            // Squared fade: age 5 gives life 0.5, fade 0.25 and alpha 0.32 * 0.25 = 0.08.
            fade *= fade;
            float alpha = ALPHA_START * fade;
            if (alpha <= MIN_ALPHA_THRESHOLD) {
                // Skipped samples don't increment rendered, so they use none of the
                // MAX_AFTERIMAGES budget and don't shift the hue or pulse offsets.
                continue;
            }

            float scale = Math.max(SCALE_MIN, 1.0f - SCALE_DECAY * rendered);
            // The pulse spans 0.75 to 0.95, adding 0.05 gives 0.80 to 1.00, and min caps the
            // result at 1.0. rendered * 0.6 puts each afterimage at a different phase.
            float pulse = BRIGHTNESS_MIN + PULSE_INTENSITY * (float) Math.sin((age + rendered * 0.6f) * PULSE_SPEED);
            float brightness = Math.min(1.0f, pulse + BRIGHTNESS_MAX_BONUS);
            // The hue comes from the sample's stored tick plus 0.14 for each afterimage already
            // drawn this frame.
            float hue = Mth.m_14187_(sample.tick * 0.035f + rendered * 0.14f);
            float[] rgb = hsv(hue, 0.82f, 1.0f);
            float red = rgb[0] * brightness;
            float green = rgb[1] * brightness;
            float blue = rgb[2] * brightness;

            // Turns the sample's offset from the current interpolated position into the model's
            // local axes before translating.
            Vec3 delta = toArmorLocalDelta(sample.position.m_82546_(current), entity, partialTick);
            poseStack.m_85836_();
            poseStack.m_85837_(delta.f_82479_, delta.f_82480_, delta.f_82481_);
            poseStack.m_85841_(scale, scale, scale);
            getRenderer().reRender(bakedModel, poseStack, bufferSource, animatable, trailType, trailBuffer, partialTick,
                    packedLight, packedOverlay, red, green, blue, alpha);
            poseStack.m_85849_();
            // Samples are iterated oldest first, so after six are drawn any newer ones are left
            // out this frame.
            if (++rendered >= MAX_AFTERIMAGES) {
                break;
            }
        }
    }

    private static TrailState updateTrail(Entity entity, float partialTick) {
        TrailState trail = TRAILS.computeIfAbsent(entity.m_20148_(), ignored -> new TrailState());
        // A counter below the last update means a new entity with this UUID; old samples do not apply.
        if (entity.f_19797_ < trail.lastTick) {
            trail.samples.clear();
            trail.lastSpawnPosition = null;
        }
        if (trail.lastTick == entity.f_19797_) {
            // Later frames within the same tick reuse the stored samples unchanged.
            return trail;
        }

        // Interpolated at the partialTick of whichever frame first sees this tick.
        Vec3 current = entity.m_20318_(partialTick);
        // Integer cutoff: a sample stored at tick 100 is removed once the counter reaches 111,
        // which is later than render's 7.5-tick alpha cutoff.
        trail.samples.removeIf(sample -> entity.f_19797_ - sample.tick > LIFETIME_TICKS);
        // The first update, or the first after a reset, always stores a sample so there is a
        // reference position for distance checks.
        if (trail.lastSpawnPosition == null) {
            // The stored copy is raised by Y_OFFSET, while lastSpawnPosition keeps the unshifted
            // position used for distance checks.
            trail.samples.addLast(new TrailSample(current.m_82520_(0.0, Y_OFFSET, 0.0), entity.f_19797_));
            trail.lastSpawnPosition = current;
        } else if (current.m_82554_(trail.lastSpawnPosition) >= MIN_MOVE_DISTANCE) {
            trail.samples.addLast(new TrailSample(current.m_82520_(0.0, Y_OFFSET, 0.0), entity.f_19797_));
            trail.lastSpawnPosition = current;
            // Drops the oldest samples until at most MAX_AFTERIMAGES remain.
            while (trail.samples.size() > MAX_AFTERIMAGES) {
                trail.samples.pollFirst();
            }
        }

        trail.lastTick = entity.f_19797_;
        // A level-wide clock lets different wearers' entries be compared, which their own
        // per-entity counters can't.
        long gameTime = entity.m_9236_().m_46467_();
        trail.lastSeenGameTime = gameTime;
        // Drops states not updated within 80 ticks, measured against the level's game time.
        TRAILS.entrySet().removeIf(entry -> entry.getValue().lastSeenGameTime + 80 < gameTime);
        return trail;
    }

    /**
     * Rotates the world offset by (bodyYaw - 180) degrees, where 0.017453292 converts degrees to
     * radians, then negates x and y to get model-local axes.
     */
    private static Vec3 toArmorLocalDelta(Vec3 worldDelta, Entity entity, float partialTick) {
        float bodyYaw = getBodyYaw(entity, partialTick);
        Vec3 horizontalDelta = worldDelta.m_82524_((bodyYaw - 180.0f) * 0.017453292f);
        Vec3 local = new Vec3(-horizontalDelta.f_82479_, -horizontalDelta.f_82480_, horizontalDelta.f_82481_);

        // For a player whose m_21255_ check holds, the offset is turned further by a pitch that
        // ramps up with m_21256_ ticks and by a yaw between motion and view.
        if (entity instanceof AbstractClientPlayer player && player.m_21255_()) {
            float flyingTicks = player.m_21256_() + partialTick;
            // Ramps from 0 to 1 over the first ten ticks: 5 ticks give 25 / 100 = 0.25.
            float flightFactor = Mth.m_14036_(flyingTicks * flyingTicks / 100.0f, 0.0f, 1.0f);
            float flightPitch = flightFactor * (-90.0f - player.m_146909_());
            // Undoes the x/y negation before rotating, and the negation is reapplied once both
            // rotations are done.
            Vec3 flightSpace = new Vec3(-local.f_82479_, -local.f_82480_, local.f_82481_)
                    .m_82496_(flightPitch * 0.017453292f);
            Vec3 view = player.m_20252_(partialTick);
            Vec3 motion = player.m_272267_(partialTick);
            double motionHorizontal = motion.m_165925_();
            double viewHorizontal = view.m_165925_();
            // Both horizontal measures must exceed 1e-7. Otherwise no yaw is applied, which avoids
            // a zero divisor in the cosine.
            if (motionHorizontal > 1.0E-7 && viewHorizontal > 1.0E-7) {
                double cosine = (motion.f_82479_ * view.f_82479_ + motion.f_82481_ * view.f_82481_)
                        / Math.sqrt(motionHorizontal * viewHorizontal);
                // Rounding can push the ratio just past ±1, where acos would return NaN.
                cosine = Mth.m_14008_(cosine, -1.0, 1.0);
                double cross = motion.f_82479_ * view.f_82481_ - motion.f_82481_ * view.f_82479_;
                // acos gives an unsigned angle, so the sign of the 2D cross product chooses the
                // direction. A zero cross product yields zero yaw.
                float flightYaw = (float) (Math.signum(cross) * Math.acos(cosine));
                flightSpace = flightSpace.m_82524_(-flightYaw);
            }
            local = new Vec3(-flightSpace.f_82479_, -flightSpace.f_82480_, flightSpace.f_82481_);
        }
        return local;
    }

    private static float getBodyYaw(Entity entity, float partialTick) {
        // Living entities use their own pair of body-yaw fields and other entities a generic pair,
        // both combined with partialTick.
        if (entity instanceof LivingEntity livingEntity) {
            return Mth.m_14189_(partialTick, livingEntity.f_20884_, livingEntity.f_20883_);
        }
        return Mth.m_14189_(partialTick, entity.f_19859_, entity.m_146908_());
    }

    private static boolean hasFullRoaringKnightSet(Entity entity) {
        // True only when head, chest, legs and feet all hold KaizoKnightArmorItem. Any non-living
        // entity gives false.
        if (entity instanceof LivingEntity livingEntity) {
            return livingEntity.m_6844_(EquipmentSlot.HEAD).m_41720_() instanceof KaizoKnightArmorItem
                    && livingEntity.m_6844_(EquipmentSlot.CHEST).m_41720_() instanceof KaizoKnightArmorItem
                    && livingEntity.m_6844_(EquipmentSlot.LEGS).m_41720_() instanceof KaizoKnightArmorItem
                    && livingEntity.m_6844_(EquipmentSlot.FEET).m_41720_() instanceof KaizoKnightArmorItem;
        }
        return false;
    }

    /**
     * HSV to RGB: hue 0.5 gives h 3, sector 3 and f 0, so with saturation 0.82 and value 1 the
     * result is (0.18, 1.0, 1.0).
     */
    private static float[] hsv(float hue, float saturation, float value) {
        float h = hue * 6.0f;
        int sector = (int) Math.floor(h);
        float f = h - sector;
        float p = value * (1.0f - saturation);
        float q = value * (1.0f - saturation * f);
        float t = value * (1.0f - saturation * (1.0f - f));
        // Sector 6 (hue 1.0) wraps to case 0. A negative sector leaves a negative remainder and
        // falls to the default branch.
        return switch (sector % 6) {
            case 0 -> new float[] { value, t, p };
            case 1 -> new float[] { q, value, p };
            case 2 -> new float[] { p, value, t };
            case 3 -> new float[] { p, q, value };
            case 4 -> new float[] { t, p, value };
            default -> new float[] { value, p, q };
        };
    }

    /**
     * The position is already raised by Y_OFFSET, and the tick is the entity counter at the time
     * of storage.
     */
    private record TrailSample(Vec3 position, int tick) {
    }

    private static class TrailState {
        private final Deque<TrailSample> samples = new ArrayDeque<>();
        /**
         * The unshifted position of the last stored sample. Null forces the next update to store
         * one.
         */
        private Vec3 lastSpawnPosition;
        /**
         * Starts at -1 so a first update, even at tick 0, is treated neither as already done nor
         * as a reset.
         */
        private int lastTick = -1;
        private long lastSeenGameTime;
    }
}
