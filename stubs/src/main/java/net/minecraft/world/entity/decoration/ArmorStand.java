// Stand-in for Minecraft's ArmorStand (not the real class): only the members this mod calls.
package net.minecraft.world.entity.decoration;

public class ArmorStand {
}
