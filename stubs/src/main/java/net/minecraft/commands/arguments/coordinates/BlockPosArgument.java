// Stand-in for Minecraft's BlockPosArgument (not the real class): only the members this mod calls.
package net.minecraft.commands.arguments.coordinates;

public class BlockPosArgument {
}
