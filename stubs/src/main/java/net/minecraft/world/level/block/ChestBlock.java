// Stand-in for Minecraft's ChestBlock (not the real class): only the members this mod calls.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.RandomizableContainerBlockEntity;

import java.util.List;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.DirectionProperty;

public class ChestBlock extends Block implements EntityBlock {
    public static final DirectionProperty f_51478_ = new DirectionProperty("facing",
            List.of(Direction.NORTH, Direction.SOUTH, Direction.WEST, Direction.EAST));

    public ChestBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    /** A chest holds a 27-slot container block entity. */
    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        // Minecraft makes a ChestBlockEntity of the chest type here; this stub gives a plain
        // container whose type is null.
        return new RandomizableContainerBlockEntity(null, pos, state);
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(f_51478_);
    }
}
