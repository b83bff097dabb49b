/*
 * Draws green lines like puppet strings between each puppet clone within 96 blocks of the local
 * player and the player who owns it. The lines are drawn once per frame at the after-entities
 * stage, in world coordinates shifted by the camera. Each line joins an owner anchor and a clone
 * anchor, both rotated by their entity's yaw.
 */
package com.example.chaotic_world_content.client;

import com.example.chaotic_world_content.entity.PuppetCloneEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

import org.joml.Matrix3f;
import org.joml.Matrix4f;

public class PuppetStringRenderEvents {

    /**
     * Anchor points around the owner, in its facing-relative frame and measured from its feet.
     * Entry i pairs with CLONE_OFFSETS[i], and the loop uses this array's length for both, so the
     * two arrays must stay the same length.
     */
    private static final Vec3[] OWNER_OFFSETS = {
            new Vec3(-0.32, 1.28, 0.12),
            new Vec3(0.32, 1.28, 0.12),
            new Vec3(-0.22, 1.02, 0.0),
            new Vec3(0.22, 1.02, 0.0),
            new Vec3(0.0, 1.48, 0.0)
    };
    private static final Vec3[] CLONE_OFFSETS = {
            new Vec3(-0.25, 1.35, 0.0),
            new Vec3(0.25, 1.35, 0.0),
            new Vec3(-0.18, 0.85, 0.0),
            new Vec3(0.18, 0.85, 0.0),
            new Vec3(0.0, 1.62, 0.0)
    };

    @SubscribeEvent
    public static void onRenderLevel(RenderLevelStageEvent event) {
        // The event fires once for each stage, so everything outside the after-entities stage
        // returns at once.
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_ENTITIES) return;
        Minecraft minecraft = Minecraft.m_91087_();
        Level level = minecraft.f_91073_;
        if (level == null) return;

        PoseStack poseStack = event.getPoseStack();
        Vec3 camera = minecraft.f_91063_.m_109153_().m_90583_();
        MultiBufferSource.BufferSource bufferSource = minecraft.m_91269_().m_110104_();
        VertexConsumer consumer = bufferSource.m_6299_(RenderType.m_110504_());
        // The push, translated by minus the camera, lets the world-space points from pointWithYaw
        // be used directly, and it must be matched by the pop after the loop.
        poseStack.m_85836_();
        poseStack.m_85837_(-camera.f_82479_, -camera.f_82480_, -camera.f_82481_);
        Matrix4f pose = poseStack.m_85850_().m_252922_();
        Matrix3f normal = poseStack.m_85850_().m_252943_();

        // Without a local player the query uses a zero-size box at the origin.
        List<PuppetCloneEntity> clones = level.m_45976_(PuppetCloneEntity.class,
                minecraft.f_91074_ == null ? new AABB(0, 0, 0, 0, 0, 0) :
                        minecraft.f_91074_.m_20191_().m_82400_(96.0D));
        for (PuppetCloneEntity clone : clones) {
            // The owner is looked up by UUID among the level's players, and clones with no owner
            // there, or an owner that is not living, are skipped.
            Entity owner = clone.getOwnerId().map(level::m_46003_).orElse(null);
            if (!(owner instanceof LivingEntity living)) continue;
            for (int i = 0; i < OWNER_OFFSETS.length; i++) {
                Vec3 a = pointWithYaw(living, OWNER_OFFSETS[i]);
                Vec3 b = pointWithYaw(clone, CLONE_OFFSETS[i]);
                line(consumer, pose, normal, a, b, 0.10F, 1.0F, 0.16F, 0.90F);
            }
        }
        poseStack.m_85849_();
        // Ending the lines batch flushes the vertices queued above before this handler returns.
        bufferSource.m_109912_(RenderType.m_110504_());
    }

    /**
     * Rotates the local offset about the vertical axis by the entity's yaw, then adds it to the
     * entity's position. At yaw 0 the offset is unchanged, and at yaw 90, (0.32, y, 0.12) becomes
     * (0.12, y, -0.32).
     */
    private static Vec3 pointWithYaw(Entity entity, Vec3 local) {
        double yaw = Math.toRadians(-entity.m_146908_());
        double cos = Math.cos(yaw);
        double sin = Math.sin(yaw);
        double x = local.f_82479_ * cos - local.f_82481_ * sin;
        double z = local.f_82479_ * sin + local.f_82481_ * cos;
        return entity.m_20182_().m_82520_(x, local.f_82480_, z);
    }

    private static void line(VertexConsumer consumer, Matrix4f pose, Matrix3f normal,
                             Vec3 from, Vec3 to, float r, float g, float b, float alpha) {
        // The normalised direction from start to end goes into both vertices as the line's normal.
        Vec3 n = to.m_82546_(from).m_82541_();
        consumer.m_252986_(pose, (float) from.f_82479_, (float) from.f_82480_, (float) from.f_82481_)
                .m_85950_(r, g, b, alpha).m_252939_(normal, (float) n.f_82479_, (float) n.f_82480_, (float) n.f_82481_).m_5752_();
        consumer.m_252986_(pose, (float) to.f_82479_, (float) to.f_82480_, (float) to.f_82481_)
                .m_85950_(r, g, b, alpha).m_252939_(normal, (float) n.f_82479_, (float) n.f_82480_, (float) n.f_82481_).m_5752_();
    }
}
