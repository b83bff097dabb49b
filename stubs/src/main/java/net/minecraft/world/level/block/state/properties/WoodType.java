// Stand-in for Minecraft's WoodType (not the real class): only the members this mod calls.
package net.minecraft.world.level.block.state.properties;

public record WoodType(String name) {
    public static final WoodType f_61830_ = new WoodType("wood_a");
    public static final WoodType f_61835_ = new WoodType("wood_b");
}
