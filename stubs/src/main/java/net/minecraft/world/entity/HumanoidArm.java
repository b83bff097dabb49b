// Stand-in for Minecraft's HumanoidArm (not the real class): only the members this mod calls.
package net.minecraft.world.entity;

public enum HumanoidArm {
    LEFT, RIGHT
}
