// Stand-in for Minecraft's StructureTemplateManager (not the real class): only the members this mod calls.
package net.minecraft.world.level.levelgen.structure.templatesystem;

public class StructureTemplateManager {
}
