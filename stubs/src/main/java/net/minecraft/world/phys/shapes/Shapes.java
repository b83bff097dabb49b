// Stand-in for Minecraft's Shapes (not the real class): only the members this mod calls.
package net.minecraft.world.phys.shapes;

public class Shapes {
    private static final VoxelShape EMPTY = new VoxelShape(true);

    public static VoxelShape m_83040_() {
        return EMPTY;
    }
}
