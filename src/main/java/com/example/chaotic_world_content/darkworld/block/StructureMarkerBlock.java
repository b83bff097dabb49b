package com.example.chaotic_world_content.darkworld.block;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * Plain marker block (event_1..event_10, filler) in the Roots and Glaceir templates. Structure
 * placement turns every marker it does not handle itself into air; raw markers stay in the world
 * until their spawner or the template editor deals with them.
 */
public final class StructureMarkerBlock extends Block {
    public StructureMarkerBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }
}
