// Stand-in for Minecraft's MobEffectInstance (not the real class): only the members this mod calls.
package net.minecraft.world.effect;

public class MobEffectInstance {
}
