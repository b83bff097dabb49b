// Stand-in for Minecraft's WoodType (not the real class): only the members this mod calls.
package net.minecraft.world.level.block.state.properties;

public class WoodType {
}
