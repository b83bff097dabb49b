// Stand-in for Minecraft's SpawnGroupData (not the real class): only the members this mod calls.
package net.minecraft.world.entity;

public interface SpawnGroupData {
}
