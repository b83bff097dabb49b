// Stand-in for Minecraft's TamableAnimal (not the real class): only the members this mod calls.
package net.minecraft.world.entity;

public class TamableAnimal {
}
