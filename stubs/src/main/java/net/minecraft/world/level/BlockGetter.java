// Stand-in for Minecraft's BlockGetter (not the real class): only the members this mod calls.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

public interface BlockGetter extends LevelHeightAccessor {
    BlockState m_8055_(BlockPos pos);

    default BlockEntity m_7702_(BlockPos pos) {
        return null;
    }

    default BlockHitResult m_45547_(ClipContext context) {
        Vec3 from = context.getFrom();
        Vec3 delta = context.getTo().m_82546_(from);
        int steps = Math.max(1, (int) Math.ceil(delta.m_82553_() / 0.1));
        for (int i = 0; i <= steps; i++) {
            Vec3 point = from.m_82549_(delta.m_82490_(i / (double) steps));
            BlockPos pos = BlockPos.m_274446_(point);
            if (!m_8055_(pos).m_60795_()) {
                // The ray meets the block's face on the axis whose side it crosses last.
                double tx = entry(from.f_82479_, delta.f_82479_, pos.m_123341_());
                double ty = entry(from.f_82480_, delta.f_82480_, pos.m_123342_());
                double tz = entry(from.f_82481_, delta.f_82481_, pos.m_123343_());
                Direction face = tx >= ty && tx >= tz ? (delta.f_82479_ > 0 ? Direction.WEST : Direction.EAST)
                        : ty >= tz ? (delta.f_82480_ > 0 ? Direction.DOWN : Direction.UP)
                        : (delta.f_82481_ > 0 ? Direction.NORTH : Direction.SOUTH);
                double t = Math.max(0.0D, Math.max(tx, Math.max(ty, tz)));
                return new BlockHitResult(from.m_82549_(delta.m_82490_(t)), face, pos, false);
            }
        }
        return new BlockHitResult(context.getTo(), BlockPos.m_274446_(context.getTo()), true);
    }

    /** The fraction of the ray at which it reaches the near side of the block's span on one axis. */
    private static double entry(double from, double delta, int min) {
        return delta == 0.0D ? Double.NEGATIVE_INFINITY : ((delta > 0.0D ? min : min + 1) - from) / delta;
    }
}
