// Stand-in for Minecraft's StructurePoolElement (not the real class): only the members this mod calls.
package net.minecraft.world.level.levelgen.structure.pools;

public class StructurePoolElement {
}
