// Stand-in for Minecraft's ItemDisplayContext (not the real class): only the members this mod calls.
package net.minecraft.world.item;

public enum ItemDisplayContext {
    THIRD_PERSON_RIGHT_HAND, GUI, GROUND, FIXED
}
