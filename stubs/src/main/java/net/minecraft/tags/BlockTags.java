// Stand-in for Minecraft's BlockTags (not the real class): only the members this mod calls.
package net.minecraft.tags;

public class BlockTags {
}
