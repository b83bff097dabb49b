// Stand-in for Minecraft's MobEffect (not the real class): only the members this mod calls.
package net.minecraft.world.effect;

public class MobEffect {
}
