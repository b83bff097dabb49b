// Stand-in for Minecraft's MoverType (not the real class): only the members this mod calls.
package net.minecraft.world.entity;

public enum MoverType {
    SELF
}
