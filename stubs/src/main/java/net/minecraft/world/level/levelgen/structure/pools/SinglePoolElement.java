// Stand-in for Minecraft's SinglePoolElement (not the real class): only the members this mod calls.
package net.minecraft.world.level.levelgen.structure.pools;

public class SinglePoolElement extends StructurePoolElement {
}
