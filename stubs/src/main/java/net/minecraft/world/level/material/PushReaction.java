// Stand-in for Minecraft's PushReaction (not the real class): only the members this mod calls.
package net.minecraft.world.level.material;

public enum PushReaction {
    BLOCK
}
