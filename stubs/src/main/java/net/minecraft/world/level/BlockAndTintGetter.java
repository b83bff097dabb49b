// Stand-in for Minecraft's BlockAndTintGetter (not the real class): only the members this mod calls.
package net.minecraft.world.level;

public interface BlockAndTintGetter extends BlockGetter {
}
