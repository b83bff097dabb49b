// Stand-in for Minecraft's MobEffects (not the real class): only the members this mod calls.
package net.minecraft.world.effect;

public class MobEffects {
}
