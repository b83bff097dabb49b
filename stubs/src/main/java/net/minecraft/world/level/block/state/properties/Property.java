// Stand-in for Minecraft's Property (not the real class): only the members this mod calls.
package net.minecraft.world.level.block.state.properties;

public class Property {
}
