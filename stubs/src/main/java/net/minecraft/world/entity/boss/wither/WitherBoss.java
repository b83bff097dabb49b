// Stand-in for Minecraft's WitherBoss (not the real class): only the members this mod calls.
package net.minecraft.world.entity.boss.wither;

public class WitherBoss {
}
