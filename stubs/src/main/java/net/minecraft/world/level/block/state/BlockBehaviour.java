// Stand-in for Minecraft's BlockBehaviour (not the real class): only the members this mod calls.
package net.minecraft.world.level.block.state;

public class BlockBehaviour {
    public static class BlockStateBase {
    }
    public static class OffsetType {
    }
    public static class Properties {
    }
}
