/*
 * Renders a spell effect entity as camera-facing sprite animations chosen by the entity's variant
 * number. Age with the partial tick drives the frame choice, spin, scale and fade. A shared alpha
 * fades the effect in and out over the entity's duration. Variant 1 is a ring of mist, 2 draws
 * nothing, 3 is a bobbing revive sprite, 4 a spinning red beam, 5 a fading burst, and anything
 * else a pulsing heal sparkle. All drawing goes through DeltaruneRenderUtil.billboard.
 */
package com.example.chaotic_world_content.client;

import com.example.chaotic_world_content.spells.entity.DeltaruneSpellVisualEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

import org.joml.Quaternionf;
import org.joml.Vector3f;

public final class DeltaruneSpellVisualRenderer extends EntityRenderer<DeltaruneSpellVisualEntity> {
    /**
     * Frame arrays are built once; the files are named prefix + index + ".png" and resolved
     * through FluffyGuardRenderer.id.
     */
    private static final ResourceLocation[] HEAL = frames("spr_healsparkle_", 4);
    private static final ResourceLocation[] REVIVE = frames("spr_ralsei_cherub_", 18);
    private static final ResourceLocation[] RED = frames("spr_rudebuster_beam_red_", 7);
    private static final ResourceLocation[] HERO_DEATH = frames("spr_sparestar_anim_", 6);
    private static final ResourceLocation MIST = FluffyGuardRenderer.id("spr_icespell_mist_0.png");

    public DeltaruneSpellVisualRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    @Override
    public void m_7392_(DeltaruneSpellVisualEntity entity,
                       float yaw,
                       float partialTick,
                       PoseStack pose,
                       MultiBufferSource buffers,
                       int light) {
        float age = entity.f_19797_ + partialTick;
        // Fades in over the first 5 ticks and out over the last 8. With duration 40, age 2 gives
        // min(0.4, 4.75) = 0.4, and age 36 gives min(7.2, 0.5) = 0.5.
        float alpha = Mth.m_14036_(Math.min(age / 5.0F, (entity.duration() - age) / 8.0F), 0.0F, 1.0F);
        // Spins turn about the camera's view axis, so a billboard spins in its own plane.
        Axis view = radians -> new Quaternionf().rotationAxis(radians,
                f_114476_.m_253208_().transform(new Vector3f(0.0F, 0.0F, 1.0F)));

        switch (entity.variant()) {
            case 1 -> renderMist(entity, pose, buffers, age, alpha);
            // Variant 2 draws no sprite here but still reaches the super call below.
            case 2 -> {
            }
            case 3 -> {
                // Lifts the sprite about 1.28 up, and it bobs up and down by 0.12.
                pose.m_85837_(0.0D, 1.28D + Mth.m_14031_(age * 0.18F) * 0.12F, 0.0D);
                // The frame changes every 3 ticks and loops through all 18 frames.
                int frame = (int) (age / 3.0F) % REVIVE.length;
                DeltaruneRenderUtil.billboard(pose, buffers, f_114476_.m_253208_(),
                        REVIVE[frame], 1.35F, 1.35F, alpha);
            }
            case 4 -> {
                // The spin grows by 28 per tick about the view axis, before billboard adds the
                // camera rotation.
                pose.m_252781_(view.m_252977_(age * 28.0F));
                // The beam grows by 0.085 per tick from 1.7, and it is drawn at 70 % of that
                // width.
                float scale = 1.7F + age * 0.085F;
                DeltaruneRenderUtil.billboard(pose, buffers, f_114476_.m_253208_(),
                        RED[(int) (age / 2.0F) % RED.length], scale * 0.7F, scale, alpha);
                // For the first 18 ticks a second, dimmer layer turns the other way. It starts at
                // 37 and changes by -19 per tick, and its frame is offset by 3.
                if (age < 18.0F) {
                    // Push and pop keep the second layer's extra rotation off the shared pose.
                    pose.m_85836_();
                    pose.m_252781_(view.m_252977_(37.0F - age * 19.0F));
                    DeltaruneRenderUtil.billboard(pose, buffers, f_114476_.m_253208_(),
                            RED[((int) (age / 2.0F) + 3) % RED.length],
                            scale * 0.92F, scale * 0.72F, alpha * 0.72F);
                    pose.m_85849_();
                }
            }
            case 5 -> {
                // Variant 5 ignores the shared fade: it is fully visible at age 0 and gone by age
                // 14. Its frames advance every 1.6 ticks and hold on the last frame from age 8.
                float deathAlpha = Mth.m_14036_(1.0F - age / 14.0F, 0.0F, 1.0F);
                int frame = Math.min(HERO_DEATH.length - 1, (int) (age / 1.6F));
                pose.m_252781_(view.m_252977_(age * 16.0F));
                float scale = 0.85F + age * 0.105F;
                DeltaruneRenderUtil.billboard(pose, buffers, f_114476_.m_253208_(),
                        HERO_DEATH[frame], scale, scale, deathAlpha);
            }
            default -> {
                // The heal sparkle's size swings between 0.84 and 1.16.
                float pulse = 1.0F + Mth.m_14031_(age * 0.28F) * 0.16F;
                int frame = (int) (age / 3.0F) % HEAL.length;
                DeltaruneRenderUtil.billboard(pose, buffers, f_114476_.m_253208_(),
                        HEAL[frame], pulse, pulse, alpha);
            }
        }
        super.m_7392_(entity, yaw, partialTick, pose, buffers, light);
    }

    private void renderMist(DeltaruneSpellVisualEntity entity,
                            PoseStack pose,
                            MultiBufferSource buffers,
                            float age,
                            float alpha) {
        // Eight puffs sit 45 degrees apart. Even ones drift by 0.025 radians per tick and odd ones
        // by 0.018 the other way. Radius cycles through 1.3, 2.05 and 2.8, and height through
        // -0.15, 0.17, 0.49 and 0.81.
        for (int i = 0; i < 8; i++) {
            double angle = i * Math.PI * 0.25D + age * (i % 2 == 0 ? 0.025D : -0.018D);
            float radius = 1.3F + (i % 3) * 0.75F;
            pose.m_85836_();
            pose.m_85837_(Math.cos(angle) * radius,
                    -0.15D + (i % 4) * 0.32D,
                    Math.sin(angle) * radius);
            // Puffs are 1.7 or 2.35 wide in turn and drawn at 55 % of the shared alpha.
            float size = 1.7F + (i % 2) * 0.65F;
            DeltaruneRenderUtil.billboard(pose, buffers, f_114476_.m_253208_(),
                    MIST, size, size, alpha * 0.55F);
            pose.m_85849_();
        }
    }

    @Override
    public ResourceLocation m_5478_(DeltaruneSpellVisualEntity entity) {
        // Returns the first heal frame for every variant.
        return HEAL[0];
    }

    private static ResourceLocation[] frames(String prefix, int count) {
        // Builds count locations, indices 0 to count - 1.
        ResourceLocation[] result = new ResourceLocation[count];
        for (int i = 0; i < count; i++) {
            result[i] = FluffyGuardRenderer.id(prefix + i + ".png");
        }
        return result;
    }
}
