// Stand-in for Minecraft's AirBlock (not the real class): only the members this mod calls.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

public class AirBlock extends Block {
    public AirBlock(BlockBehaviour.Properties properties) {
        super(properties.m_60910_());
    }

    @Override
    public String toString() {
        return "air";
    }
}
