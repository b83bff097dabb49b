// Stand-in for Minecraft's BlockSetType (not the real class): only the members this mod calls.
package net.minecraft.world.level.block.state.properties;

public record BlockSetType(String name) {
    public static final BlockSetType f_271198_ = new BlockSetType("set_a");
    public static final BlockSetType f_271479_ = new BlockSetType("set_b");
    public static final BlockSetType f_271528_ = new BlockSetType("set_c");
}
