/*
 * Chalk block whose BASE property is true only when the block below is not in the
 * chaotic_spells:chalk_family tag, so in a stacked column of such blocks only the bottom one is
 * BASE. It is set when placed and recomputed whenever the block below changes.
 */
package com.example.chaotic_world_content.darkworld.block;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.Property;

public final class ChalkBlock extends Block {
    public static final BooleanProperty BASE = BooleanProperty.m_61465_("base");
    private static final TagKey<Block> CHALK_FAMILY = TagKey.m_203882_(
            Registries.f_256747_,
            new ResourceLocation("chaotic_spells", "chalk_family"));

    public ChalkBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // Defaults to BASE true, as for a block standing alone.
        this.m_49959_(this.f_49792_.m_61090_().m_61124_(BASE, true));
    }

    @Nullable
    @Override
    public BlockState m_5573_(BlockPlaceContext context) {
        // Checks the block under the placement position.
        return this.m_49966_().m_61124_(BASE, !context.m_43725_().m_8055_(context.m_8083_().m_7495_()).m_204336_(CHALK_FAMILY));
    }

    @Override
    public BlockState m_7417_(BlockState state, Direction direction, BlockState neighborState, LevelAccessor level,
                              BlockPos pos, BlockPos neighborPos) {
        // Only a change below affects BASE; every other direction uses the default handling.
        if (direction == Direction.DOWN) {
            return state.m_61124_(BASE, !neighborState.m_204336_(CHALK_FAMILY));
        }
        return super.m_7417_(state, direction, neighborState, level, pos, neighborPos);
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(new Property[]{BASE});
    }
}
