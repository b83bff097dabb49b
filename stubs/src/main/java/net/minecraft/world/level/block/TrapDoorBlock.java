// Stand-in for Minecraft's TrapDoorBlock (not the real class): only the members this mod calls.
package net.minecraft.world.level.block;

public class TrapDoorBlock {
}
