// Stand-in for Minecraft's EnderDragon (not the real class): only the members this mod calls.
package net.minecraft.world.entity.boss.enderdragon;

public class EnderDragon {
}
