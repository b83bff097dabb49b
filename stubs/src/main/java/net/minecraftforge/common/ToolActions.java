// Stand-in for Forge's ToolActions (not the real class): the tool actions the mod checks.
package net.minecraftforge.common;

public class ToolActions {
    public static final ToolAction PICKAXE_DIG = ToolAction.get("pickaxe_dig");
    public static final ToolAction AXE_STRIP = ToolAction.get("axe_strip");
}
