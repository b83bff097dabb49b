// Stand-in for Minecraft's StructureStart (not the real class): only the members this mod calls.
package net.minecraft.world.level.levelgen.structure;

public class StructureStart {
}
