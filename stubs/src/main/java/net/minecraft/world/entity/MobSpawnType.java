// Stand-in for Minecraft's MobSpawnType (not the real class): only the members this mod calls.
package net.minecraft.world.entity;

public enum MobSpawnType {
    NATURAL, EVENT, TRIGGERED, MOB_SUMMONED, SPAWN_EGG
}
