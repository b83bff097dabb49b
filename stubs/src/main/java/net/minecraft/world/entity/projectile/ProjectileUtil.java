// Stand-in for Minecraft's ProjectileUtil (not the real class): only the members this mod calls, and the entity pick they and the host share.
package net.minecraft.world.entity.projectile;

import java.util.Optional;
import java.util.function.Predicate;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public final class ProjectileUtil {
    private ProjectileUtil() {
    }

    public static HitResult m_278158_(Entity projectile, Predicate<Entity> canHit) {
        Vec3 from = projectile.m_20182_();
        Vec3 to = from.m_82549_(projectile.m_20184_());
        HitResult blockHit = projectile.m_9236_().m_45547_(new ClipContext(from, to, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, projectile));
        if (blockHit.m_6662_() != HitResult.Type.MISS) to = blockHit.m_82450_();
        // The nearest entity whose box, grown by 0.3, the move crosses before any block.
        AABB swept = projectile.m_20191_().m_82369_(projectile.m_20184_()).m_82400_(1.0D);
        EntityHitResult entityHit = getEntityHitResult(projectile, from, to, swept, canHit, 0.3D);
        return entityHit != null ? entityHit : blockHit;
    }

    /** The nearest entity in the area, other than the one looking, whose box grown by the margin the line from-to crosses; null if none. */
    public static EntityHitResult getEntityHitResult(Entity looking, Vec3 from, Vec3 to, AABB area, Predicate<? super Entity> filter, double margin) {
        Entity nearest = null;
        Vec3 nearestAt = null;
        for (Entity entity : looking.m_9236_().m_6249_(looking, area, filter)) {
            Optional<Vec3> at = entity.m_20191_().m_82400_(margin).m_82371_(from, to);
            if (at.isPresent() && (nearestAt == null || from.m_82557_(at.get()) < from.m_82557_(nearestAt))) {
                nearest = entity;
                nearestAt = at.get();
            }
        }
        return nearest == null ? null : new EntityHitResult(nearest, nearestAt);
    }
}
