// Stand-in for Minecraft's Structure (not the real class): only the members this mod calls.
package net.minecraft.world.level.levelgen.structure;

public class Structure {
}
