// Stand-in for Minecraft's IronGolem (not the real class): only the members this mod calls.
package net.minecraft.world.entity.animal;

public class IronGolem {
}
