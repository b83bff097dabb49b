// Stand-in for Minecraft's MoveControl (not the real class): only the members this mod calls.
package net.minecraft.world.entity.ai.control;

public class MoveControl {
}
