// Stand-in for Forge's ToolActions (not the real class): only the members this mod calls.
package net.minecraftforge.common;

public class ToolActions {
}
