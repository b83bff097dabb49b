/*
 * Replaces the explosion of a ShadedCreeperEntity with custom behaviour. The vanilla block and
 * entity lists are emptied. Every living non-shadow entity in a box around the creeper then takes
 * distance-scaled damage and a push away from it. Seven shade entities spawn around the blast
 * point and the creeper is removed; isShadowFamily decides who is spared.
 */
package com.example.chaotic_world_content.roaring;

import com.example.chaotic_world_content.roaring.entity.GloamEntity;
import com.example.chaotic_world_content.roaring.entity.ShadedCreeperEntity;
import com.example.chaotic_world_content.roaring.entity.ShadowedZombieEntity;

import net.mcreator.roaring.entity.ShadeEntity;
import net.mcreator.roaring.init.RoaringModEntities;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.level.ExplosionEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public final class RoaringExplosionEvents {
    private RoaringExplosionEvents() {
    }

    @SubscribeEvent
    public static void onShadedCreeperExplosion(ExplosionEvent.Detonate event) {
        // Only explosions whose source is a ShadedCreeperEntity on a ServerLevel are rewritten;
        // every other explosion keeps its normal result.
        if (!(event.getExplosion().m_253049_() instanceof ShadedCreeperEntity creeper) || !(creeper.m_9236_() instanceof ServerLevel level)) {
            return;
        }

        // With both lists empty the detonation breaks no blocks and the vanilla explosion hurts
        // nobody, so all damage comes from the loop below.
        event.getAffectedBlocks().clear();
        event.getAffectedEntities().clear();

        // The creeper's bounding box grows by 6 blocks when m_7090_ is true, otherwise by 4.
        AABB area = creeper.m_20191_().m_82400_(creeper.m_7090_() ? 6.0D : 4.0D);
        DamageSource source = level.m_269111_().m_269036_(creeper, creeper);
        for (LivingEntity victim : level.m_6443_(LivingEntity.class, area, target -> target != creeper
                && target.m_6084_()
                && !isShadowFamily(target))) {
            double distance = creeper.m_20270_(victim);
            // Damage falls linearly from 52 at distance 0 to a floor of 8: 3 blocks gives 52 × 0.5
            // = 26, 4.5 gives 13, and from about 5.08 blocks outward it stays at 8.
            float damage = (float) Math.max(8.0D, 52.0D * (1.0D - Math.min(1.0D, distance / 6.0D)));
            victim.m_6469_(source, damage);

            Vec3 knockback = victim.m_20182_().m_82546_(creeper.m_20182_());
            // A victim at almost the creeper's exact position gives a near-zero vector with no
            // usable direction, so it is damaged but not pushed.
            if (knockback.m_82556_() > 0.0001D) {
                Vec3 push = knockback.m_82541_().m_82490_(0.90D);
                victim.m_5997_(push.f_82479_, 0.35D, push.f_82481_);
            }
        }

        // Each shade lands at a random angle 1 to 3.5 blocks out and 0.2 to 1.6 blocks above the
        // creeper, with random yaw; a null create result skips that one.
        for (int i = 0; i < 7; i++) {
            Entity shade = RoaringModEntities.SHADE.get().m_20615_(level);
            if (shade == null) {
                continue;
            }
            double angle = level.f_46441_.m_188500_() * Math.PI * 2.0D;
            double radius = 1.0D + level.f_46441_.m_188500_() * 2.5D;
            shade.m_7678_(
                    creeper.m_20185_() + Math.cos(angle) * radius,
                    creeper.m_20186_() + 0.2D + level.f_46441_.m_188500_() * 1.4D,
                    creeper.m_20189_() + Math.sin(angle) * radius,
                    level.f_46441_.m_188501_() * 360.0F,
                    0.0F);
            level.m_7967_(shade);
        }

        creeper.m_146870_();
    }

    /**
     * Entities of these four classes, or whose m_20675_ string contains "shade", take no blast
     * damage or push.
     */
    private static boolean isShadowFamily(Entity entity) {
        return entity instanceof ShadowedZombieEntity
                || entity instanceof ShadedCreeperEntity
                || entity instanceof GloamEntity
                || entity instanceof ShadeEntity
                || entity.m_6095_().m_20675_().contains("shade");
    }
}
