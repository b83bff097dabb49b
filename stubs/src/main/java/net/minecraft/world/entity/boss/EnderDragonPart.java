// Stand-in for Minecraft's EnderDragonPart (not the real class): only the members this mod calls.
package net.minecraft.world.entity.boss;

public class EnderDragonPart {
}
