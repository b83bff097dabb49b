// Stand-in for Minecraft's BlockGetter (not the real class): only the members this mod calls.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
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
                return new BlockHitResult(point, pos, false);
            }
        }
        return new BlockHitResult(context.getTo(), BlockPos.m_274446_(context.getTo()), true);
    }
}
