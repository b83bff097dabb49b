/*
 * Draws the guard as a camera-facing sprite that circles its owner and turns redder as its health
 * drops. When an owner resolves, render counts the guards sharing that owner within 8 blocks,
 * sizes the orbit from that count and moves the pose from the entity's interpolated position to
 * its orbit point. It then scales and tints the sprite from the health ratio and draws it through
 * DeltaruneRenderUtil.billboard. The static id helper builds every texture location for this
 * renderer.
 */
package com.example.chaotic_world_content.client;

import com.example.chaotic_world_content.spells.entity.FluffyGuardEntity;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;

public final class FluffyGuardRenderer extends EntityRenderer<FluffyGuardEntity> {

    /**
     * Four frame textures, suffixed 0 to 3; rendering and the texture getter both read index 0.
     */
    private static final ResourceLocation[] FRAMES =
            frames("spr_queen_winebubble_edit2_", 4);

    public FluffyGuardRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    @Override
    public void m_7392_(FluffyGuardEntity entity, float yaw, float partialTicks,
                       PoseStack pose, MultiBufferSource buffers, int light) {
        // Age in ticks plus the partial tick, so the pulse below stays smooth between ticks.
        float age = entity.f_19797_ + partialTicks;
        LivingEntity owner = entity.resolveOwner();

        if (owner != null) {
            // Math.max keeps the count at least 1, even when the query finds no matching guard.
            int count = Math.max(1, entity.m_9236_().m_6443_(FluffyGuardEntity.class,
                            owner.m_20191_().m_82400_(8.0D),
                            guard -> owner.m_20148_().equals(guard.ownerId()))
                    .size());
            // Every guard turns at the same 0.075 radians per tick of the owner's age, and its own
            // orbit phase offsets it around the circle.
            double angle = (owner.f_19797_ + partialTicks) * 0.075D + entity.orbitPhase();
            // The radius grows 0.06 per guard beyond two and stops at 0.18: one guard gives 1.62,
            // two give 1.68, and five or more give 1.86.
            double radius = 1.68D + Math.min(0.18D, (count - 2) * 0.06D);
            double centerX = Mth.m_14139_(partialTicks, owner.f_19854_, owner.m_20185_());
            double centerY = Mth.m_14139_(partialTicks, owner.f_19855_, owner.m_20186_());
            double centerZ = Mth.m_14139_(partialTicks, owner.f_19856_, owner.m_20189_());
            double renderX = Mth.m_14139_(partialTicks, entity.f_19854_, entity.m_20185_());
            double renderY = Mth.m_14139_(partialTicks, entity.f_19855_, entity.m_20186_());
            double renderZ = Mth.m_14139_(partialTicks, entity.f_19856_, entity.m_20189_());
            double targetX = centerX + Math.cos(angle) * radius;
            // The ring sits at 0.58 of the owner's height and bobs 0.22 up and down, 1.7 times
            // faster than it turns.
            double targetY = centerY + owner.m_20206_() * 0.58D
                    + Math.sin(angle * 1.7D) * 0.22D;
            double targetZ = centerZ + Math.sin(angle) * radius;
            // The pose already sits at the entity's interpolated position, so translating by
            // target minus that position draws the sprite at the orbit point instead.
            pose.m_85837_(targetX - renderX, targetY - renderY, targetZ - renderZ);
        }

        // A max health of zero or less counts as full health, which avoids dividing by zero.
        float healthRatio = entity.guardMaxHealth() <= 0.0F ? 1.0F
                : entity.guardHealth() / entity.guardMaxHealth();
        healthRatio = Mth.m_14036_(healthRatio, 0.0F, 1.0F);
        float pulse = 1.0F + Mth.m_14031_(age * 0.16F) * 0.018F;
        // The size runs from 1.35 at no health to 1.60 at full, with a pulse of at most 1.8
        // percent.
        float size = (1.35F + 0.25F * healthRatio) * pulse;
        float damage = 1.0F - healthRatio;
        int red = 255;
        // Green and blue fall from 255 to 38 as damage rises while red stays at 255: at half
        // health the lerp gives 146.5, which floors to 146.
        int green = Mth.m_14143_(Mth.m_14179_(damage, 255.0F, 38.0F));
        int blue = Mth.m_14143_(Mth.m_14179_(damage, 255.0F, 38.0F));

        DeltaruneRenderUtil.billboard(pose, buffers, this.f_114476_.m_253208_(),
                FRAMES[0], size, size, 0.92F, red, green, blue);
        // Calling super after the sprite keeps the base renderer's own drawing.
        super.m_7392_(entity, yaw, partialTicks, pose, buffers, light);
    }

    @Override
    public ResourceLocation m_5478_(FluffyGuardEntity entity) {
        return FRAMES[0];
    }

    /**
     * With count 4 this builds prefix0.png through prefix3.png under the path that id sets.
     */
    private static ResourceLocation[] frames(String prefix, int count) {
        ResourceLocation[] result = new ResourceLocation[count];
        for (int i = 0; i < count; i++) {
            result[i] = id(prefix + i + ".png");
        }
        return result;
    }

    /**
     * Uses the "chaotic_spells" namespace; PirouetteBirdRenderer builds its textures through this
     * method too.
     */
    static ResourceLocation id(String file) {
        return new ResourceLocation("chaotic_spells", "textures/entity/deltarune/" + file);
    }
}
