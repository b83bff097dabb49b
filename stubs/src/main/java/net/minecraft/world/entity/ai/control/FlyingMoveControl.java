// Stand-in for Minecraft's FlyingMoveControl (not the real class): only the members this mod calls.
package net.minecraft.world.entity.ai.control;

public class FlyingMoveControl {
}
