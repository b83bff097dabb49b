/*
 * Draws the knight through GeckoLib at a 1.40 scale and adds three layers to it. In the normal
 * state it draws the model, a fading rainbow trail of past positions and a glowing redraw with
 * BLUE_EMISSIVE. While isRapidVisualActive() is true, the entity's own draw is skipped for
 * non-rerender calls. The trail and glow layers also stand down, and RapidCloneLayer draws two
 * mirrored, posed copies instead. The trail layer keeps per-entity state across frames, keyed by
 * UUID. The clone layer changes bone rotations on the shared baked model and puts them back after
 * each copy.
 */
package com.example.chaotic_world_content.client.roaring.kaizo;

import com.example.chaotic_world_content.roaring.kaizo.KaizoKnightEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.renderer.GeoEntityRenderer;
import software.bernie.geckolib.renderer.layer.GeoRenderLayer;

public final class KaizoKnightRenderer extends GeoEntityRenderer<KaizoKnightEntity> {
    /**
     * Used by BlueEmissiveLayer and by the second pass of each clone in RapidCloneLayer.
     */
    private static final ResourceLocation BLUE_EMISSIVE =
            new ResourceLocation("chaotic_spells", "textures/entity/kaizo/kaizo_knight_emissive.png");

    public KaizoKnightRenderer(EntityRendererProvider.Context context) {
        super(context, new KaizoKnightModel());
        this.f_114477_ = 0.70F;
        // The clone layer draws only while the rapid visual is active, and the other two layers
        // only while it is not, so one group or the other draws each frame.
        this.addRenderLayer(new RainbowAfterImageLayer(this));
        this.addRenderLayer(new BlueEmissiveLayer(this));
        this.addRenderLayer(new RapidCloneLayer(this));
    }

    @Override
    public void preRender(
            PoseStack poseStack,
            KaizoKnightEntity animatable,
            BakedGeoModel model,
            MultiBufferSource bufferSource,
            VertexConsumer buffer,
            boolean isReRender,
            float partialTick,
            int packedLight,
            int packedOverlay,
            float red,
            float green,
            float blue,
            float alpha
    ) {
        // Assigned on every preRender, before delegating, so the values are in place when the
        // parent preRender runs.
        this.scaleWidth = 1.40F;
        this.scaleHeight = 1.40F;
        super.preRender(poseStack, animatable, model, bufferSource, buffer, isReRender, partialTick, packedLight, packedOverlay, red, green, blue, alpha);
    }

    @Override
    public void actuallyRender(
            PoseStack poseStack,
            KaizoKnightEntity animatable,
            BakedGeoModel model,
            RenderType renderType,
            MultiBufferSource bufferSource,
            VertexConsumer buffer,
            boolean isReRender,
            float partialTick,
            int packedLight,
            int packedOverlay,
            float red,
            float green,
            float blue,
            float alpha
    ) {
        // During rapid hits the entity itself is hidden; the attack clones drawn by
        // RapidCloneLayer take its place.
        if (animatable.isRapidVisualActive() && !isReRender) return;
        // Reached for ordinary draws outside the rapid visual and for every reRender call. The
        // isReRender test lets the clones, which draw through reRender, still appear while the
        // entity itself is hidden.
        super.actuallyRender(poseStack, animatable, model, renderType, bufferSource, buffer, isReRender, partialTick, packedLight, packedOverlay, red, green, blue, alpha);
    }

    /**
     * Short-lived rainbow ghost trail. A new copy is spawned at most once per tick,
     * and only after the entity has moved far enough from the last spawn point.
     */
    private static final class RainbowAfterImageLayer extends GeoRenderLayer<KaizoKnightEntity> {
        /**
         * Oldest ghosts are dropped from the front of the deque once it holds more than six.
         */
        private static final int MAX_AFTERIMAGES = 6;
        /**
         * Alpha is 0.32 × life², and ghosts are dropped once alpha reaches 0.020. That gives life
         * ≤ 0.25, so a ghost is removed after about 7.5 of these 10 ticks.
         */
        private static final float LIFETIME_TICKS = 10.0F;
        /**
         * Threshold for the value m_82554_ returns between the current position and the last spawn
         * point.
         */
        private static final double MIN_MOVE_DISTANCE = 0.08D;

        /**
         * One layer instance serves every knight this renderer draws, so each piece of state is
         * keyed by UUID and cleared together in cleanup.
         */
        private final Map<UUID, Deque<AfterImage>> ghostsByEntity = new HashMap<>();
        private final Map<UUID, Vec3> lastSpawnPosition = new HashMap<>();
        /**
         * Render runs once per frame but the tick changes less often; this map lets only the first
         * frame of each tick try to spawn.
         */
        private final Map<UUID, Integer> lastProcessedTick = new HashMap<>();

        private RainbowAfterImageLayer(KaizoKnightRenderer renderer) {
            super(renderer);
        }

        @Override
        public void render(
                PoseStack poseStack,
                KaizoKnightEntity animatable,
                BakedGeoModel bakedModel,
                RenderType renderType,
                MultiBufferSource bufferSource,
                VertexConsumer buffer,
                float partialTick,
                int packedLight,
                int packedOverlay
        ) {
            // When either entity check fails, all stored state for this UUID is dropped and
            // nothing is drawn.
            if (!animatable.m_6084_() || animatable.m_213877_()) {
                cleanup(animatable);
                return;
            }
            // Clearing here means that when the rapid visual ends the trail restarts empty, with
            // no spawn point, so the next frame spawns a ghost at once.
            if (animatable.isRapidVisualActive()) {
                cleanup(animatable);
                return;
            }

            // x, y and z are worked out from partialTick and are also the origin the ghost offsets
            // are measured from below.
            UUID id = animatable.m_20148_();
            int tick = animatable.f_19797_;
            double x = Mth.m_14139_(partialTick, animatable.f_19854_, animatable.m_20185_());
            double y = Mth.m_14139_(partialTick, animatable.f_19855_, animatable.m_20186_());
            double z = Mth.m_14139_(partialTick, animatable.f_19856_, animatable.m_20189_());
            Vec3 interpolated = new Vec3(x, y, z);
            float yaw = Mth.m_14189_(partialTick, animatable.f_19859_, animatable.m_146908_());

            Deque<AfterImage> ghosts = ghostsByEntity.computeIfAbsent(id, key -> new ArrayDeque<>());
            Integer previousUpdateTick = lastProcessedTick.get(id);
            // At 60 frames per second and 20 ticks per second, about three frames share a tick,
            // and only the first of them reaches the spawn check.
            if (previousUpdateTick == null || previousUpdateTick != tick) {
                lastProcessedTick.put(id, tick);
                Vec3 previousSpawn = lastSpawnPosition.get(id);
                // A missing spawn point counts as movement, so the first frame for an entity
                // always spawns a ghost.
                boolean hasMoved = previousSpawn == null || interpolated.m_82554_(previousSpawn) >= MIN_MOVE_DISTANCE;
                // Spawn at most once per tick, and only once the entity has moved far enough.
                if (hasMoved) {
                    ghosts.addLast(new AfterImage(interpolated.m_82520_(0.0D, 0.02D, 0.0D), yaw, tick));
                    // The stored point is the unlifted position, so later distance tests ignore
                    // the 0.02 lift given to the ghost.
                    lastSpawnPosition.put(id, interpolated);
                    while (ghosts.size() > MAX_AFTERIMAGES) ghosts.pollFirst();
                }
            }

            if (ghosts.isEmpty()) return;

            ResourceLocation texture = this.getRenderer().getTextureLocation(animatable);
            // All ghosts share one render type built from the entity's current texture.
            RenderType ghostRenderType = RenderType.m_110473_(texture);
            float animatedTick = tick + partialTick;
            List<AfterImage> expired = new ArrayList<>();
            int index = 0;
            for (AfterImage ghost : ghosts) {
                // Worked fade: age 0 gives alpha 0.32, age 5 gives life 0.5 and alpha 0.08, and
                // age 7.5 gives alpha 0.02, so the ghost expires. Negative ages are clamped to
                // zero.
                float age = Math.max(0.0F, animatedTick - ghost.spawnTick);
                float life = 1.0F - Mth.m_14036_(age / LIFETIME_TICKS, 0.0F, 1.0F);
                float alpha = 0.32F * life * life;
                if (alpha <= 0.020F) {
                    expired.add(ghost);
                    continue;
                }

                // index counts only ghosts actually drawn this frame. When an older ghost expires,
                // the later ones shift down a slot and their pulse phase and hue offset shift with
                // them.
                float pulse = 0.85F + 0.10F * Mth.m_14031_((age + index * 0.60F) * 3.5F);
                // Hue moves with the spawn tick, so ghosts spawned on different ticks get
                // different colours.
                float hue = Mth.m_14187_((ghost.spawnTick * 0.035F) + (index * 0.14F));
                float[] rgb = hsv(hue, 0.82F, 1.0F);
                float rainbowRed = rgb[0] * pulse;
                float rainbowGreen = rgb[1] * pulse;
                float rainbowBlue = rgb[2] * pulse;

                poseStack.m_85836_();
                // The offset is taken from the current position, so each ghost stays where it was
                // spawned instead of following the entity. Push and pop keep this translation out
                // of later draws.
                poseStack.m_85837_(ghost.position.f_82479_ - x, ghost.position.f_82480_ - y, ghost.position.f_82481_ - z);
                this.getRenderer().reRender(
                        bakedModel,
                        poseStack,
                        bufferSource,
                        animatable,
                        ghostRenderType,
                        bufferSource.m_6299_(ghostRenderType),
                        partialTick,
                        packedLight,
                        OverlayTexture.f_118083_,
                        rainbowRed,
                        rainbowGreen,
                        rainbowBlue,
                        alpha
                );
                poseStack.m_85849_();
                index++;
            }

            // Removal waits until after the loop, because removing from an ArrayDeque while
            // iterating it with for-each throws ConcurrentModificationException.
            ghosts.removeAll(expired);
        }

        private void cleanup(KaizoKnightEntity animatable) {
            UUID id = animatable.m_20148_();
            this.ghostsByEntity.remove(id);
            this.lastSpawnPosition.remove(id);
            this.lastProcessedTick.remove(id);
        }

        /**
         * yaw is stored with each ghost alongside its lifted position and spawn tick.
         */
        private record AfterImage(Vec3 position, float yaw, int spawnTick) {}
    }

    /**
     * Converts hue, saturation and value to an RGB array by splitting hue × 6 into a segment and a
     * fraction. Example: hue 0.5, saturation 0.82 and value 1 give segment 3 and fraction 0. Then
     * p is 0.18 and q is 1, so the result is {0.18, 1, 1}. A hue of exactly 1 gives segment 6,
     * which % 6 folds back to case 0.
     */
    private static float[] hsv(float hue, float saturation, float value) {
        float scaledHue = hue * 6.0F;
        int segment = (int) Math.floor(scaledHue);
        float fraction = scaledHue - segment;
        float p = value * (1.0F - saturation);
        float q = value * (1.0F - saturation * fraction);
        float t = value * (1.0F - saturation * (1.0F - fraction));

        return switch (segment % 6) {
            case 0 -> new float[] {value, t, p};
            case 1 -> new float[] {q, value, p};
            case 2 -> new float[] {p, value, t};
            case 3 -> new float[] {p, q, value};
            case 4 -> new float[] {t, p, value};
            default -> new float[] {value, p, q};
        };
    }

    /**
     * Redraws the model with BLUE_EMISSIVE at white tint and full alpha. It uses the fixed light
     * value 15_728_880 in place of packedLight, so its brightness does not follow the light passed
     * in.
     */
    private static final class BlueEmissiveLayer extends GeoRenderLayer<KaizoKnightEntity> {
        private BlueEmissiveLayer(KaizoKnightRenderer renderer) {
            super(renderer);
        }

        @Override
        public void render(
                PoseStack poseStack,
                KaizoKnightEntity animatable,
                BakedGeoModel bakedModel,
                RenderType renderType,
                MultiBufferSource bufferSource,
                VertexConsumer buffer,
                float partialTick,
                int packedLight,
                int packedOverlay
        ) {
            // During the rapid visual, each clone gets its own emissive pass in RapidCloneLayer
            // instead.
            if (animatable.isRapidVisualActive()) return;

            RenderType emissiveRenderType = RenderType.m_234338_(BLUE_EMISSIVE);
            this.getRenderer().reRender(
                    bakedModel,
                    poseStack,
                    bufferSource,
                    animatable,
                    emissiveRenderType,
                    bufferSource.m_6299_(emissiveRenderType),
                    partialTick,
                    15_728_880,
                    OverlayTexture.f_118083_,
                    1.0F,
                    1.0F,
                    1.0F,
                    1.0F
            );
        }
    }

    /**
     * During rapid hits, draws two mirrored attack clones. Each copy gets its own
     * transform and bone pose, and the original bone rotations are restored after
     * rendering.
     */
    private static final class RapidCloneLayer extends GeoRenderLayer<KaizoKnightEntity> {
        private RapidCloneLayer(KaizoKnightRenderer renderer) {
            super(renderer);
        }

        @Override
        public void render(
                PoseStack poseStack,
                KaizoKnightEntity animatable,
                BakedGeoModel bakedModel,
                RenderType renderType,
                MultiBufferSource bufferSource,
                VertexConsumer buffer,
                float partialTick,
                int packedLight,
                int packedOverlay
        ) {
            if (!animatable.isRapidVisualActive()) return;

            ResourceLocation texture = this.getRenderer().getTextureLocation(animatable);
            RenderType cloneRenderType = RenderType.m_234338_(texture);
            RenderType emissiveRenderType = RenderType.m_234338_(BLUE_EMISSIVE);
            // strike and over both come from cycle, with factors π and 2π, so over goes through
            // its wave twice as fast as strike.
            float separation = animatable.getRapidVisualSeparation(partialTick);
            // translucency starts at 0.42 and moves with the entity tick, not with the rapid
            // animation time.
            float translucency = 0.42F + Mth.m_14031_((animatable.f_19797_ + partialTick) * 0.45F) * 0.08F;
            float animationTime = animatable.getRapidVisualAnimationTime(partialTick);
            float cycle = Mth.m_14187_(animationTime / 24.0F);
            float strike = Mth.m_14031_(cycle * (float) Math.PI);
            float over = Mth.m_14031_(cycle * ((float) Math.PI * 2.0F));

            // i is −1 for one clone and 1 for the other. It flips the sign of the sideways offset
            // and of the mirrored rotations.
            for (int i : new int[] {-1, 1}) {
                // Captured fresh for each clone, because applyAttackPose adds to the current
                // rotations. Without the restore, the second clone would stack on the first one's
                // offsets and later draws would keep them.
                List<BonePose> originalPose = capturePose(bakedModel);
                poseStack.m_85836_();
                try {
                    // Example with separation 1 and strike 0: the clones sit at x −2.25, z −0.45
                    // and x 2.25, z 0.45. A strike of 1 lifts both by 0.10 and moves both 0.52
                    // toward negative z.
                    poseStack.m_85837_(i * 2.25D * separation, 0.10D * strike, i * 0.45D * separation - 0.52D * strike);
                    poseStack.m_252781_(Axis.f_252436_.m_252977_(i * (12.0F * separation + 24.0F * strike)));
                    poseStack.m_252781_(Axis.f_252403_.m_252977_(i * 7.0F * over));
                    applyAttackPose(bakedModel, i, strike, over);

                    // First pass: the entity texture tinted toward blue, at the fluctuating
                    // translucency.
                    this.getRenderer().reRender(
                            bakedModel,
                            poseStack,
                            bufferSource,
                            animatable,
                            cloneRenderType,
                            bufferSource.m_6299_(cloneRenderType),
                            partialTick,
                            15_728_880,
                            OverlayTexture.f_118083_,
                            0.63F,
                            0.72F,
                            1.0F,
                            translucency
                    );
                    // Second pass: the glow texture over the same pose, 0.28 more opaque, capped
                    // at 1.
                    this.getRenderer().reRender(
                            bakedModel,
                            poseStack,
                            bufferSource,
                            animatable,
                            emissiveRenderType,
                            bufferSource.m_6299_(emissiveRenderType),
                            partialTick,
                            15_728_880,
                            OverlayTexture.f_118083_,
                            1.0F,
                            1.0F,
                            1.0F,
                            Math.min(1.0F, translucency + 0.28F)
                    );
                } finally {
                    // Runs even if a redraw throws, so the baked model keeps its rotations and the
                    // pose stack stays balanced.
                    restorePose(originalPose);
                    poseStack.m_85849_();
                }
            }
        }

        /**
         * Covers exactly the eight bones applyAttackPose changes. Bones the model lacks are
         * skipped through the empty Optional.
         */
        private static List<BonePose> capturePose(BakedGeoModel model) {
            List<BonePose> pose = new ArrayList<>();
            for (String boneName : new String[] {
                    "all", "body", "right_arm", "right_arm2", "left_arm", "left_arm2", "Weapom", "Weapom2"
            }) {
                model.getBone(boneName).ifPresent(bone ->
                        pose.add(new BonePose(bone, bone.getRotX(), bone.getRotY(), bone.getRotZ())));
            }
            return pose;
        }

        /**
         * All values are offsets added to the captured pose. side flips only the y and z terms
         * that carry it. For example, at strike 1 and over 0, right_arm gets x −1.80 on either
         * clone.
         */
        private static void applyAttackPose(BakedGeoModel model, int side, float strike, float over) {
            rotate(model, "all", -0.10F * strike, side * (0.16F + 0.40F * strike), side * 0.13F * over);
            rotate(model, "body", -0.18F * strike, side * 0.30F * strike, -side * 0.11F * over);
            rotate(model, "right_arm", -0.65F - 1.15F * strike, side * 0.18F * strike, 0.42F * over);
            rotate(model, "right_arm2", -0.35F - 0.62F * strike, 0.0F, 0.20F * over);
            rotate(model, "left_arm", -0.32F + 0.70F * strike, -side * 0.16F * strike, -0.30F * over);
            rotate(model, "left_arm2", 0.22F * strike, 0.0F, -0.18F * over);
            rotate(model, "Weapom", -0.52F * strike, side * 0.38F * strike, -side * 0.24F * strike);
            rotate(model, "Weapom2", -0.52F * strike, -side * 0.38F * strike, side * 0.24F * strike);
        }

        /**
         * Adds to the bone's current rotation rather than setting it, so the result depends on the
         * pose captured before the call.
         */
        private static void rotate(BakedGeoModel model, String boneName, float x, float y, float z) {
            model.getBone(boneName).ifPresent(bone -> {
                bone.setRotX(bone.getRotX() + x);
                bone.setRotY(bone.getRotY() + y);
                bone.setRotZ(bone.getRotZ() + z);
            });
        }

        /**
         * Writes back the captured absolute rotations, undoing every offset rotate added.
         */
        private static void restorePose(List<BonePose> pose) {
            for (BonePose entry : pose) {
                entry.bone().setRotX(entry.x());
                entry.bone().setRotY(entry.y());
                entry.bone().setRotZ(entry.z());
            }
        }

        /**
         * Rotation values of one bone taken before the attack pose is applied.
         */
        private record BonePose(GeoBone bone, float x, float y, float z) {}
    }
}
