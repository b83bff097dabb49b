// Stand-in for Minecraft's Heightmap (not the real class): only the members this mod calls.
package net.minecraft.world.level.levelgen;

import net.minecraft.world.level.block.state.BlockState;

public class Heightmap {
    private final Types type;

    public Heightmap(Types type) {
        this.type = type;
    }

    public boolean m_64249_(int x, int y, int z, BlockState state) {
        return false;
    }

    public enum Types {
        WORLD_SURFACE_WG, OCEAN_FLOOR_WG, MOTION_BLOCKING_NO_LEAVES
    }
}
