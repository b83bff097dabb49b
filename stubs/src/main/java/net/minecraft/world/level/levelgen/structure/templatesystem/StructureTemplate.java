// Stand-in for Minecraft's StructureTemplate (not the real class): only the members this mod calls.
package net.minecraft.world.level.levelgen.structure.templatesystem;

public class StructureTemplate {
    public static class StructureBlockInfo {
    }
}
