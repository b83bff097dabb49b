/*
 * Finds the living entity a caster is looking at. The spellbook raycast is tried first, with
 * dragon parts mapped to their dragon. If that gives nothing alive other than the caster, ender
 * dragons near the look line are checked part by part, and the one whose part is hit nearest, no
 * farther than any block hit, is returned; otherwise the result is null.
 */
package com.example.chaotic_world_content.spells;

import io.redspace.ironsspellbooks.api.util.Utils;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.boss.EnderDragonPart;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public final class SpellTargeting {

    private SpellTargeting() {
    }

    public static LivingEntity findLivingTarget(Level level, LivingEntity caster, float range, float inflate) {
        HitResult vanilla = Utils.raycastForEntity(level, caster, range, true, inflate);
        LivingEntity fromVanilla = resolveLiving(vanilla);
        // The caster itself and dead entities are rejected, so the dragon search still runs in
        // those cases.
        if (fromVanilla != null && fromVanilla != caster && fromVanilla.m_6084_()) {
            return fromVanilla;
        }

        Vec3 start = caster.m_146892_();
        Vec3 end = start.m_82549_(caster.m_20154_().m_82490_(range));
        // Distances are squared throughout: a range of 20 with no block hit gives a limit of 400.
        double blockDistance = vanilla.m_6662_() == HitResult.Type.BLOCK
                ? start.m_82557_(vanilla.m_82450_())
                : range * range;

        // The search box stretches the caster's box along the look vector by the range and pads it
        // by 4 blocks on every side.
        AABB search = caster.m_20191_()
                .m_82369_(caster.m_20154_().m_82490_(range))
                .m_82400_(4.0D);

        EnderDragon nearestDragon = null;
        double nearestDistance = blockDistance;
        for (EnderDragon dragon : level.m_6443_(
                EnderDragon.class,
                search,
                LivingEntity::m_6084_
        )) {
            for (EnderDragonPart part : dragon.m_31156_()) {
                var intersection = part.m_20191_()
                        .m_82400_(inflate)
                        .m_82371_(start, end);
                if (intersection.isEmpty()) {
                    continue;
                }

                double distance = start.m_82557_(intersection.get());
                // Parts farther than the block hit or the current best are skipped; an equal
                // distance replaces the earlier dragon.
                if (distance > nearestDistance) {
                    continue;
                }

                nearestDistance = distance;
                nearestDragon = dragon;
            }
        }

        return nearestDragon;
    }

    /**
     * Returns the parent dragon for a dragon part hit, since parts are not living entities, and
     * null for block hits, misses and non-living entities.
     */
    public static LivingEntity resolveLiving(HitResult result) {
        if (result instanceof EntityHitResult entityHit) {
            if (entityHit.m_82443_() instanceof LivingEntity living) {
                return living;
            }
            if (entityHit.m_82443_() instanceof EnderDragonPart part) {
                return part.f_31010_;
            }
        }
        return null;
    }
}
