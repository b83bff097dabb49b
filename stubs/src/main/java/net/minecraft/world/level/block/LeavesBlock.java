// Stand-in for Minecraft's LeavesBlock (not the real class): only the members this mod calls, and the game's leaf distance and decay.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

public class LeavesBlock extends Block {
    public static final IntegerProperty f_54418_ = IntegerProperty.m_61631_("distance", 1, 7);
    public static final BooleanProperty f_54419_ = BooleanProperty.m_61465_("persistent");

    public LeavesBlock(BlockBehaviour.Properties properties) {
        super(properties);
        m_49959_(f_49792_.m_61090_().m_61124_(f_54418_, 7).m_61124_(f_54419_, false));
    }

    /** Leaves tick randomly while they decay: not placed by a player, and 7 or more blocks from a log. */
    @Override
    public boolean m_6724_(BlockState state) {
        return state.m_61143_(f_54418_) == 7 && !state.m_61143_(f_54419_);
    }

    /** randomTick: decaying leaves drop their loot and go. */
    @Override
    public void m_213898_(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        if (m_6724_(state)) {
            m_49950_(state, level, pos);
            level.m_7471_(pos, false);
        }
    }

    /** tick: the distance to the nearest log is worked out again. */
    @Override
    public void m_213897_(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        level.m_7731_(pos, updateDistance(state, level, pos), 3);
    }

    /** updateShape: a neighbour that may change the distance schedules the tick that works it out. */
    @Override
    public BlockState m_7417_(BlockState state, Direction direction, BlockState neighborState, LevelAccessor level,
            BlockPos pos, BlockPos neighborPos) {
        int distance = distanceAt(neighborState) + 1;
        if (distance != 1 || state.m_61143_(f_54418_) != distance) level.m_186460_(pos, this, 1);
        return state;
    }

    /** Leaves a player places are persistent. */
    @Override
    public BlockState m_5573_(BlockPlaceContext context) {
        return updateDistance(m_49966_().m_61124_(f_54419_, true), context.m_43725_(), context.m_8083_());
    }

    private static BlockState updateDistance(BlockState state, LevelAccessor level, BlockPos pos) {
        int distance = 7;
        for (Direction direction : Direction.values()) {
            distance = Math.min(distance, distanceAt(level.m_8055_(pos.m_121945_(direction))) + 1);
        }
        return state.m_61124_(f_54418_, distance);
    }

    private static int distanceAt(BlockState state) {
        return state.m_204336_(BlockTags.f_13106_) ? 0 : state.m_61138_(f_54418_) ? state.m_61143_(f_54418_) : 7;
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(f_54418_, f_54419_);
    }
}
