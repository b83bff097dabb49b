package com.example.chaotic_world_content.vampirism.client;

import com.example.chaotic_world_content.vampirism.BloodScytheEntity;
import com.example.chaotic_world_content.vampirism.BloodTendrilEntity;
import com.example.chaotic_world_content.vampirism.VampirismBloodEntityRegistry;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import de.teamlapen.vampirism.client.renderer.entity.BasicVampireRenderer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.NoopRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

import org.joml.Matrix3f;
import org.joml.Matrix4f;

/**
 * Mod-bus client handlers for the blood entities, joined by VampirismCompatBootstrap. The altar
 * shows only its particle stream; the scythe and tendril are drawn as dark-red lines, and the
 * underlings use Vampirism's own vampire renderer.
 */
public final class VampirismBloodClientEvents {
    /** Lines take no texture; this only satisfies the renderer contract. */
    private static final ResourceLocation NO_TEXTURE = new ResourceLocation("chaotic_spells", "textures/entity/blood.png");

    private VampirismBloodClientEvents() {
    }

    @SubscribeEvent
    public static void registerRenderers(EntityRenderersEvent.RegisterRenderers event) {
        event.registerEntityRenderer(VampirismBloodEntityRegistry.BLOOD_ALTAR.get(), NoopRenderer::new);
        event.registerEntityRenderer(VampirismBloodEntityRegistry.BLOOD_SCYTHE.get(), ScytheRenderer::new);
        event.registerEntityRenderer(VampirismBloodEntityRegistry.BLOOD_TENDRIL.get(), TendrilRenderer::new);
        event.registerEntityRenderer(VampirismBloodEntityRegistry.SUMMONED_VAMPIRE.get(), BasicVampireRenderer::new);
    }

    /** A crescent blade with a handle, turned to the yaw the scythe faces its target with. */
    private static final class ScytheRenderer extends EntityRenderer<BloodScytheEntity> {
        ScytheRenderer(EntityRendererProvider.Context context) {
            super(context);
        }

        @Override
        public void m_7392_(BloodScytheEntity scythe, float yaw, float partialTick, PoseStack pose,
                            MultiBufferSource buffers, int light) {
            VertexConsumer consumer = buffers.m_6299_(RenderType.m_110504_());
            pose.m_85836_();
            pose.m_85837_(0.0D, 0.5D, 0.0D);
            pose.m_252781_(Axis.f_252436_.m_252977_(-yaw));
            Matrix4f matrix = pose.m_85850_().m_252922_();
            Matrix3f normal = pose.m_85850_().m_252943_();
            // The blade is a 140-degree arc of radius 0.55 in ten steps; the handle runs back
            // from its middle.
            Vec3 previous = null;
            for (int i = 0; i <= 10; i++) {
                double angle = Math.toRadians(-70.0D + 14.0D * i);
                Vec3 point = new Vec3(Math.sin(angle) * 0.55D, 0.0D, Math.cos(angle) * 0.55D);
                if (previous != null) {
                    line(consumer, matrix, normal, previous, point);
                }
                previous = point;
            }
            line(consumer, matrix, normal, new Vec3(0.0D, 0.0D, 0.55D), new Vec3(0.0D, 0.0D, -0.45D));
            pose.m_85849_();
            super.m_7392_(scythe, yaw, partialTick, pose, buffers, light);
        }

        @Override
        public ResourceLocation m_5478_(BloodScytheEntity scythe) {
            return NO_TEXTURE;
        }
    }

    /** A swaying line from the tendril's anchor to the middle of its synced target. */
    private static final class TendrilRenderer extends EntityRenderer<BloodTendrilEntity> {
        TendrilRenderer(EntityRendererProvider.Context context) {
            super(context);
        }

        @Override
        public void m_7392_(BloodTendrilEntity tendril, float yaw, float partialTick, PoseStack pose,
                            MultiBufferSource buffers, int light) {
            Entity target = tendril.target();
            if (target != null) {
                Vec3 end = target.m_20182_().m_82520_(0.0D, target.m_20206_() * 0.5D, 0.0D).m_82546_(tendril.m_20182_());
                VertexConsumer consumer = buffers.m_6299_(RenderType.m_110504_());
                Matrix4f matrix = pose.m_85850_().m_252922_();
                Matrix3f normal = pose.m_85850_().m_252943_();
                float time = tendril.f_19797_ + partialTick;
                // Twelve segments; the sway is zero at both ends so the line stays attached.
                Vec3 previous = Vec3.f_82478_;
                for (int i = 1; i <= 12; i++) {
                    float t = i / 12.0F;
                    double sway = Mth.m_14031_(t * (float) Math.PI) * Mth.m_14031_(time * 0.6F + t * 6.0F) * 0.2D;
                    Vec3 point = end.m_82490_(t).m_82520_(0.0D, sway, 0.0D);
                    line(consumer, matrix, normal, previous, point);
                    previous = point;
                }
            }
            super.m_7392_(tendril, yaw, partialTick, pose, buffers, light);
        }

        @Override
        public ResourceLocation m_5478_(BloodTendrilEntity tendril) {
            return NO_TEXTURE;
        }
    }

    private static void line(VertexConsumer consumer, Matrix4f matrix, Matrix3f normal, Vec3 from, Vec3 to) {
        // The line render type needs the line direction as each vertex's normal.
        Vec3 n = to.m_82546_(from).m_82541_();
        consumer.m_252986_(matrix, (float) from.f_82479_, (float) from.f_82480_, (float) from.f_82481_)
                .m_85950_(0.55F, 0.02F, 0.05F, 1.0F).m_252939_(normal, (float) n.f_82479_, (float) n.f_82480_, (float) n.f_82481_).m_5752_();
        consumer.m_252986_(matrix, (float) to.f_82479_, (float) to.f_82480_, (float) to.f_82481_)
                .m_85950_(0.55F, 0.02F, 0.05F, 1.0F).m_252939_(normal, (float) n.f_82479_, (float) n.f_82480_, (float) n.f_82481_).m_5752_();
    }
}
