// Stand-in for ISS's Utils (not the real class): only the members this mod calls, plus the attribute read the ISS stand-ins share.
package io.redspace.ironsspellbooks.api.util;

import java.util.function.Supplier;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.RegistryObject;

public class Utils {
    public static String stringTruncation(double value, int decimalPlaces) {
        if (value == Math.floor(value)) {
            return Integer.toString((int) value);
        }
        return String.format(java.util.Locale.ROOT, "%." + decimalPlaces + "f", value);
    }

    public static HitResult raycastForEntity(Level level, Entity originEntity, float distance, boolean checkForBlocks) {
        return raycastForEntity(level, originEntity, distance, checkForBlocks, 0.0F);
    }

    public static HitResult raycastForEntity(Level level, Entity originEntity, float distance, boolean checkForBlocks, float bbInflation) {
        Vec3 start = originEntity.m_146892_();
        Vec3 end = start.m_82549_(originEntity.m_20154_().m_82490_(distance));
        HitResult blockHit = null;
        if (checkForBlocks) {
            blockHit = level.m_45547_(new ClipContext(start, end, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, originEntity));
            if (blockHit.m_6662_() == HitResult.Type.BLOCK) {
                end = blockHit.m_82450_();
            }
        }
        AABB range = originEntity.m_20191_().m_82369_(end.m_82546_(start)).m_82400_(1.0D + bbInflation);
        EntityHitResult entityHit = ProjectileUtil.getEntityHitResult(originEntity, start, end, range, e -> e.m_6084_() && e.m_6087_() && !e.m_5833_(), bbInflation);
        if (entityHit != null) {
            return entityHit;
        }
        if (blockHit != null && blockHit.m_6662_() == HitResult.Type.BLOCK) {
            return blockHit;
        }
        return new BlockHitResult(end, BlockPos.m_274446_(end), true);
    }

    public static double attributeValue(LivingEntity entity, Supplier<Attribute> attribute, double fallback) {
        if (entity == null || attribute == null || attribute instanceof RegistryObject<Attribute> object && !object.isPresent()) {
            return fallback;
        }
        AttributeInstance instance = entity.m_21051_(attribute.get());
        return instance == null ? fallback : instance.m_22135_();
    }
}
