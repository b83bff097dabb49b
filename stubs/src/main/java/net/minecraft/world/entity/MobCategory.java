// Stand-in for Minecraft's MobCategory (not the real class): only the members this mod calls.
package net.minecraft.world.entity;

public enum MobCategory {
    MONSTER, CREATURE, MISC
}
